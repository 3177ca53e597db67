/*
 * Stand-in for the WeChat SDK's IWXAPI (made by WXAPIFactory.createWXAPI). There is no WeChat
 * client in this build: the stand-in plays an installed, current one (API level 0x21030001,
 * which supports sharing to the timeline). sendReq accepts a request once the app id is
 * registered and keeps it in lastShare so that it can be inspected; the app expects no answer.
 */
package com.tencent.mm.sdk.openapi;

public class IWXAPI {

    public static final int SUPPORTED_API = 0x21030001;

    /** The last request accepted by sendReq, from any instance. */
    public static volatile SendMessageToWX.Req lastShare;

    private final String appId;
    private boolean registered;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        registered = appId != null && appId.equals(this.appId);
        return registered;
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    public boolean isWXAppSupportAPI() {
        return true;
    }

    public int getWXAppSupportAPI() {
        return SUPPORTED_API;
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        if (!registered || req == null || req.message == null) {
            return false;
        }
        lastShare = req;
        return true;
    }
}
