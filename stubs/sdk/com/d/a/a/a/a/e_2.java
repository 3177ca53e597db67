/*
 * Stand-in for the Sina Weibo share SDK's BaseResponse (obfuscated as com.d.a.a.a.a.e_2): the
 * answer to a share, b = error code (0 ok, 1 cancelled, 2 failed), c = error message.
 */
package com.d.a.a.a.a;

public class e_2 {

    public int b;
    public String c;

    public e_2() {
    }
}
