/*
 * Stand-in for the Sina Weibo share SDK's IWeiboHandler.Response (obfuscated as
 * com.d.a.a.a.a.h): told the answer to a share by i.a(Intent, h).
 */
package com.d.a.a.a.a;

public interface h {

    void a(e_2 response);
}
