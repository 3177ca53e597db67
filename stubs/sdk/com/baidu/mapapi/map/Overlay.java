/*
 * Stand-in for the Baidu map SDK's Overlay: something drawn over a MapView (kept in
 * MapView.getOverlays()).
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

    abstract void draw(Canvas canvas, MapView mapView);
}
