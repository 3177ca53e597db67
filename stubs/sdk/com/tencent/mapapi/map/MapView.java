/*
 * Stand-in for the Tencent (Soso) map SDK's MapView: a real android View (a ViewGroup, inflatable
 * from a layout) that holds the map's centre, zoom level and overlays. It draws its overlays over
 * a plain background (there are no map tiles in this build) and turns a tap or a long press into
 * a point (getProjection()) offered to the overlays from the top down.
 */
package com.tencent.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final GestureDetector gestures;
    private GeoPoint center = new GeoPoint(23039600, 113396000);
    private int zoom = 15;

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
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                GeoPoint point = projection.fromPixels((int) e.getX(), (int) e.getY());
                List<Overlay> list = new ArrayList<Overlay>(overlays);
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).onTap(point, MapView.this)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                GeoPoint point = projection.fromPixels((int) e.getX(), (int) e.getY());
                List<Overlay> list = new ArrayList<Overlay>(overlays);
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).onLongPress(point, e, MapView.this)) {
                        return;
                    }
                }
            }
        });
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
    }

    public int getZoomLevel() {
        return zoom;
    }

    void setCenter(GeoPoint point) {
        if (point != null) {
            center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
            invalidate();
        }
    }

    void setZoom(int zoom) {
        this.zoom = Math.max(4, Math.min(18, zoom));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps and long presses are read from touch, so there is no dragging or pinch zoom as
        // on a real map view; the centre and zoom change only through MapController.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
