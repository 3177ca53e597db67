/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the body of a message that carries a file. The file is
 * uploaded to the relay when the message is sent (remote URL and share secret), and saved to the local URL when
 * received or downloaded.
 */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FileMessageBody extends MessageBody implements Parcelable {
    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;

    FileMessageBody() {
    }

    FileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getAbsolutePath();
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("filename", fileName == null ? "" : fileName).put("url", remoteUrl == null ? "" : remoteUrl)
                .put("secret", secret == null ? "" : secret);
    }

    void readFile(JSONObject json) {
        fileName = json.optString("filename", "");
        remoteUrl = json.optString("url", "");
        secret = json.optString("secret", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(fileName);
        out.writeString(localUrl);
        out.writeString(remoteUrl);
        out.writeString(secret);
    }

    void readParcel(Parcel in) {
        fileName = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        secret = in.readString();
    }
}
