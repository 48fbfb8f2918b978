// Stand-in for Baidu weather search WeatherResult.
package com.baidu.mapapi.search.weather;

import com.baidu.mapapi.search.core.SearchResult;

public class WeatherResult extends SearchResult {
    private WeatherSearchRealTime realTimeWeather;

    public WeatherSearchRealTime getRealTimeWeather() {
        return realTimeWeather;
    }

    WeatherResult(ERRORNO error, WeatherSearchRealTime realTime) {
        this.error = error;
        realTimeWeather = realTime;
    }
}
