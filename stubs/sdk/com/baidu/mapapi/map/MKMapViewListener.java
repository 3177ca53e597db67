/*
 * Stand-in for the Baidu map SDK's MKMapViewListener (registered with
 * MapView.regMapViewListener). MapView calls onMapMoveFinish after the centre changes and
 * onMapAnimationFinish after animateTo, on the main thread.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

    void onMapMoveFinish();

    void onClickMapPoi(MapPoi mapPoi);

    void onMapAnimationFinish();

    void onGetCurrentMap(Bitmap bitmap);
}
