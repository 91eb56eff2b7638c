/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the location client, a device here.
 * Its fix comes from the system property "amap.location" = "latitude,longitude,city,cityCode,aoiName"
 * (e.g. "34.263161,108.948024,西安市,029,钟楼"); without it each report is an error (code 12).
 * Reports go to the listener on the main thread, the first one at once, then one every interval.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
            handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        String fix = System.getProperty("amap.location", "");
        String[] parts = fix.split(",", -1);
        if (parts.length < 5) {
            location.setError(12, "定位失败: 没有定位来源");
            return location;
        }
        location.setLatitude(Double.parseDouble(parts[0]));
        location.setLongitude(Double.parseDouble(parts[1]));
        location.setAccuracy(30);
        location.setPlace(1, parts[2], parts[3], parts[4]);
        return location;
    }
}
