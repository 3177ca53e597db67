/*
 * Shows a notice account's details. It takes `userNo`, `noticeId` and an avatar URL from the
 * intent. It loads the avatar through `ImageLoader`, shows the id straight away, and starts
 * `LoadInformTask` only when a network is available. Without a network it shows a toast instead.
 * The task receives this activity and can use its package-private views and `httpClient`.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import cn.renvarel.infoplatform.gdut.chat.dao.ReceiveNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import com.easemob.util.NetUtils;

public class ReceiveNoticeNoInfoActivity extends Activity {
	ReceiveNoticeDao messageStore;
	String userNo;

	/** 通知号ID. **/
	String noticeId;

	/**
	 * 加载中
	 */
	ProgressBar loadingBar;
	
	private String avatarUrl;

	/** 通知号名称、管理员、简介、时间. **/
	TextView nameText, adminText, introText, timeText;

	private TextView idText;

	private ImageView avatarView;

	private Button finishButton;

	HttpRequester httpClient;

	private void loadNotice() {
		messageStore = new ReceiveNoticeDao(this);
		httpClient = new HttpRequester();

		userNo = getIntent().getStringExtra("userNo");
		noticeId = getIntent().getStringExtra("noticeId");
		avatarUrl = getIntent().getStringExtra("avatar");
		ImageLoader imageLoader = new ImageLoader();
		// The cache name is the text after the last "/". For example, "a/b/c.png" gives "c.png".
		String urlName = avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1);
		imageLoader.loadImageWithCache(avatarView, urlName, avatarUrl);
		idText.setText(noticeId);

		// With no network, the activity keeps the id and avatar, skips the remote load, and shows
		// only the toast.
		if (!NetUtils.hasNetwork(ReceiveNoticeNoInfoActivity.this))
			Toast.makeText(ReceiveNoticeNoInfoActivity.this,
					getString(R.string.network_unavailable), Toast.LENGTH_SHORT)
					.show();
		else {
			new LoadInformTask(this).execute();
		}
	}

	/**
	 * 初始化控件.
	 */
	private void initViews() {
		nameText = (TextView) findViewById(R.id.im_look_notice_name);
		adminText = (TextView) findViewById(R.id.im_receive_no_info_tv_admin);
		introText = (TextView) findViewById(R.id.im_receive_no_info_tv_introduction);
		loadingBar = (ProgressBar) findViewById(R.id.im_receive_no_info_loading);
		finishButton = (Button) findViewById(R.id.im_look_btn_finish_receive);
		timeText = (TextView) findViewById(R.id.im_receive_no_info_tv_time);
		idText = (TextView) findViewById(R.id.im_look_notice_id);
		avatarView = (ImageView) findViewById(R.id.im_look_notice_id_avatar);
		finishButton.setOnClickListener(new NoInfoRetryClickListener(this));
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_receive_notice_no_info);
		initViews();
		// `initViews` must run first, because `loadNotice` writes into `avatarView` and `idText`.
		loadNotice();
	}

}
