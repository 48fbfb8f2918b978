// Stand-in for Baidu weather search WeatherSearch: answers from a small table of districts (setWeather adds or changes one).
package com.baidu.mapapi.search.weather;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.HashMap;
import java.util.Map;

public class WeatherSearch {
    private static final Map<String, WeatherSearchRealTime> TABLE = new HashMap<>();
    private OnGetWeatherResultListener listener;

    static {
        setWeather("310101", "多云", 22);
        setWeather("320102", "晴", 25);
        setWeather("440305", "小雨", 27);
    }

    public static void setWeather(String districtID, String phenomenon, int temperature) {
        TABLE.put(districtID, new WeatherSearchRealTime(phenomenon, temperature));
    }

    public static WeatherSearch newInstance() {
        return new WeatherSearch();
    }

    public void setWeatherSearchResultListener(OnGetWeatherResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from the local table instead of Baidu's weather service; an unknown district gives
     * RESULT_NOT_FOUND with null real-time weather.
     */
    public boolean request(WeatherSearchOption option) {
        WeatherSearchRealTime realTime = TABLE.get(option.districtID);
        WeatherResult result = new WeatherResult(realTime == null
                ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, realTime);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetWeatherResultListener(result);
            }
        });
        return true;
    }
}
