/* Stand-in for the AMap location SDK (com.amap.api.location): the options of a location client. */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    long interval = 2000;

    // the stand-in has one fix source: the mode changes nothing
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
