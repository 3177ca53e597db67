/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): one chat message — its id, sender, receiver, time, type,
 * chat type, direction, send/download status, read ack, body and the string/int/boolean attributes the app sets
 * ("msgType" and the rest). Reading an absent attribute throws EaseMobException, as the real one does.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages come from two places. createSendMessage stamps a new id, the current time and the
 * logged-in user as sender. fromJson builds one from the relay's JSON and marks it received,
 * unread and SUCCESS; an unknown wire type falls back to TXT, and numeric "ext" values are kept as
 * ints. toJson writes the message back to that JSON form. It encodes the type as the WIRE_TYPES
 * entry at the Type constant's position and puts the attributes under "ext".
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final String[] WIRE_TYPES = {"txt", "img", "video", "loc", "audio", "file"};

    /** True once the receiver has read it (for a sent message) or once the read ack was sent (for a received one). */
    public boolean isAcked;
    public Status status = Status.CREATE;
    public Direct direct;
    /** Upload or download progress in percent. */
    public int progress;

    final Type type;
    MessageBody body;
    String msgId;
    String from;
    String to;
    long msgTime;
    ChatType chatType = ChatType.Chat;
    /** A received message stays unread until its conversation is marked read. */
    boolean unread;
    final Map<String, Object> attributes = new Hashtable<>();

    EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        message.msgId = newMsgId();
        message.msgTime = System.currentTimeMillis();
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.RECEIVE;
        message.unread = true;
        return message;
    }

    private static String newMsgId() {
        return Long.toString(System.currentTimeMillis(), 36) + "-" + SEQUENCE.incrementAndGet() + "-"
                + Integer.toString((int) (Math.random() * 46656), 36);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    /** Sets the receiver: a user name, or a group id for a group chat. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public void setAttribute(String name, String value) {
        if (name != null && value != null) {
            attributes.put(name, value);
        }
    }

    public void setAttribute(String name, int value) {
        if (name != null) {
            attributes.put(name, value);
        }
    }

    public void setAttribute(String name, boolean value) {
        if (name != null) {
            attributes.put(name, value);
        }
    }

    public String getStringAttribute(String name) throws EaseMobException {
        Object value = name == null ? null : attributes.get(name);
        if (value == null) {
            throw new EaseMobException("attribute " + name + " not found");
        }
        return value.toString();
    }

    public int getIntAttribute(String name) throws EaseMobException {
        Object value = name == null ? null : attributes.get(name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                throw new EaseMobException("attribute " + name + " is not an int: " + value);
            }
        }
        throw new EaseMobException("attribute " + name + " not found");
    }

    /** The message as the relay carries it. */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", msgId).put("from", from).put("to", to).put("timestamp", msgTime)
                .put("chat_type", chatType == ChatType.GroupChat ? "groupchat" : "chat")
                .put("type", WIRE_TYPES[type.ordinal()]);
        JSONObject bodyJson = new JSONObject();
        if (body != null) {
            body.write(bodyJson);
        }
        json.put("body", bodyJson);
        JSONObject ext = new JSONObject();
        for (Map.Entry<String, Object> e : attributes.entrySet()) {
            ext.put(e.getKey(), e.getValue());
        }
        json.put("ext", ext);
        return json;
    }

    /** A received message from the relay's JSON. */
    static EMMessage fromJson(JSONObject json) {
        Type type = Type.TXT;
        String wire = json.optString("type", "txt");
        for (int i = 0; i < WIRE_TYPES.length; i++) {
            if (WIRE_TYPES[i].equals(wire)) {
                type = Type.values()[i];
            }
        }
        EMMessage message = createReceiveMessage(type);
        message.msgId = json.optString("msg_id");
        message.from = json.optString("from");
        message.to = json.optString("to");
        message.msgTime = json.optLong("timestamp", System.currentTimeMillis());
        message.chatType = "groupchat".equals(json.optString("chat_type")) ? ChatType.GroupChat : ChatType.Chat;
        JSONObject bodyJson = json.optJSONObject("body");
        message.body = MessageBody.read(type, bodyJson == null ? new JSONObject() : bodyJson);
        JSONObject ext = json.optJSONObject("ext");
        if (ext != null) {
            for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = ext.opt(key);
                if (value instanceof Boolean || value instanceof String) {
                    message.attributes.put(key, value);
                } else if (value instanceof Number) {
                    message.attributes.put(key, ((Number) value).intValue());
                } else if (value != null && value != JSONObject.NULL) {
                    message.attributes.put(key, value.toString());
                }
            }
        }
        message.status = Status.SUCCESS;
        return message;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body;
    }
}
