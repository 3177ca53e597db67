/*
 * Lists major-module posts for a type and keyword: a MemberListWorker thread loads each page and a
 * Handler built on MajorMessageHandler receives the results. onCreate first creates the toaster
 * and dialog so the first load can show progress, then registers a MajorUpdateReceiver for five
 * update actions, then builds the empty list and adapter and starts that load. onDestroy
 * unregisters both receivers and saves the module's offline time under "major". A tapped post is
 * marked read and opened in ItemDetailMajorActivity, which reads it back from the "item" extra; a
 * long press confirms deletion, and the show methods change the filter and reload from page 0.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.adapter.ModuleDetailMajorAdapter;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionTopic;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.worker.MemberListWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.SelectMemberWorker;

import java.util.ArrayList;

/**
 * 专业模块的帖子列表界面
 */
public class ModuleMajorActivity extends BaseModuleDetailActivity {

    /**
     * Raw list handed to ModuleDetailMajorAdapter; entries are read back as InteractionTopic.
     */
    ArrayList items;
    ModuleDetailMajorAdapter adapter;
    /**
     * pageIndex is sent with each load; onLoadMore compares the list size with pageLimit.
     */
    int pageIndex, pageLimit;
    boolean loadingMore;
    /**
     * Filter sent with each load: the "type" extra at first, then "0", "1" or "2" from the show
     * methods.
     */
    private String type;
    /**
     * From the "keyword" extra and never changed here.
     */
    private String keyword;

    Toaster toaster;
    LoadingDialog loadingDialog;
    /**
     * Checked so only one load thread runs at a time.
     */
    private MemberListWorker loadThread;
    SelectMemberWorker selectThread;
    Handler handler = new Handler(new MajorMessageHandler(this));
    /**
     * Kept so onDestroy can unregister the instance registered in onCreate.
     */
    private MajorUpdateReceiver receiver;

    /**
     * While an earlier load is alive nothing happens, not even the dialog; otherwise the current
     * type, keyword and pageIndex are sent.
     */
    void loadData(boolean loading) {
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new MemberListWorker("major", getCurrentUserId(), type, keyword,
                String.valueOf(pageIndex), handler);
            loadThread.start();
            if (loading && !isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void initHelpers() {
        toaster = new Toaster(this);
        loadingDialog = new LoadingDialog(getContext());
    }

    /**
     * Called once from onCreate and balanced by unregisterReceiver in onDestroy.
     */
    private void registerUpdateReceiver() {
        receiver = new MajorUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action.ACTION_UPDATE_READ_COUNT");
        filter.addAction("com.example.action.ACTION_UPDATE_REPLY_COUNT");
        filter.addAction("com.example.action.ACTION_UPDATE_COMMENT_UP");
        filter.addAction("com.example.action.ACTION_UPDATE_COMMENT_DOWN");
        filter.addAction("com.example.action.ACTION_UPDATE_MODULE_DETAIL_LIST");
        registerReceiver(receiver, filter);
    }

    private void readIntentExtras() {
        type = getIntent().getStringExtra("type");
        keyword = getIntent().getStringExtra("keyword");
        initAdapter();
        // The list and adapter exist before the first load is started.
        loadData(true);
    }

    private void initAdapter() {
        items = new ArrayList();
        adapter = new ModuleDetailMajorAdapter(this, items, getCurrentUserId(), getUserName());
        setListAdapter(adapter);
    }

    private void initLoading() {
        showLoadingState();
    }

    @Override
    public void onListItemClick(View view, int position) {
        // An unread post is marked read immediately; its title and content views are located now
        // and passed to MajorTextColorTask, which the handler runs 1000 ms later. The detail
        // screen gets the module key as "from", the row position, pageId 8 and the post as "item".
        InteractionTopic mInteractionTopic = (InteractionTopic) items.get(position);
        if (!mInteractionTopic.isRead()) {
            // 在读取详情之后，更改未读状态
            final TextView title = (TextView)view.findViewById(R.id.tv_module_detail_major_item_title);
            final TextView content = (TextView)view.findViewById(R.id.tv_module_detail_major_item_content);
            handler.postDelayed(new MajorTextColorTask(this, title, content), 1000);
            mInteractionTopic.setRead(true);
        }
        // 实例化Intent
        Intent intent = new Intent(this, ItemDetailMajorActivity.class);
        // 将上一个Activity的名称传递过去
        intent.putExtra("from", getModuleKey());
        // 将该碎片的位置告知下一个Activity
        intent.putExtra("position", position);
        intent.putExtra("pageId", 8);
        // 将点击item的数据传递过去
        intent.putExtra("item", mInteractionTopic);
        // 进入下一个Activity
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Back to page 0 with needRefresh set, loading without a dialog.
        pageIndex = 0;
        needRefresh = true;
        loadData(false);
    }

    @Override
    public void onListItemLongClick(View view, int position) {
        // Only the positive button acts, via MajorRefreshClickListener with the pressed position;
        // the negative button's null listener just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除帖子");
        builder.setMessage("确定要删除此帖子?");
        builder.setPositiveButton("确定", new MajorRefreshClickListener(this, position));
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public void onLoadMore() {
        // The list holds only posts, so its full size is compared: 18 posts with pageLimit 20
        // request the next page, while 20 posts call completeRefresh.
        if (items.size() < pageLimit) {
            pageIndex = pageIndex + 1;
            loadData(false);
        } else
            completeRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelpers();
        registerUpdateReceiver();
        readIntentExtras();
        initLoading();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then both receivers are unregistered and the offline time is
        // saved.
        super.onDestroy();
        // 取消注册广播接收器
        unregisterPushReceiver();
        // 注销MajorUpdateReceiver
        unregisterReceiver(receiver);
        // 保存本模块的离线时间
        InteractionUtils.saveLastOfflineTime(getContext(), "major");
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

    @Override
    public void showAll(View view) {
        pageIndex = 0;
        type = "0";
        needRefresh = true;
        loadData(true);
    }

    @Override
    public void showFriend(View view) {
        pageIndex = 0;
        type = "1";
        needRefresh = true;
        loadData(true);
    }

    @Override
    public void showMine(View view) {
        pageIndex = 0;
        type = "2";
        needRefresh = true;
        loadData(true);
    }

}
