/*
 * Stand-in for the Baidu location SDK's LocationClient. The device's position in this build is a
 * setting: the system property "stub.location" = "latitude,longitude[,address]" in GCJ-02
 * degrees, read at each fix; unset, it is the Guangdong University of Technology campus in
 * Guangzhou Higher Education Mega Center. start() and requestLocation() post a BDLocation to the
 * registered listeners on the main thread, converted to the coordinate type of the option.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    static final String DEFAULT_POSITION = "23.039600,113.396000,广东省广州市番禺区外环西路100号";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(fixTask);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(fixTask);
    }

    /** Asks for one fix now: 0 when it is coming, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver();
                }
            }
        });
        return 0;
    }

    private void deliver() {
        BDLocation location = currentFix();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentFix() {
        String[] parts = System.getProperty("stub.location", DEFAULT_POSITION).split(",", 3);
        double lat = Double.parseDouble(parts[0].trim());
        double lon = Double.parseDouble(parts[1].trim());
        String address = parts.length > 2 ? parts[2].trim() : null;
        if ("bd09ll".equalsIgnoreCase(option.coorType) || "bd09".equalsIgnoreCase(option.coorType)) {
            // GCJ-02 to BD-09
            double xPi = Math.PI * 3000.0 / 180.0;
            double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
            double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
            lon = z * Math.cos(theta) + 0.0065;
            lat = z * Math.sin(theta) + 0.006;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lon);
        if ("all".equals(option.addrType)) {
            location.setAddrStr(address);
        }
        return location;
    }
}
