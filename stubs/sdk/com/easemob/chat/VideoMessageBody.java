/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): a video message's body (video file, its thumbnail, length, size). */
package com.easemob.chat;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoMessageBody extends FileMessageBody {
    String localThumb;
    String thumbnailUrl;
    String thumbnailSecret;
    int length;
    long fileLength;

    VideoMessageBody() {
    }

    public VideoMessageBody(File videoFile, String localThumb, int length, long fileLength) {
        super(videoFile);
        this.localThumb = localThumb;
        this.length = length;
        this.fileLength = fileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getThumbnailSecret() {
        return thumbnailSecret;
    }

    public int getLength() {
        return length;
    }

    public long getVideoFileLength() {
        return fileLength;
    }

    static VideoMessageBody from(JSONObject json) {
        VideoMessageBody body = new VideoMessageBody();
        body.readFile(json);
        body.thumbnailUrl = json.optString("thumb", "");
        body.thumbnailSecret = json.optString("thumb_secret", "");
        body.length = json.optInt("length", 0);
        body.fileLength = json.optLong("file_length", 0);
        return body;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        json.put("thumb", thumbnailUrl == null ? "" : thumbnailUrl).put("thumb_secret", thumbnailSecret == null ? "" : thumbnailSecret)
                .put("length", length).put("file_length", fileLength);
    }

    @Override
    public String toString() {
        return "video:" + fileName + ",localUrl:" + localUrl + ",remoteUrl:" + remoteUrl + ",thumbnailUrl:" + thumbnailUrl + ",length:" + length;
    }
}
