/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): an image message's body. The relay keeps one copy, so
 * the thumbnail URL is the image's own URL; the receiver saves it at ImageUtils.getThumbnailImagePath(thumbnailUrl).
 */
package com.easemob.chat;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessageBody extends FileMessageBody {
    String thumbnailUrl;
    String thumbnailSecret;

    ImageMessageBody() {
    }

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getThumbnailSecret() {
        return thumbnailSecret;
    }

    static ImageMessageBody from(JSONObject json) {
        ImageMessageBody body = new ImageMessageBody();
        body.readFile(json);
        body.thumbnailUrl = json.optString("thumb", body.remoteUrl);
        body.thumbnailSecret = json.optString("thumb_secret", body.secret);
        return body;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        json.put("thumb", thumbnailUrl == null ? "" : thumbnailUrl).put("thumb_secret", thumbnailSecret == null ? "" : thumbnailSecret);
    }

    @Override
    public String toString() {
        return "image:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl + ",thumbnial:" + thumbnailUrl;
    }
}
