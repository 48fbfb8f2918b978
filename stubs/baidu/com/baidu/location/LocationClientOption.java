// Stand-in for Baidu location LocationClientOption: takes the app's settings (the stand-in client needs none).
package com.baidu.location;

/**
 * Every setter has an empty body here, so none of these settings reach the client, unlike Baidu's
 * option.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }

    public void setIsNeedAddress(boolean need) {
    }
}
