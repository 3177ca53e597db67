/*
 * Stand-in for the Tencent map SDK's Projection (MapView.getProjection()): converts between
 * points and the MapView's pixels with the Web Mercator projection around the map's centre at its
 * zoom level (256-pixel tiles).
 */
package com.tencent.mapapi.map;

import android.graphics.Point;

public class Projection {

    private static final double EQUATOR_METERS = 40075016.686;

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        double worldSize = worldSize();
        GeoPoint center = mapView.getMapCenter();
        double x = mercatorX(point.getLongitudeE6() / 1e6, worldSize)
                - mercatorX(center.getLongitudeE6() / 1e6, worldSize);
        double y = mercatorY(point.getLatitudeE6() / 1e6, worldSize)
                - mercatorY(center.getLatitudeE6() / 1e6, worldSize);
        out.set((int) Math.round(x + mapView.getWidth() / 2.0),
                (int) Math.round(y + mapView.getHeight() / 2.0));
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        double worldSize = worldSize();
        GeoPoint center = mapView.getMapCenter();
        double wx = mercatorX(center.getLongitudeE6() / 1e6, worldSize) + x - mapView.getWidth() / 2.0;
        double wy = mercatorY(center.getLatitudeE6() / 1e6, worldSize) + y - mapView.getHeight() / 2.0;
        double lon = wx / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
    }

    public float metersToEquatorPixels(float meters) {
        return (float) (meters / (EQUATOR_METERS / worldSize()));
    }

    private double worldSize() {
        return 256 * Math.pow(2, mapView.getZoomLevel());
    }

    private static double mercatorX(double lon, double worldSize) {
        return (lon + 180) / 360 * worldSize;
    }

    private static double mercatorY(double lat, double worldSize) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
