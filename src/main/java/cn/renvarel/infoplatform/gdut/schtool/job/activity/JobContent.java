/*
 * Shows one job's detail page in a WebView, using the launching intent's contenturl extra as the
 * page and its title extra as the header. onCreate sets the layout, then initViews finds the views
 * and builds a loading dialog. setupContent then reads the intent, wires the back and share
 * buttons, and configures and loads the WebView. setupContent depends on the views that initViews
 * found, so the order in onCreate matters.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.management.activity.ShareHelper;
import com.e.a.f;

/**
 * 
 * 文件名：JobContent.java
 * 描述：兼职就业详情页
 */
public class JobContent extends Activity
{
	//声明组件属性
	private Dialog loadingDialog;
	private View shareButton;
	private View backButton;
	private TextView titleView;
	private WebView webView;
	
	//声明成员变量
	Intent intent;
	String contentUrl;
	ShareHelper shareHelper;
	
	//声明常量
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	
	
	/**
     * initViews(初始化、获取视图组件)
     */
	private void initViews()
	{
		backButton = this.findViewById(R.id.job_title_left_button_layout);
		shareButton = this.findViewById(R.id.ibtn_job_content_share);
		titleView = (TextView)this.findViewById(R.id.tv_job_content_title);
		webView = (WebView)this.findViewById(R.id.job_content_webview);
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
	} 
	
	/**
	 * 
	 * setupContent(设置内容)
	 */
	private void setupContent(Bundle savedInstanceState)
	{
		//初始化WebView
		intent = getIntent();
		// These keys match the extras that ListItemClickListener puts on the intent; an absent
		// extra gives null.
		contentUrl = intent.getStringExtra("contenturl");
		final String title = intent.getStringExtra("title");
		titleView.setText(title);
		// ShareClickListener uses this helper later, and it reads contentUrl from this activity
		// only when the button is clicked.
		shareHelper = new ShareHelper(this, this.getIntent(), this, savedInstanceState);
		backButton.setOnClickListener(new BackClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this, title));
		
        final WebSettings webSetting = webView.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式
        webSetting.setJavaScriptEnabled(true); // 启用JavaScript
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开窗口
        webSetting.setBuiltInZoomControls(true); // 设置出现缩放工具
        webSetting
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setAppCacheEnabled(true); // 缓存
		webView.loadUrl(contentUrl);
	}	
	
	/**
     * onCreate(初始化默认设置)
     * 
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	      
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.job_content);
		this.initViews();
        this.setupContent(savedInstanceState);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that started
		// the activity.
		setIntent(intent);
	}	
	
	@Override
	public void onPause()
	{
		super.onPause();
		f.b("JobContent");
        f.a(this);
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		f.a("JobContent");
        f.b(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
}
