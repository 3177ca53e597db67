package cn.renvarel.infoplatform.gdut.chat.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's chat preferences, kept in the "chat_settings" preferences file. Each flag is on
 * until it is stored as false.
 */
public class ChatSettings {

	private static final String PREFS_NAME = "chat_settings";
	private static final String KEY_NOTIFY = "notify";
	private static final String KEY_VIBRATE = "vibrate";
	private static final String KEY_SPEAKER = "speaker";

	private static ChatSettings instance;

	private final SharedPreferences prefs;

	private ChatSettings(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized ChatSettings getInstance(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new ChatSettings(app != null ? app : context);
		}
		return instance;
	}

	/** whether new messages raise a notification */
	public boolean isNotifyEnabled() {
		return prefs.getBoolean(KEY_NOTIFY, true);
	}

	/** whether new messages vibrate */
	public boolean isVibrateEnabled() {
		return prefs.getBoolean(KEY_VIBRATE, true);
	}

	/** whether voice messages play through the loudspeaker rather than the earpiece */
	public boolean isSpeakerEnabled() {
		return prefs.getBoolean(KEY_SPEAKER, true);
	}
}
