// Stand-in for Baidu location BDLocation: one fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String adCode, city;

    /**
     * The Baidu SDK class has a public no-argument constructor and setters. This stub has neither,
     * so a fix can be built only through this package-private constructor.
     */
    BDLocation(double latitude, double longitude, String adCode, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.adCode = adCode;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }
}
