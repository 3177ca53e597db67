/*
 * Screen that loads the notice list in the background. onCreate binds the views, prepares the
 * loading dialog, the preferences and an empty list, then shows the dialog and starts
 * NoticeLoadThread. The thread and NoticeHandler both receive this activity, so the
 * package-visible fields here are state shared with them.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import com.e.a.f;

import java.util.ArrayList;
import java.util.List;

public class NoticeManageAty extends Activity implements View.OnClickListener {
    /**
     * Log tag made of the simple class name followed by '--'.
     */
    static final String TAG = NoticeManageAty.class.getSimpleName() + "--";

    ImageButton backButton;
    ListView noticeListView;
    Dialog loadingDialog;
    SharedPreferences preferences;

    List noticeList;
    SimpleAdapter adapter;

    int noticeCount = 0;
    int loadState = 0;
    Handler handler = new NoticeHandler(this);

    void findViews() {
        noticeListView = (ListView) findViewById(R.id.lv_notification_list);
        backButton = (ImageButton) findViewById(R.id.notice_title_left_button_layout);
    }

    void initData() {
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        noticeList = new ArrayList();
        backButton.setOnClickListener(this);
    }

    /**
     * initData must run first, since it creates loadingDialog and the list the loader fills.
     */
    void loadNotices() {
        loadingDialog.show();
        new NoticeLoadThread(this).start();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so other ids fall through to
        // default.
        switch (v.getId()) {
        case R.id.notice_title_left_button_layout:
            finish();
            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_manage);
        findViews();
        initData();
        loadNotices();
    }

    @Override
    public void onPause() {
        super.onPause();
        f.b("NoticeManageAty");
        f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a("NoticeManageAty");
        f.b(this);
    }

}
