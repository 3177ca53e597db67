/*
 * Stand-in for the Sina Weibo share SDK's SendMessageToWeiboRequest (obfuscated as
 * com.d.a.a.a.a.j): a = transaction id, b = the message; passed to i.a(j).
 */
package com.d.a.a.a.a;

public class j {

    public String a;
    public com.d.a.a.a.h b;

    public j() {
    }
}
