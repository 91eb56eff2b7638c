/* Stand-in for the AMap location SDK (com.amap.api.location): one fix (or an error code) as the client reports it. */
package com.amap.api.location;

import android.location.Location;

/**
 * Keeps only error, type, city, city code and AOI name; AMap's class also has province, district
 * and address.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private int locationType;
    private String city = "";
    private String cityCode = "";
    private String aoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setPlace(int locationType, String city, String cityCode, String aoiName) {
        this.locationType = locationType;
        this.city = city;
        this.cityCode = cityCode;
        this.aoiName = aoiName;
    }
}
