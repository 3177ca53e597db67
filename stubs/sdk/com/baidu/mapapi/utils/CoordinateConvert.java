/*
 * Stand-in for the Baidu map SDK's CoordinateConvert: turns a GCJ-02 point (the coordinates of
 * Google/Soso/AutoNavi China maps) into Baidu's BD-09, with the usual GCJ-02 to BD-09 formula.
 */
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateConvert() {
    }

    public static GeoPoint fromGcjToBaidu(GeoPoint gcj) {
        if (gcj == null) {
            return null;
        }
        double x = gcj.getLongitudeE6() / 1e6;
        double y = gcj.getLatitudeE6() / 1e6;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new GeoPoint((int) Math.round(bdLat * 1e6), (int) Math.round(bdLon * 1e6));
    }
}
