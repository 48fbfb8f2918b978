// Stand-in for Baidu weather search WeatherSearchOption.
package com.baidu.mapapi.search.weather;

public class WeatherSearchOption {
    String districtID;

    /**
     * The data type is ignored here.
     */
    public WeatherSearchOption weatherDataType(WeatherDataType type) {
        return this;
    }

    public WeatherSearchOption districtID(String districtID) {
        this.districtID = districtID;
        return this;
    }
}
