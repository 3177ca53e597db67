/*
 * Screen that shows a fixed recruitment page in a WebView and offers a share action for the same
 * page. Both title-bar buttons use this activity as their click listener. onClick routes by view
 * id: back finishes the screen, and share opens ShareHelper's dialog with a prompt, a title and
 * the page address.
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

public class JoinUsAty extends Activity implements View.OnClickListener {

    ImageButton backButton;
    WebView webView;
    ImageButton shareButton;
    private ShareHelper shareHelper;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.join_us_title_left_button_layout:
            finish();
            break;
        case R.id.btn_join_us_content_share:
            shareHelper.showShareDialog("与好友分享 广工校园通\n",
                    "加入我们", "http://campus.example/download/recruitment.html",
                    "http://campus.example/download/recruitment.html",
                    "加入我们");
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_us);
        backButton = (ImageButton) findViewById(R.id.join_us_title_left_button_layout);
        shareButton = (ImageButton) findViewById(R.id.btn_join_us_content_share);
        webView = (WebView) findViewById(R.id.wb_join_us);
        WebSettings settings = webView.getSettings();
        // SINGLE_COLUMN lays the page out in one column to fit the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl("http://campus.example/download/recruitment.html");
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // shareHelper is created after the listeners are attached. Clicks are delivered on the
        // main thread only after onCreate returns, so it exists by the first share tap.
        shareHelper = new ShareHelper(this, getIntent(), this,
                savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        f.b("JoinUsAty");
        f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a("JoinUsAty");
        f.b(this);
    }

}
