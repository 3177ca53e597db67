/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): contacts of the logged-in account, kept by the chat
 * relay — accepted invitations, deletions and the blacklist. What the relay reports for this account
 * (invited, agreed, refused, added, deleted) reaches the app's EMContactListener on the main thread.
 */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import com.easemob.exceptions.EaseMobException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();
    private volatile EMContactListener listener;
    private final List<String> blacklist = Collections.synchronizedList(new ArrayList<>());
    private final List<String> roster = Collections.synchronizedList(new ArrayList<>());

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    /** The users this account blocked, as last read from the relay (at login and at each fetch). */
    public List<String> getBlackListUsernames() {
        synchronized (blacklist) {
            return new ArrayList<>(blacklist);
        }
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        JSONObject answer = call("blacklist/remove", "user", username);
        setBlacklist(answer.optJSONArray("blacklist"));
    }

    public void deleteContact(String username) throws EaseMobException {
        call("contacts/delete", "to", username);
        roster.remove(username);
    }

    public void acceptInvitation(String username) throws EaseMobException {
        call("contacts/accept", "from", username);
    }

    private JSONObject call(String path, String... fields) throws EaseMobException {
        String session = EMChatManager.getInstance().session();
        if (session == null) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in");
        }
        String[] all = new String[fields.length + 2];
        all[0] = "session";
        all[1] = session;
        System.arraycopy(fields, 0, all, 2, fields.length);
        try {
            return RelayClient.post(path, all);
        } catch (RelayClient.HttpError e) {
            throw new EaseMobException(e.code, e.getMessage());
        } catch (IOException e) {
            throw new EaseMobException(EMChatManager.ERROR_NETWORK, e.toString());
        }
    }

    /** Reads the roster and the blacklist after login. */
    void loadAfterLogin(boolean useRoster) {
        try {
            setBlacklist(call("blacklist").optJSONArray("blacklist"));
            if (useRoster) {
                setRoster(call("contacts").optJSONArray("contacts"));
            }
        } catch (EaseMobException e) {
            // kept as they were; the next fetch brings the blacklist again
        }
    }

    void clear() {
        blacklist.clear();
        roster.clear();
    }

    void setBlacklist(JSONArray names) {
        if (names == null) {
            return;
        }
        synchronized (blacklist) {
            blacklist.clear();
            for (int i = 0; i < names.length(); i++) {
                blacklist.add(names.optString(i));
            }
        }
    }

    private void setRoster(JSONArray names) {
        if (names == null) {
            return;
        }
        synchronized (roster) {
            roster.clear();
            for (int i = 0; i < names.length(); i++) {
                roster.add(names.optString(i));
            }
        }
    }

    /** One contact event from the relay: invited, agreed, refused, added or deleted. */
    void onEvent(final String event, final String from, final String reason) {
        if ("invited".equals(event) && EMChatManager.getInstance().getChatOptions().getAcceptInvitationAlways()) {
            try {
                acceptInvitation(from);
                return;
            } catch (EaseMobException e) {
                // not accepted: the app hears the invitation instead
            }
        }
        if ("added".equals(event) && !roster.contains(from)) {
            roster.add(from);
        } else if ("deleted".equals(event)) {
            roster.remove(from);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            EMContactListener l = listener;
            if (l == null) {
                return;
            }
            switch (event) {
                case "invited":
                    l.onContactInvited(from, reason);
                    break;
                case "agreed":
                    l.onContactAgreed(from);
                    break;
                case "refused":
                    l.onContactRefused(from);
                    break;
                case "added":
                    l.onContactAdded(new ArrayList<>(Collections.singletonList(from)));
                    break;
                case "deleted":
                    l.onContactDeleted(new ArrayList<>(Collections.singletonList(from)));
                    break;
                default:
                    break;
            }
        });
    }
}
