/*
 * Stand-in for the Tencent map SDK's MapController (MapView.getController()): moves the map's
 * centre and sets its zoom level (4 to 18).
 */
package com.tencent.mapapi.map;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mapView.setCenter(point);
    }

    public void setZoom(int zoom) {
        mapView.setZoom(zoom);
    }
}
