package cn.renvarel.infoplatform.gdut.association.activity;

import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import org.json.JSONObject;

/** The association's side of the chat relay, and the app's chat login, for the association tests. */
final class AssoChat {
    private static final String RELAY = "http://chat.example/easemob/";

    private AssoChat() {
    }

    /** Logs the app's chat client in as hxId, without background polling (tests call syncNow). */
    static void login(String hxId) {
        String polling = System.getProperty("easemob.poll.ms");
        System.setProperty("easemob.poll.ms", "0");
        boolean[] done = new boolean[1];
        EMChatManager.getInstance().login(hxId, "pw", new EMCallBack() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        try {
            AppTestSupport.waitUntil(() -> done[0]);
        } finally {
            if (polling == null) {
                System.clearProperty("easemob.poll.ms");
            } else {
                System.setProperty("easemob.poll.ms", polling);
            }
        }
    }

    /** The association (chat id asso_<no>) pushes a text to a user, as its news service does: msgType 6. */
    static String push(String assoNo, String to, String text, String editTime) throws Exception {
        HttpRequester http = new HttpRequester();
        String session = new JSONObject(http.postForm(new String[] {"user"}, new String[] {"asso_" + assoNo},
                RELAY + "login")).getString("session");
        String msgId = "asso-msg-" + System.nanoTime();
        JSONObject message = new JSONObject().put("msg_id", msgId).put("from", "asso_" + assoNo).put("to", to)
                .put("chat_type", "chat").put("type", "txt").put("body", new JSONObject().put("msg", text))
                .put("ext", new JSONObject().put("msgType", 6).put("asso_no", assoNo).put("edit_time", editTime));
        http.postForm(new String[] {"session", "message"}, new String[] {session, message.toString()}, RELAY + "messages");
        return msgId;
    }

    /** What the relay holds for the association's chat id (drains it): the messages' JSON array. */
    static org.json.JSONArray inbox(String assoNo) throws Exception {
        HttpRequester http = new HttpRequester();
        String session = new JSONObject(http.postForm(new String[] {"user"}, new String[] {"asso_" + assoNo},
                RELAY + "login")).getString("session");
        return new JSONObject(http.postForm(new String[] {"session"}, new String[] {session}, RELAY + "fetch"))
                .getJSONArray("messages");
    }

    /** The association blocks (or unblocks) a user's chat id at the relay. */
    static void block(String assoNo, String hxId, boolean block) throws Exception {
        HttpRequester http = new HttpRequester();
        String session = new JSONObject(http.postForm(new String[] {"user"}, new String[] {"asso_" + assoNo},
                RELAY + "login")).getString("session");
        http.postForm(new String[] {"session", "user"}, new String[] {session, hxId},
                RELAY + (block ? "blacklist/add" : "blacklist/remove"));
    }
}
