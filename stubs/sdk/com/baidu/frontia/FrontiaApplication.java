/*
 * Stand-in for the Baidu Frontia SDK's FrontiaApplication: the Application base class that the
 * Frontia push SDK asks apps to extend. The push stand-in (com.baidu.android.pushservice.PushManager)
 * needs no process-wide set-up, so this is a plain android.app.Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
