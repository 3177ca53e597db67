/*
 * Application object holding process-wide state: the singleton, the signed-in user, the chat
 * contact map and a key. onCreate stops early unless the current pid maps to a running process
 * name. Otherwise it reads a manifest meta-data value into localData, creates the cipher, and
 * loads the stored user only when localData has 25 characters. It then loads or refetches the key
 * and configures the chat SDK. The key and its save time are kept encrypted in preferences, and
 * saveKey writes them in the format loadStoredKey parses.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.renvarel.infoplatform.gdut.chat.settings.ChatSettings;
import cn.renvarel.infoplatform.gdut.common.dialog.CipherUtil;
import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;
import cn.renvarel.infoplatform.gdut.main.notification.MessageNotificationListener;
import cn.renvarel.infoplatform.gdut.main.notification.NotificationClickHandler;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfoStore;

import com.baidu.frontia.FrontiaApplication;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApplication extends FrontiaApplication {
	final static String tag = MyApplication.class.getSimpleName()
			+ "--";
	/**
	 * Assigned in onCreate, so it is null until the application is created. initChatSdk and
	 * getChatContacts depend on it.
	 */
	public static Context appContext;
	private static MyApplication instance;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private Thread keyThread;
	private Map chatContacts;
	private String key = "";
	public String localData = "";
	private UserInfo userInfo = new UserInfo();
	public boolean loggedIn = false;
	CipherUtil crypto;

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * Walks the running processes and returns the name of the one whose pid matches, or null when
	 * none matches. The label lookup's result is unused. If getApplicationInfo throws for the
	 * matching process, the exception is swallowed and the loop goes on, so that process also
	 * yields null and onCreate returns early.
	 */
	private String getProcessName(int pid) {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pid) {
					CharSequence c = pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					return info.processName;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	private void initChatSdk() {
		// The SDK is initialised with appContext, which onCreate sets before calling this method.
		EMChat.getInstance().init(appContext);
		EMChat.getInstance().setDebugMode(false);
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		// Invitations are never auto-accepted, and sound is always on. Notification, vibration and
		// speaker follow the user's ChatSettings values.
		options.setAcceptInvitationAlways(false);
		options.setNotificationEnable(ChatSettings.getInstance(appContext).isNotifyEnabled());
		options.setNoticeBySound(true);
		options.setNoticedByVibrate(ChatSettings.getInstance(appContext).isVibrateEnabled());
		options.setUseSpeaker(ChatSettings.getInstance(appContext).isSpeakerEnabled());
		options.setUseRoster(true);
		options.setOnNotificationClickListener(new NotificationClickHandler(
				instance));
		EMChatManager.getInstance().addConnectionListener(
				new ConnectionWatcher(this));
		options.setNotifyText(new MessageNotificationListener(appContext));
	}




	/**
	 * Leaves val unchanged when the application info, its meta-data bundle or the name lookup is
	 * missing, and then copies val into localData either way.
	 */
	private void readMetaData() {
		String val="";
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(
							getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (appInfo != null) {
				bundle = appInfo.metaData;
			}

			if (bundle != null) {
				val = bundle.getString("lacaldata_key");
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		localData = val;
	}

	/**
	 * Decrypts the stored key and its save time, then turns the time into a 1-based month.
	 */
	private void loadStoredKey() {
		prefs = getSharedPreferences("DU3dMMgQqcWNXKzV", 0);
		prefsEditor = prefs.edit();
		String originKey = prefs.getString("TF2wvTl9PR", "");
		String keySaveDate = prefs.getString("60LbGEQUEa", "");
		originKey = crypto.decrypt(originKey);
		keySaveDate = crypto.decrypt(keySaveDate); 
		Date date_o;
		// The month stays -1 if the saved time does not parse, so the month test below fails and a
		// fetch starts.
		int month_o = -1;
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date_o = dft.parse(keySaveDate);
			Calendar dateSave = Calendar.getInstance();			
			dateSave.setTime(date_o);
			month_o = dateSave.get(Calendar.MONTH)+1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar dateNow = Calendar.getInstance();
		int month_n = dateNow.get(Calendar.MONTH)+1;
		// The stored key is reused only with exactly 34 characters and a save month no earlier
		// than the current month. A key saved in month 5 is reused in month 5 but refetched in
		// month 6.
		if ((originKey.length() == 34) && (month_o>=month_n)) {
			key = originKey;
		} else {
			// At most one fetch thread runs at a time; a live thread is left running rather than
			// replaced.
			if (keyThread == null || !keyThread.isAlive()) {
				keyThread = new Thread(new FirstLoginFetchRunnable(this));
				keyThread.start();
			}
		}
	}
	
	private void initExtras() {
		
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Needs prefsEditor, which is created in loadStoredKey, so loadStoredKey must have run first.
	 * The timestamp uses the same pattern loadStoredKey parses.
	 */
	void saveKey(String key) {
		this.key = key;
		prefsEditor.putString("TF2wvTl9PR", crypto.encrypt(key));
		prefsEditor.putString("60LbGEQUEa", crypto.encrypt(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(new Date())));
		prefsEditor.commit();
	}

	public void setChatContacts(Map chatContacts) {
		this.chatContacts = chatContacts;
	}

	public void loadUserInfo() {		
		if (localData.length() == 25) {
			userInfo = new UserInfoStore(this).loadUserInfo();
			if (userInfo.getUserNo().length() > 0 && userInfo.getUserNo().indexOf("@") > 0) {
				loggedIn = true;
			}
		}
	}
	
	public String getKey() {
		return key;
	}

	/**
	 * Loads the contacts from ContactDao on the first call and caches them until setChatContacts
	 * replaces the map. userInfo starts non-null and logout installs a fresh one, so the load runs
	 * unless setUserInfo(null) was called.
	 */
	public Map getChatContacts() {
		if (getUserInfo() != null && chatContacts == null) {
			ContactDao chatListLoader = new ContactDao(appContext);
			chatContacts = chatListLoader.getAllContacts();
		}

		return chatContacts;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/** Same as getUserInfo(). */
	public UserInfo getCurrentUser() {
		return getUserInfo();
	}

	/** Same as getChatContacts(). */
	public Map getContactList() {
		return getChatContacts();
	}
	
	/**
	 * Clears the stored user, resets the in-memory user and blanks fixed entries in two preference
	 * files. The cached contact map and key are left as they are.
	 */
	public void logout() {
		new UserInfoStore(this).clearUserInfo();
		setUserInfo(new UserInfo());
		loggedIn = false;
		
		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		
		prefs = getSharedPreferences("qph3obVjUi2bbrxv", 0);
		editor = prefs.edit();
		editor.putString("2nObqhsDXFE", "");
		editor.putString("O5mbb6rh", "");
		editor.putString("xmwl2cS", "");
		editor.putString("hhjxiHcMTc", "");
		editor.putString("hds8qYMCn", "");
		editor.commit();

		prefs = getSharedPreferences("K3GCpf4TG4D", 0);
		editor = prefs.edit();
		editor.putString("2RpmXU8ZdHF", "");
		editor.putString("O6crqv0f", "");
		editor.putString("KOAldSSyEYOn", "");
		editor.commit();
	}

	@Override
	public void onCreate() {
		// instance and appContext are set before the early return, so getInstance works even in a
		// process that skips the rest of startup.
		super.onCreate();
		instance = this;
		appContext = this;
		String processName = getProcessName(android.os.Process.myPid());
		if (processName == null || processName.equals("")) {
			return;
		}
		readMetaData();
		// crypto must exist before loadStoredKey, which decrypts with it.
		crypto = new CipherUtil();
		loadUserInfo();
		loadStoredKey();
		com.e.a.f.c(this);
		initChatSdk();
		initExtras();
	}
}
