/*
 * Stand-in for the Baidu map SDK's MapView: a real android View (a ViewGroup, inflatable from a
 * layout) that holds the map's centre, zoom level and overlays and draws the overlays over a
 * plain background (there are no map tiles in this build), placing points with the Web Mercator
 * projection around the centre. getController() moves and zooms it; refresh() redraws it;
 * a MKMapViewListener registered with regMapViewListener hears about moves on the main thread.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private GeoPoint center = new GeoPoint(23039600, 113396000);
    private float zoom = 12;
    private MKMapViewListener listener;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE2));
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
    }

    public float getZoomLevel() {
        return zoom;
    }

    public void refresh() {
        invalidate();
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        this.listener = listener;
    }

    void setZoom(float zoom) {
        this.zoom = Math.max(3, Math.min(19, zoom));
        invalidate();
    }

    void moveTo(GeoPoint point, final boolean animated) {
        if (point == null) {
            return;
        }
        center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (animated) {
                        listener.onMapAnimationFinish();
                    }
                    listener.onMapMoveFinish();
                }
            }
        });
    }

    /** Screen position of a point, Web Mercator around the centre. */
    Point toPixels(GeoPoint point) {
        double worldSize = 256 * Math.pow(2, zoom);
        double x = mercatorX(point.getLongitudeE6() / 1e6, worldSize)
                - mercatorX(center.getLongitudeE6() / 1e6, worldSize);
        double y = mercatorY(point.getLatitudeE6() / 1e6, worldSize)
                - mercatorY(center.getLatitudeE6() / 1e6, worldSize);
        return new Point((int) Math.round(x + getWidth() / 2.0), (int) Math.round(y + getHeight() / 2.0));
    }

    private static double mercatorX(double lon, double worldSize) {
        return (lon + 180) / 360 * worldSize;
    }

    private static double mercatorY(double lat, double worldSize) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
