/*
 * Stand-in for the Tencent map SDK's LocationListener: told each position fix that
 * LocationManager delivers (on the main thread).
 */
package com.tencent.mapapi.map;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
