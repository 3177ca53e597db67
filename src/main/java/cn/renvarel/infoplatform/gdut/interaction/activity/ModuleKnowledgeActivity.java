/*
 * Lists knowledge-module posts filtered by a type and keyword, fetching pages on a
 * MemberListWorker thread whose results come back through a Handler built on
 * KnowledgeHandlerCallback. onCreate creates the helpers first so the first load can show
 * loadingDialog, then registers an UpdateBroadcastReceiver for five update actions, then builds
 * the empty list and adapter and starts that load. onDestroy undoes that registration, unregisters
 * the push receiver and saves the module's offline time under "know". A row tap marks the post
 * read and opens ItemDetailKnowledgeActivity, a long press asks before deleting, and the three
 * show methods switch the filter and reload from page 0.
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
import cn.renvarel.infoplatform.gdut.interaction.adapter.KnowledgeAdapter;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionSummary;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.worker.MemberListWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.SelectMemberWorker;

import java.util.ArrayList;

/**
 * 知识模块的帖子列表界面
 */
public class ModuleKnowledgeActivity extends BaseModuleDetailActivity {

    /**
     * Raw list handed to KnowledgeAdapter; entries are read back as InteractionSummary.
     */
    ArrayList items;
    KnowledgeAdapter adapter;
    /**
     * pageIndex is sent with each load; onLoadMore compares the list size with pageLimit.
     */
    int pageIndex, pageLimit;
    /**
     * Set true when onLoadMore requests a further page.
     */
    boolean loadingMore = false;
    /**
     * Filter sent with each load: starts as the "type" extra and becomes "0", "1" or "2" in
     * showAll, showFriend and showMine.
     */
    private String type;
    /**
     * Taken from the "keyword" extra and sent unchanged with every load.
     */
    private String keyword;
    Toaster toaster;
    LoadingDialog loadingDialog;
    /**
     * Checked so only one load thread runs at a time.
     */
    private MemberListWorker loadThread;
    SelectMemberWorker selectThread;
    Handler handler = new Handler(new KnowledgeHandlerCallback(this));
    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    private UpdateBroadcastReceiver receiver;

    /**
     * A call made while a load thread is alive is skipped entirely, dialog included; otherwise the
     * current type, keyword and pageIndex are sent.
     */
    void loadData(boolean showDialog) {
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new MemberListWorker("know", getCurrentUserId(), type, keyword,
                String.valueOf(pageIndex), handler);
            loadThread.start();
            if (showDialog && !isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void initHelpers() {
        loadingDialog = new LoadingDialog(getContext());
        toaster = new Toaster(this);
    }

    /**
     * Called once from onCreate; the single instance is paired with the unregisterReceiver call in
     * onDestroy.
     */
    private void registerUpdateReceiver() {
        receiver = new UpdateBroadcastReceiver(this);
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
        // The adapter and empty list are in place before the first load starts.
        initAdapter();
        loadData(true);
    }

    private void initAdapter() {
        items = new ArrayList();
        adapter = new KnowledgeAdapter(this, items, getCurrentUserId(), getUserName());
        setListAdapter(adapter);
    }

    private void initLoading() {
        showLoadingState();
    }

    @Override
    public void onListItemClick(View view, int position) {
        // If the post is unread it is marked read at once, and its title and content views are
        // found now and handed to GrayColorRunnable, which the handler runs 1000 ms later. The
        // detail screen receives the module key as "from", the row position, pageId 7 and the post
        // itself as "item".
        InteractionSummary divisionVolksItem = (InteractionSummary) items.get(position);
        if (!divisionVolksItem.isRead()) {
            // 在读取详情之后，更改未读状态
            final TextView title = (TextView)view.findViewById(R.id.tv_module_detail_knowledge_item_question);
            final TextView content = (TextView)view.findViewById(R.id.tv_module_detail_knowledge_item_content);
            handler.postDelayed(new GrayColorRunnable(this, title, content), 1000);
            divisionVolksItem.setRead(true);
        }
        // 实例化Intent
        Intent intent = new Intent(this, ItemDetailKnowledgeActivity.class);
        // 将上一个Activity的名称传递过去
        intent.putExtra("from", getModuleKey());
        // 将该碎片的位置告知下一个Activity
        intent.putExtra("position", position);
        intent.putExtra("pageId", 7);
        // 将点击item的数据传递过去
        intent.putExtra("item", divisionVolksItem);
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
    public void onListItemLongClick(View itemView, int position) {
        // Only the positive button acts, through DeleteDialogClickListener with the pressed
        // position; the negative button has a null listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除帖子");
        builder.setMessage("确定要删除此帖子?");
        builder.setPositiveButton("确定", new DeleteDialogClickListener(this, position));
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public void onLoadMore() {
        // The list holds only posts, so the full size is compared: 15 posts with pageLimit 20
        // request page pageIndex + 1, while 20 posts call completeRefresh.
        if (items.size() < pageLimit) {
            pageIndex = pageIndex + 1;
            loadingMore = true;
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
        // 注销UpdateBroadcastReceiver
        unregisterReceiver(receiver);
        // 保存本模块的离线时间
        InteractionUtils.saveLastOfflineTime(getContext(), "know");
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
