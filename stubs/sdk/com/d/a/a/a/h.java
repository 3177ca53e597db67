/*
 * Stand-in for the Sina Weibo share SDK's WeiboMessage (obfuscated as com.d.a.a.a.h): the message
 * of a share request; a is its media object (a web page).
 */
package com.d.a.a.a;

public class h {

    public f a;

    public h() {
    }
}
