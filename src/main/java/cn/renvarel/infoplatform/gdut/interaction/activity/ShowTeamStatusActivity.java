/*
 * Displays a team notification by copying the "notify_title" and "notify_content" extras from the
 * launching Intent into two TextViews of its layout.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

public class ShowTeamStatusActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_team_status_activity);
		Intent intent = getIntent();
		// getStringExtra returns null when an extra is absent, and that null is passed straight to
		// setText.
		String notifyTitle = intent.getStringExtra("notify_title");
		String notifyContent = intent.getStringExtra("notify_content");
		TextView titleView = (TextView) findViewById(R.id.team_notify_title);
		TextView contentView = (TextView) findViewById(R.id.team_notify_content);
		titleView.setText(notifyTitle);
		contentView.setText(notifyContent);
	}
}
