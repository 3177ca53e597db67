/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): a voice message's body (a recorded file and its length in seconds). */
package com.easemob.chat;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMessageBody extends FileMessageBody {
    int length;

    VoiceMessageBody() {
    }

    public VoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    static VoiceMessageBody from(JSONObject json) {
        VoiceMessageBody body = new VoiceMessageBody();
        body.readFile(json);
        body.length = json.optInt("length", 0);
        return body;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        json.put("length", length);
    }

    @Override
    public String toString() {
        return "voice:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl + ",length:" + length;
    }
}
