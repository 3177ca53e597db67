/*
 * Launch screen that chooses where the app goes next. onCreate starts a notice thread and push
 * setup, then asks GeneralPrefs whether the app version changed. If it did, the app's external
 * folder is deleted, the user is logged out and the guide opens. Otherwise the root layout is
 * shown, and the app routes onward after 1.5 seconds when the application holds a 34-character
 * key, or shows a message and a refresh button when it does not.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.baidu.BaiduBindUtils;
import cn.renvarel.infoplatform.gdut.main.custom.GeneralPrefs;
import cn.renvarel.infoplatform.gdut.main.storage.AppPaths;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

import java.io.File;

public class WelcomeAty extends Activity {
	private final static String tag = WelcomeAty.class.getSimpleName()
			+ "--";
	String pendingKey = "";
	String dateNow = "";
	Thread keyThread;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	RelativeLayout rootLayout;
	Handler handler = new WelcomeHandler(this);
	private TextView messageView;
	private long lastBackPressTime;
	Button refreshButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		rootLayout = (RelativeLayout) findViewById(R.id.welcome_aty_root);
		prefs = getSharedPreferences("general_manage_shpf", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		startSyncThread();

		initPush();
		GeneralPrefs generalPrefs = new GeneralPrefs(this);
		boolean versionChanged = generalPrefs.checkAndRecordVersion();
		
		// The return after finish keeps the rest of onCreate from setting up views on a closing
		// activity.
		if (versionChanged) {
			startBackgroundCleanup();
			// Logging out before the guide opens means the following login starts with no stored
			// user.
			MyApplication.getInstance().logout();
			Intent mainIntent = new Intent(WelcomeAty.this, AppGuideAty.class);
			WelcomeAty.this.startActivity(mainIntent);
			WelcomeAty.this.finish();
			return;
		}

		rootLayout.setVisibility(View.VISIBLE);
		messageView = (TextView) findViewById(R.id.main_tv);
		refreshButton = (Button) findViewById(R.id.btn_refresh_key);
		refreshButton.setOnClickListener(new WelcomeClickListener(this));
		// Length 34 matches what MyApplication.loadStoredKey accepts. Without such a key, the user
		// has to use the refresh button.
		if (MyApplication.getInstance().getKey().length() == 34) {
			delayedStart();
		} else {
			messageView.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.VISIBLE);
		}
	}

	private void startBackgroundCleanup() {
		new Thread(new WelcomeSplashRunnable(this)).start();
		// Only WelcomeSplashRunnable runs on the new thread. The recursive delete runs on the
		// calling thread before onCreate continues.
		deleteRecursively(new File(AppPaths.rootDir));
	}

	private void delayedStart() {
		// A Handler built with no arguments on the main thread posts the runnable to the main
		// looper, where it runs after 1500 ms.
		new Handler().postDelayed(new EntryRouteRunnable(this), 1500);
	}

	void startSyncThread() {
		new NoticeTitleThread(this).start();
	}

	/**
	 * Deletes depth first, so each directory is already empty when its own delete is attempted.
	 * The return values of delete are ignored.
	 */
	public void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursively(child);
		fileOrDirectory.delete();
	}

	void markNoticeUpdate() {
		// Both values are compared as strings, which orders them by time only because each is a
		// zero-padded "yyyy-MM-dd HH:mm:ss" text. The flag is set only when the stored update time
		// is earlier than dateNow.
		String proposedNoticeTime = prefs.getString("update_time",
				"1970-02-01 00:00:00");
		if (proposedNoticeTime.compareTo(dateNow) < 0) {
			prefsEditor.putString("notice_update", "true");
			prefsEditor.commit();
		}
	}

	void startNoticeSync() {
		// Repeated calls start nothing while a previous key thread is still alive.
		if (keyThread == null || !keyThread.isAlive()) {
			keyThread = new Thread(new FirstLoginCheckRunnable(this));
			keyThread.start();
		}
	}

	void initPush() {
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// Push: 无账号初始化,用api key
		PushManager.startWork(getApplicationContext(), 
				0,
				BaiduBindUtils.getMetaValue(this, "api_key"));
		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(), resource.getIdentifier(
						"notification_custom_builder",
						"layout", pkgName), resource.getIdentifier(
						"notification_icon", "id",
						pkgName), resource.getIdentifier(
						"notification_title", "id",
						pkgName), resource.getIdentifier(
						"notification_text", "id",
						pkgName));
		// Auto-cancel removes the notification once it is tapped, and the defaults add the system
		// sound and vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(R.drawable.user_head);
		cBuilder.setLayoutDrawable(resource.getIdentifier("user_head",
				"drawable", pkgName));
		// 推送高级设置，通知栏样式设置为下面的ID
		PushManager.setNotificationBuilder(this, 1,
				cBuilder);

	}

	/**
	 * Unlike HomeAty, a second Back within 2000 ms is passed to the superclass instead of ending
	 * the process.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keydone;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
				keydone = true;
			} else {
				keydone = super.onKeyDown(keyCode, event);
			}
		} else {
			keydone = super.onKeyDown(keyCode, event);
		}
		return keydone;
	}
}
