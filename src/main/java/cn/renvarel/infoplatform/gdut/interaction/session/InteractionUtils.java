/*
 * Static helpers for the interaction screens. They build current-time strings and formatted date
 * text, start the profile and image-gallery screens through intents, and check whether any network
 * is connected. They also read and write reminder values in the private SharedPreferences file
 * "interaction". Each save method has a matching get method that reads the same key.
 * MultifunctionListView keeps its last-update times in that same file.
 */
package cn.renvarel.infoplatform.gdut.interaction.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.renvarel.infoplatform.gdut.common.zoomimgview.GalleryUrlActivity;
import cn.renvarel.infoplatform.gdut.interaction.activity.PersonalInformationActivity_v2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InteractionUtils {
	/**
	 * Delegates to currentMillisString, so both return the same decimal millisecond string.
	 */
	public static String getTimestamp() {
		return currentMillisString();
	}

	public static String formatDateTime(long dateInMillis) {
		// A new formatter is built on each call, so no formatter instance is shared between
		// callers. The pattern gives zero-padded fields with 24-hour time in the default time
		// zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return formatter.format(new Date(dateInMillis));
	}

	public static void openPersonalInformation(Context context, String toUserId) {
		Intent intent = new Intent(context, PersonalInformationActivity_v2.class);
		// The user id travels under the extra key "toUserId", and the profile screen has to read
		// it by that same key.
		intent.putExtra("toUserId", toUserId);
		context.startActivity(intent);
	}

	public static void saveCommentReminder(Context context, String containerName, String value) {
		SharedPreferences prefs = context.getSharedPreferences("interaction", Activity.MODE_PRIVATE);
		// The key is "remindNewComment" followed by the container name. getCommentReminder reads
		// the same prefix with its own argument, so both calls must pass the same suffix to meet.
		// commit writes synchronously, and its success result is ignored.
		prefs.edit().putString("remindNewComment" + containerName, value).commit();
	}

    public static void saveBoard(Context context, String notice) {
        SharedPreferences prefs = context.getSharedPreferences("interaction", Activity.MODE_PRIVATE);
        prefs.edit().putString("board", notice).commit();
    }

	public static void saveNewNumbers(Context context, ArrayList<String> list) {
		SharedPreferences prefs = context.getSharedPreferences("interaction", Activity.MODE_PRIVATE);
		// names[i] takes list.get(i), so the first four entries map to these keys in this order.
		// The list needs at least four entries or get throws IndexOutOfBoundsException, and any
		// entries after the fourth are ignored. Each key is committed on its own, so a failure
		// partway leaves the earlier keys written.
		String[] names = {"life_new_num", "team_new_num", "knowledge_new_num","major_new_num"};
		for (int i = 0; i < names.length; i++) {
			prefs.edit().putString(names[i], list.get(i)).commit();
		}
	}

	public static void saveChatReminder(Context context, boolean hasNoNewMsg) {
		SharedPreferences prefs = context.getSharedPreferences("interaction", Activity.MODE_PRIVATE);
		// Stored under "remindNewChat", which getChatReminder reads back with a default of false.
		prefs.edit().putBoolean("remindNewChat", hasNoNewMsg).commit();
	}

	public static boolean isNetworkConnected(Context context) {
		boolean isConnected = false;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			// Returns true as soon as any listed network reports CONNECTED. A missing manager or a
			// null array leaves the result false.
			NetworkInfo[] infos = connManager.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
						break;
					}
				}
			}
		}
		return isConnected;
	}

	public static String currentMillisString() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String formatCurrentDateTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return formatter.format(new Date(System.currentTimeMillis()));
	}

	public static String getAttentionReminder(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("interaction", Activity.MODE_PRIVATE);
		// Returns "" when saveAttentionReminder has never written "remindNewAttention".
		return prefs.getString("remindNewAttention", "");
	}

	public static void saveLastOfflineTime(Context context, String toUserId) {
		SharedPreferences prefs = context.getSharedPreferences("interaction", Activity.MODE_PRIVATE);
		// The key is the user id followed by "_last_offline_time", and the value is the current
		// time from currentMillisString.
		prefs.edit().putString(toUserId + "_last_offline_time", currentMillisString()).commit();
	}

	public static boolean getChatReminder(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("interaction", Activity.MODE_PRIVATE);
		return prefs.getBoolean("remindNewChat", false);
	}

	public static void saveAttentionReminder(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("interaction", Activity.MODE_PRIVATE);
		prefs.edit().putString("remindNewAttention", value).commit();
	}

	public static String getCommentReminder(Context context, String userId) {
		SharedPreferences prefs = context.getSharedPreferences("interaction", Activity.MODE_PRIVATE);
		return prefs.getString("remindNewComment" + userId, "");
	}

	public static void openGallery(Context context, ArrayList<String> images) {
		// A null or empty list returns without starting anything. Otherwise the URLs go under the
		// extra key "urls".
		if (images == null || images.size() <= 0) {
			return;
		}
		Intent intent = new Intent(context, GalleryUrlActivity.class);
		intent.putStringArrayListExtra("urls", images);
		context.startActivity(intent);
	}
}
