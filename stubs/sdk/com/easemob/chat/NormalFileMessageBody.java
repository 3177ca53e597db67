/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): a file message's body (Parcelable, passed as an Intent extra). */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalFileMessageBody extends FileMessageBody {
    long fileSize;

    public static final Parcelable.Creator<NormalFileMessageBody> CREATOR = new Parcelable.Creator<NormalFileMessageBody>() {
        @Override
        public NormalFileMessageBody createFromParcel(Parcel in) {
            NormalFileMessageBody body = new NormalFileMessageBody();
            body.readParcel(in);
            body.fileSize = in.readLong();
            return body;
        }

        @Override
        public NormalFileMessageBody[] newArray(int size) {
            return new NormalFileMessageBody[size];
        }
    };

    NormalFileMessageBody() {
    }

    public NormalFileMessageBody(File file) {
        super(file);
        fileSize = file.length();
    }

    public long getFileSize() {
        return fileSize;
    }

    static NormalFileMessageBody from(JSONObject json) {
        NormalFileMessageBody body = new NormalFileMessageBody();
        body.readFile(json);
        body.fileSize = json.optLong("file_length", 0);
        return body;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        json.put("file_length", fileSize);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(fileSize);
    }

    @Override
    public String toString() {
        return "normal file:" + fileName + ",localUrl:" + localUrl + ",remoteUrl:" + remoteUrl + ",size:" + fileSize;
    }
}
