/*
 * Shows the web page from the "contentURL" extra under the "title" extra, with back and share
 * buttons on top. onCreate reads the extras before building ShareHelper and the views, because
 * initTitle and loadContent use them. shareToFriend passes the title and URL to ShareHelper's
 * dialog. Back steps through web history before leaving.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.widget.ProgressWebView;
import cn.renvarel.infoplatform.gdut.management.activity.ShareHelper;

public class ShowADBoardDetailActivity extends Activity {
	private String title;
	private String contentUrl;
	private ImageButton backButton;
	private TextView titleView;
	private ProgressWebView webView;
	private ShareHelper shareHelper;
	private ImageButton shareButton;
	/**
	 * When true, back leaves at once and skips web history; it is false by default.
	 */
	boolean finishOnBack = false;
	
	private void readIntentExtras(){
		title = getIntent().getStringExtra("title");
		contentUrl = getIntent().getStringExtra("contentURL");
	}
	
	private void initShareHelper(Bundle savedInstanceState){
		shareHelper = new ShareHelper(this, getIntent(), this, savedInstanceState);
	}
	
	private void initViews(){
		initTopButtons();
		initTitle();
		loadContent();
	}
	
	private void initTopButtons(){
		backButton = (ImageButton) findViewById(R.id.btn_show_ad_board_back);
		backButton.setOnClickListener(new AdBoardBackClickListener(this));
		shareButton = (ImageButton) findViewById(R.id.btn_show_ad_board_share);
		shareButton.setOnClickListener(new AdBoardRefreshClickListener(this));
	}
	
	final void shareToFriend(){
		// The content URL is passed twice, in two argument slots, with an empty last argument.
		shareHelper.showShareDialog("与好友分享", title, contentUrl, contentUrl, "");
	}
	
	private void initTitle(){
		titleView = (TextView) findViewById(R.id.tv_show_ad_board_title);
		// A missing title leaves the text view with its layout default.
		if (title != null){
			titleView.setText(title);
		}
	}

	private void loadContent(){
		webView = (ProgressWebView) findViewById(R.id.wv_show_ad_board_detail);
		webView.loadUrl(contentUrl);
	}
	
	@Override
	public void onBackPressed() {
		// The flag is checked first, then web history; only when neither applies does the normal
		// back behaviour close the screen.
		if (finishOnBack){
			super.onBackPressed();
		} else if (webView.canGoBack()){
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.interaction_activity_show_ad_board_detail);
		readIntentExtras();
		initShareHelper(savedInstanceState);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.e.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.f.b(this);
	}
}
