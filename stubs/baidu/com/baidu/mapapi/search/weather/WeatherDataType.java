// Stand-in for Baidu weather search WeatherDataType.
package com.baidu.mapapi.search.weather;

public enum WeatherDataType { WEATHER_DATA_TYPE_ALL }
