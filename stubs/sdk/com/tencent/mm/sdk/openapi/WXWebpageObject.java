/*
 * Stand-in for the WeChat SDK's WXWebpageObject: a web page to share (its URL), the media object
 * of a WXMediaMessage.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;

    public WXWebpageObject() {
    }
}
