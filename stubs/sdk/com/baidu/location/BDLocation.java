/*
 * Stand-in for the Baidu location SDK's BDLocation: one position fix (latitude, longitude in the
 * coordinate type asked for in LocationClientOption, and the street address when the option's
 * address type is "all"), as LocationClient reports it to a BDLocationListener.
 */
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String addrStr;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation[latitude=" + latitude + ", longitude=" + longitude + ", addr=" + addrStr + "]";
    }
}
