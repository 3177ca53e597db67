/*
 * Stand-in for the Baidu location SDK's BDNotifyListener: the base of a "near this place"
 * listener, told the current fix and its distance. The app's subclass (chat NotifyListener)
 * ignores the notification and the app registers none, so the stand-in's LocationClient takes no
 * notify listeners.
 */
package com.baidu.location;

public abstract class BDNotifyListener {

    public abstract void onNotify(BDLocation location, float distance);
}
