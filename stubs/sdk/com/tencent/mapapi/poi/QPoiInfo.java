/*
 * Stand-in for the Tencent map SDK's QPoiInfo: one place found by QSearch (name, address, phone,
 * position).
 */
package com.tencent.mapapi.poi;

import com.tencent.mapapi.map.GeoPoint;

public class QPoiInfo {

    public String name;
    public String address;
    public String phone;
    public GeoPoint point;
}
