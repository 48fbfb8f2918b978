// Stand-in for Baidu location LocationClient: needs privacy agreed first; start() posts the place set by setFix to the listeners unless stop() comes first.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreePrivacy;
    private static double latitude = 31.2304, longitude = 121.4737;
    private static String adCode = "310101", city = "上海市";

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("privacy not agreed: call LocationClient.setAgreePrivacy(true) first");
        }
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /** The place the next fixes report. */
    public static void setFix(double lat, double lng, String adCode, String city) {
        latitude = lat;
        longitude = lng;
        LocationClient.adCode = adCode;
        LocationClient.city = city;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Posts one fix of the place set by setFix rather than the device's own position, and
     * setLocOption is ignored, unlike Baidu's client, which keeps reporting on the scan span it
     * was given.
     */
    public void start() {
        started = true;
        BDLocation location = new BDLocation(latitude, longitude, adCode, city);
        handler.post(() -> {
            if (started) {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
