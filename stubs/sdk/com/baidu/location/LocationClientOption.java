/*
 * Stand-in for the Baidu location SDK's LocationClientOption: how LocationClient reports fixes.
 * Coordinate type "gcj02" (the default), "bd09ll" or "bd09"; one fix per start/requestLocation;
 * address type "all" adds the street address to each fix.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String coorType = "gcj02";
    String addrType = "";

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
