/*
 * Stand-in for the Baidu map SDK's MapPoi: a labelled place of the base map, as passed to
 * MKMapViewListener.onClickMapPoi. The stand-in's base map has no labelled places, so MapView
 * never reports one.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {

    public String strText;
    public GeoPoint geoPt;
}
