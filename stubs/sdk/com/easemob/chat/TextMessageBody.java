/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): a text message's body. */
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageBody extends MessageBody {
    final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("msg", message == null ? "" : message);
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
