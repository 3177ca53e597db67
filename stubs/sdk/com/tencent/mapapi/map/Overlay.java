/*
 * Stand-in for the Tencent map SDK's Overlay: something drawn over a MapView (kept in
 * MapView.getOverlays()). MapView calls draw for each overlay in list order, and offers a tap or
 * long press to the overlays from the top (last) down until one handles it.
 */
package com.tencent.mapapi.map;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    public boolean onLongPress(GeoPoint point, MotionEvent event, MapView mapView) {
        return false;
    }
}
