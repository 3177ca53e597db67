/*
 * Stand-in for the WeChat SDK's WXMediaMessage: the message shared to WeChat (title, description,
 * thumbnail bytes and the shared media object).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
