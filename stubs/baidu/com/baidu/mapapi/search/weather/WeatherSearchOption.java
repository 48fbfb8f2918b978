// Stand-in for Baidu weather search WeatherSearchOption.
package com.baidu.mapapi.search.weather;

public class WeatherSearchOption {
    WeatherDataType dataType;
    String districtID;

    public WeatherSearchOption weatherDataType(WeatherDataType type) {
        dataType = type;
        return this;
    }

    public WeatherSearchOption districtID(String districtID) {
        this.districtID = districtID;
        return this;
    }
}
