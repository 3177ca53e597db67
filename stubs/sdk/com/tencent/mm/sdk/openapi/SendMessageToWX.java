/*
 * Stand-in for the WeChat SDK's SendMessageToWX: its Req is a share request (transaction id,
 * message, and the scene: a chat or the Moments timeline) passed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;

        public Req() {
        }
    }
}
