/*
 * Stand-in for the Baidu map SDK's MapController (MapView.getController()): moves the map's
 * centre and sets its zoom level (3 to 19).
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(float zoom) {
        mapView.setZoom(zoom);
    }

    public void setCenter(GeoPoint point) {
        mapView.moveTo(point, false);
    }

    public void animateTo(GeoPoint point) {
        mapView.moveTo(point, true);
    }
}
