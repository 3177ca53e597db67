/*
 * Lets the user look up either contacts or notice accounts, chosen by the "findType" intent extra,
 * and shows the hits in one list. onCreate inflates the layout and calls initViews to wire the
 * widgets; addFooter then attaches a loading footer and scroll listener to the list that initViews
 * found. A search checks the trimmed input and gives users or notices a fresh empty list. It then
 * shows the loading dialog, disables the search button and starts a background thread that
 * receives this activity. showUserResults and showNoticeResults rebuild the list adapter over that
 * shared list.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.adapter.ContactNotifyAdapter;
import cn.renvarel.infoplatform.gdut.chat.adapter.FriendSearchAdapter;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 查找联系人或者通知
 *
 */
public class AddContactActivity extends BaseActivity {
    /**
     * Row to scroll back to after results are shown; it only takes effect when it is above 0 and
     * below the result count.
     */
    int savedPosition;
    EditText findEdit;
    String findType;
    Dialog progressDialog;
    private LinearLayout noticeEmptyLayout;
    Button searchButton;
    private InputMethodManager inputMethodManager;
    private TextView typeText;
    private ListView resultList;
    private FriendSearchAdapter userAdapter;
    private ContactNotifyAdapter noticeAdapter;
    List notices;
    HttpRequester dataStore;
    private RelativeLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerTips;
    int pageSize;
    int startIndex;
    boolean searching;
    private Thread searchThread;
    Handler handler;
    List users;
    /**
     * Set to the current screen in initViews so other classes can reach it statically; it holds
     * the most recently initialised instance.
     */
    public static AddContactActivity instance;

    /**
     * Starts with no paging offset, no row to restore and no search running; the handler exists
     * before any search thread can be started.
     */
    public AddContactActivity() {
        dataStore = new HttpRequester();
        startIndex = 0;
        pageSize = 0;
        savedPosition = 0;
        searching = false;
        handler = new AddContactHandler(this);
    }

    /**
     * Must run after initViews, because it adds the footer to resultList, which is null until
     * then.
     */
    private void addFooter(Context context) {
        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.interaction_lv_footer_view, null);
        footerView.setMinimumHeight(80);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer_view_loading_progess);
        footerTips = (TextView) footerView.findViewById(R.id.tv_footer_view_tips);
        resultList.addFooterView(footerView);
        resultList.setOnScrollListener(new AddContactScrollListener(this));
    }

 
    /**
     * The dialog is shown and the button made unclickable before the thread starts, so a second
     * tap cannot launch an overlapping search.
     */
    void startNoticeSearch(final String keyword) {
        progressDialog.show();
        searchButton.setClickable(false);

        searchThread = new SearchInformThread(this, keyword);
        searchThread.start();
    }

    private void initViews() {
            instance = this;
           findType = getIntent().getStringExtra("findType");
            findEdit = (EditText) findViewById(R.id.im_find_edit_note);
            searchButton = (Button) findViewById(R.id.im_search_user_or_notice);
            inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            typeText = (TextView) findViewById(R.id.im_find_type);
            resultList = (ListView) findViewById(R.id.im_find_user_or_notice_listview);
            noticeEmptyLayout = (LinearLayout) findViewById(R.id.im_find_notice_no_lin);
            progressDialog = LoadingDialogs.createLoadingDialog(this, "正在查找。。。");

            // Only the exact value "通知" switches the labels to notice search; null or any other
            // value keeps the contact labels and shows the empty-notice layout as a clickable
            // entry.
            if (findType != null && findType.equals("通知")) {
                typeText.setText("查找通知号");
                findEdit.setHint("请输入通知号名称");

            } else {
                noticeEmptyLayout.setVisibility(View.VISIBLE);
                noticeEmptyLayout.setOnClickListener(new AddContactClickListener(this));
            }

            searchButton.setOnClickListener(new AddContactClickListener2(this));
    }

     final void startUserSearch(final String query) {
        progressDialog.show();
        searchButton.setClickable(false);

        searchThread = new SearchContactThread(this,query);
        searchThread.start();
    }

     /**
      * Each call builds a new adapter over users. Example: savedPosition 5 with 10 users selects
      * row 5; savedPosition 0, or 10 with 10 users, leaves the list at its top.
      */
     final void showUserResults() {
        userAdapter = new FriendSearchAdapter(this, users, handler);
        resultList.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();

        if (users.size() > savedPosition && savedPosition > 0) {
            resultList.setSelection(savedPosition);
        }

        searchThread = null;
    }

    /**
     * Same flow as showUserResults, over notices with the notice adapter.
     */
    final void showNoticeResults() {

            noticeAdapter = new ContactNotifyAdapter(this, notices);
            resultList.setAdapter(noticeAdapter);
            noticeAdapter.notifyDataSetChanged();

            if (notices.size() > savedPosition && savedPosition > 0) {
                resultList.setSelection(savedPosition);
            }

            searchThread = null;

    }

     /**
      * Blank or whitespace-only input only shows a toast; otherwise users is replaced by an empty
      * list so the thread starts from no results, and the trimmed text is the query.
      */
     final void onSearchUser() {
        if (!"".equals(findEdit.getText().toString().trim())) {
			users = new ArrayList();
			startUserSearch(findEdit.getText().toString().trim());
		} else
			Toast.makeText(AddContactActivity.this, "请输入用户名", Toast.LENGTH_LONG)
					.show();
    }

    /**
     * Same checks as onSearchUser, but it resets notices and runs the notice search.
     */
    final void onSearchNotice() {

            if (!"".equals(findEdit.getText().toString().trim())) {
                notices = new ArrayList();
                startNoticeSearch(findEdit.getText().toString().trim());
            } else {
                Toast.makeText(this, "请输入通知ID或者通知名", Toast.LENGTH_LONG).show();
            }
    }




    /**
     * Hides the footer spinner and changes its text to say there is no more data.
     */
    public void showNoMoreData() {
        footerProgress.setVisibility(View.GONE);
        footerTips.setText("已无更多数据");
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_add_contact);
        initViews();
        addFooter(this);
    }



}
