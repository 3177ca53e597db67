/*
 * Screen that shows one notice page in a WebView and lets the user share it through ShareHelper.
 * The address and title come from the launching intent's 'url' and 'notice_title' extras. onCreate
 * fixes the order: findViews, then loadContent, which needs the views, then the share helper.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import cn.renvarel.infoplatform.gdut.R;
import com.e.a.f;

public class NoticeDetailAty extends Activity implements View.OnClickListener {

    WebView webView;

    ImageButton backButton;
    ImageButton shareButton;

    private ShareHelper shareHelper;
    private String url = "";
    private String title = "";

    private void findViews() {
        webView = (WebView) findViewById(R.id.wb_notice_detail);
        backButton = (ImageButton) findViewById(R.id.notice_title_left_button_layout);
        shareButton = (ImageButton) findViewById(R.id.btn_notice_content_share);
    }

    private void loadContent() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Surrounding whitespace is trimmed, so the 'http' test below sees the real start of the
        // address.
        url = getIntent().getStringExtra("url").trim();
        title = getIntent().getStringExtra("notice_title").trim();
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Only addresses beginning with 'http' are loaded, which also admits https. Anything else,
        // such as an empty extra, leaves the WebView blank, while sharing still uses the stored
        // title and address.
        if (url != null && url.startsWith("http")) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.notice_title_left_button_layout:
            finish();
            break;
        case R.id.btn_notice_content_share:
            // Both the title and the address are passed twice, in the same order as JoinUsAty's
            // share call.
            shareHelper.showShareDialog("与好友分享 广工校园通公告\n", title, url, url,
                    title);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail);
        findViews();
        loadContent();
        shareHelper = new ShareHelper(this, getIntent(), this,
                savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        f.b("NoticeDetailAty");
        f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a("NoticeDetailAty");
        f.b(this);
    }

}
