/*
 * Displays an association article in a WebView and links to the association's card, the comments
 * screen and sharing. onCreate binds views, then setupContent reads the "article" and "source"
 * extras, fills the title and comment count, configures and loads the WebView, and registers an
 * ArticleContentHelper as the JavaScript object "imagelistner". injectImageListener sends a
 * javascript: URL that reports every image address and attaches click handlers that call back into
 * that object, so it only has an effect after the interface is registered and the page's images
 * exist. navigationBar, visible and the two alpha animations are package-private for other classes
 * in this package.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.view.ScrollsenerWebView;
import cn.renvarel.infoplatform.gdut.management.activity.ShareHelper;

/**
 * 文章内容界面
 * 
 */
public class ArticleContentActivityNew extends Activity implements
		View.OnClickListener {

	private View backButton;
	private TextView commentCountView;
	private TextView titleView;
	private View rightButton;
	private View shareButton;
	private ScrollsenerWebView webView;
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private ShareHelper shareHelper;
	View navigationBar;
	boolean visible = true;
	private ActivityTitle article;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	private String source;
	private Intent intent;

	@SuppressLint("SetJavaScriptEnabled")
	void setupContent(Bundle savedInstanceState) {
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		intent = getIntent();
		article = (ActivityTitle) intent
				.getSerializableExtra("article");
		titleView.setText(article.getAssoName());
		source = intent.getStringExtra("source");
		// The count label is written only when there are replies; for example, 5 gives "5 评论".
		// With 0 it keeps whatever the layout shows.
		if(article.getReplyCount()!=0){
			commentCountView.setText(new StringBuilder(String.valueOf(article.getReplyCount())).append(" 评论").toString());
		}
		WebSettings settings = webView.getSettings();
		// JavaScript must be on for the injected javascript: URL and the "imagelistner" bridge to
		// run.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// 8 * 1024 * 1024 = 8388608 bytes, an 8 MiB limit for the WebView application cache.
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadUrl(article.getContentUrl());
		// The name "imagelistner" must match window.imagelistner in injectImageListener's script.
		// Renaming only one side stops image reporting and clicks from reaching
		// ArticleContentHelper.
		webView.addJavascriptInterface(new ArticleContentHelper(this, this),
				"imagelistner");
		webView.setWebViewClient(new ArticleContentWebViewClient(this));
		webView.setOnScrollListener(new ArticleContentScrollListener(this));
		// Both fades last 500 ms: the fade-in goes from alpha 0 to 1 and the fade-out from 1 to 0.
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(500);
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(500);
		commentCountView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		shareHelper = new ShareHelper(this, this.getIntent(), this,
				savedInstanceState);
	}

	// 收集网页中所有图片地址，并为图片注册点击回调
	final void injectImageListener() {
		// The script makes two passes over every img element. The first reports each src to
		// getImageUrl, and the second sets onclick to call openImage with the clicked image's src.
		// Images added after it runs get neither.
		webView.loadUrl(new StringBuilder(
				"javascript:(function(){var objs = document.getElementsByTagName(\"img\");")
				.append("for(var i=0;i<objs.length;i++)  {")
				.append("\t")
				.append("   window.imagelistner.getImageUrl(objs[i].src);").append("}")
				.append("for(var i=0;i<objs.length;i++)  {")
				.append("    objs[i].onclick=function()   {")
				.append("          window.imagelistner.openImage(this.src);")
				.append("    }  }})()").toString());
	}

	void bindViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		commentCountView = (TextView) findViewById(R.id.tv_association_content_navigationbar);
		titleView = (TextView) findViewById(R.id.tv_titlebar_module_name);
		rightButton = findViewById(R.id.llyt_title_bar_right_one);
		webView = (ScrollsenerWebView) findViewById(R.id.wv_association_article_content);
		navigationBar = findViewById(R.id.llyt_association_content_navigationbar);
		shareButton = findViewById(R.id.tv_association_content_navigationbar_share);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.association_article_content_activity_new);
		bindViews();
		setupContent(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
		case R.id.llyt_title_bar_right_one:
			Intent cardIntent = new Intent(this, CallingCardActivity.class);
			cardIntent.putExtra("associationID",
					article.getAssoNo());
			cardIntent.putExtra("source", "ArticleContentActivityNew");
			// Opens the association card with the article's association number under request code
			// 99, so any result returned is tagged with 99.
			startActivityForResult(cardIntent, 99);
			break;
		case R.id.tv_association_content_navigationbar:
			Intent commentIntent = new Intent(this,
					ArticleCommentActivity.class);
			// The whole article is passed on, because ArticleCommentActivity reads it from the
			// "article" extra.
			commentIntent.putExtra("article", article);
			commentIntent.putExtra("source", "ArticleContentActivityNew");
			startActivity(commentIntent);
			break;
		case R.id.tv_association_content_navigationbar_share:
			// Share passes the title, the digest, the content URL twice and the title again.
			shareHelper.showShareDialog(article.getTitle(),
					article.getDigest(), article.getContentUrl(),
					article.getContentUrl(), article.getTitle());
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("ArticleContentActivityNew");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("ArticleContentActivityNew");
		com.e.a.f.b(this);
	}

}
