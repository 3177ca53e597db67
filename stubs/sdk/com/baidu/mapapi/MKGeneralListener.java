/*
 * Stand-in for the Baidu map SDK's MKGeneralListener: told by BMapManager about network errors
 * (2 = connection failed, 3 = bad data) and key check failures (300 = permission denied).
 * Called on the main thread.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
