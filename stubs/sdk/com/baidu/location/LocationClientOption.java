/*
 * Stand-in for the Baidu location SDK's LocationClientOption: how LocationClient reports fixes.
 * Coordinate type "gcj02" (the default), "bd09ll" or "bd09"; scan span in ms (below 1000 = one
 * fix per start/requestLocation, otherwise a fix every span while started); address type "all"
 * adds the street address to each fix.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    String addrType = "";

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
