/*
 * Screen that shows the installed app's version name from PackageManager and wires the back button
 * to a listener built with this activity.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import com.e.a.f;

public class AboutAty extends Activity {
	ImageButton backButton;
	TextView versionText;

	private String getAppVersionName() {
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails the name is empty, so the label ends in just 'V'.
		return info != null ? info.versionName : "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		backButton = (ImageButton) findViewById(R.id.about_title_left_button_layout);
		versionText = (TextView) findViewById(R.id.about_app_versioncode);
		// The label is a fixed prefix followed directly by the version name, with no separator
		// added.
		versionText.setText("android版本: V" + getAppVersionName());
		backButton.setOnClickListener(new AboutFinishListener(this));
	}

	/**
	 * onPause and onResume each pass the screen name and this activity to f, in mirrored order.
	 */
	@Override
	public void onPause() {
		super.onPause();
		f.b("AboutAty");
		f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a("AboutAty");
		f.b(this);
	}
}
