/*
 * Stand-in for the Baidu location SDK's BDLocationListener: what LocationClient reports fixes to
 * (registered with LocationClient.registerLocationListener). Called on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
