/*
 * Stand-in for the Tencent map SDK's LocationManager (a process-wide singleton). The device's
 * position in this build is a setting: the system property "stub.location" =
 * "latitude,longitude[,address]" in GCJ-02 degrees, read at each fix; unset, it is the Guangdong
 * University of Technology campus in Guangzhou Higher Education Mega Center. While the provider
 * is enabled (enableProvider), each requestLocationUpdates and each enableProvider posts a fix
 * (accuracy 30 m) to the registered listeners on the main thread; getLocationInfo() returns the
 * last fix delivered (null before the first).
 */
package com.tencent.mapapi.map;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {

    static final String DEFAULT_POSITION = "23.039600,113.396000,广东省广州市番禺区外环西路100号";

    private static LocationManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();
    private volatile boolean enabled;
    private volatile Location lastFix;

    private LocationManager() {
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public boolean requestLocationUpdates(LocationListener listener) {
        if (listener == null) {
            return false;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        if (enabled) {
            postFix();
        }
        return true;
    }

    public boolean removeUpdates(LocationListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    public boolean enableProvider(Context context) {
        enabled = true;
        postFix();
        return true;
    }

    public Location getLocationInfo() {
        return lastFix;
    }

    private void postFix() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                Location fix = currentFix();
                lastFix = fix;
                List<LocationListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<LocationListener>(listeners);
                }
                for (LocationListener listener : copy) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    private static Location currentFix() {
        String[] parts = System.getProperty("stub.location", DEFAULT_POSITION).split(",", 3);
        Location location = new Location("tencent");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
