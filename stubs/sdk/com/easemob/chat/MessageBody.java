/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the body of an EMMessage (text, file, image, voice, video, location). */
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageBody {

    /** Writes this body's fields for the relay. */
    abstract void write(JSONObject json) throws JSONException;

    /** Builds the body of a received message of the given type from the relay's JSON. */
    static MessageBody read(EMMessage.Type type, JSONObject json) {
        switch (type) {
            case TXT:
                return new TextMessageBody(json.optString("msg", ""));
            case IMAGE:
                return ImageMessageBody.from(json);
            case VOICE:
                return VoiceMessageBody.from(json);
            case VIDEO:
                return VideoMessageBody.from(json);
            case LOCATION:
                return new LocationMessageBody(json.optString("addr", ""), json.optDouble("lat", 0), json.optDouble("lng", 0));
            default:
                return NormalFileMessageBody.from(json);
        }
    }
}
