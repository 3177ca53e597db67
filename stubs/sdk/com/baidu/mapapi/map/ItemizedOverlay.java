/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay: a set of OverlayItem markers drawn with one
 * marker drawable, its bottom centre on each item's point. Add it to MapView.getOverlays(); call
 * MapView.refresh() after changing the items.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable marker;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable marker, MapView mapView) {
        this.marker = marker;
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public boolean removeAll() {
        items.clear();
        return true;
    }

    public ArrayList<OverlayItem> getAllItem() {
        return new ArrayList<OverlayItem>(items);
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        if (marker == null) {
            return;
        }
        int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 24;
        int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 24;
        Rect saved = new Rect(marker.getBounds());
        for (OverlayItem item : items) {
            Point p = mapView.toPixels(item.getPoint());
            marker.setBounds(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
            marker.draw(canvas);
        }
        marker.setBounds(saved);
    }
}
