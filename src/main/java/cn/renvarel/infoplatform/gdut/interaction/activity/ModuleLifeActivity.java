/*
 * Lists life-module posts for a type and keyword, loading pages on a MemberListWorker thread and
 * handling its results through a Handler built on LifeMessageHandler. onCreate order matters:
 * helpers first so the first load can show loadingDialog, then a LifeUpdateReceiver for five
 * update actions, then the empty list, the LifeItemAdapter and the first load. onDestroy
 * unregisters that receiver and the push receiver and saves the module's offline time under
 * "life". A tap marks a post read and opens ItemDetailLifeActivity, a long press confirms
 * deletion, back presses release the adapter's player, and the three show methods switch the type
 * filter and reload from page 0.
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
import cn.renvarel.infoplatform.gdut.interaction.adapter.LifeItemAdapter;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionNotice;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.worker.MemberListWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.SelectMemberWorker;

import java.util.ArrayList;

/**
 * 生活模块的帖子列表界面
 */
public class ModuleLifeActivity extends BaseModuleDetailActivity {

    /**
     * Raw list handed to LifeItemAdapter; entries are read back as InteractionNotice.
     */
    ArrayList items;
    LifeItemAdapter adapter;
    /**
     * pageIndex is sent with each load; onLoadMore compares the list size with pageLimit.
     */
    int pageIndex, pageLimit;
    /**
     * Set true when onLoadMore asks for another page.
     */
    boolean loadingMore;
    Toaster toaster;
    LoadingDialog loadingDialog;
    /**
     * Checked so a second load cannot start while one is running.
     */
    private MemberListWorker loadThread;
    SelectMemberWorker selectThread;
    Handler handler = new Handler(new LifeMessageHandler(this));
    /**
     * Filter sent with each load; taken from the "type" extra, then replaced by "0", "1" or "2" in
     * the show methods.
     */
    private String type;
    /**
     * From the "keyword" extra and sent unchanged with every load.
     */
    private String keyword;
    /**
     * Kept so onDestroy unregisters the same instance it registered.
     */
    private LifeUpdateReceiver receiver;

    /**
     * Skipped entirely, dialog included, while an earlier load thread is alive; otherwise sends
     * the current type, keyword and pageIndex.
     */
    void loadData(boolean showDialog) {
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new MemberListWorker("life", getCurrentUserId(), type, keyword,
                    String.valueOf(pageIndex), handler);
            loadThread.start();
            if (showDialog && !isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void initHelpers() {
        toaster = new Toaster(this);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Registered once in onCreate and paired with unregisterReceiver in onDestroy.
     */
    private void registerUpdateReceiver() {
        receiver = new LifeUpdateReceiver(this);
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
        loadData(true);
    }

    private void initAdapter() {
        items = new ArrayList();
        // Also passes isParticipateFrom(), the current user id and user name to the adapter.
        adapter = new LifeItemAdapter(this, items, isParticipateFrom(), getCurrentUserId(), getUserName());
        setListAdapter(adapter);
    }

    private void initLoading() {
        showLoadingState();
    }

    @Override
    public void onListItemClick(View view, int position) {
        // An unread post is marked read at once; its content view is found now and passed to
        // LifeTextColorTask, which the handler runs 1000 ms later. The detail screen gets the
        // module key as "from", the row position, pageId 5 and the post as "item".
        InteractionNotice mInteractionNotice = (InteractionNotice) items.get(position);
        if (!mInteractionNotice.isRead()) {
            // 在读取详情之后，更改未读状态
            final TextView content = (TextView)view.findViewById(R.id.tv_module_detail_life_item_content);
            handler.postDelayed(new LifeTextColorTask(this, content), 1000);
            mInteractionNotice.setRead(true);
        }
        // 实例化Intent
        Intent intent = new Intent(this, ItemDetailLifeActivity.class);
        // 将上一个Activity的名称传递过去
        intent.putExtra("from", getModuleKey());
        // 将该碎片的位置告知下一个Activity
        intent.putExtra("position", position);
        intent.putExtra("pageId", 5);
        // 将点击item的数据传递过去
        intent.putExtra("item", mInteractionNotice);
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
        // Only the positive button acts, via LifeRefreshClickListener with the pressed position;
        // the negative button's null listener just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除帖子");
        builder.setMessage("确定要删除此帖子?");
        builder.setPositiveButton("确定", new LifeRefreshClickListener(this, position));
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public void onLoadMore() {
        // Only posts are in the list, so its full size is compared: 12 posts with pageLimit 20
        // request the next page, while 20 posts call completeRefresh.
        if (items.size() < pageLimit) {
            pageIndex = pageIndex + 1;
            loadingMore = true;
            loadData(false);
        } else
            completeRefresh();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        adapter.releasePlayer();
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
        // super.onDestroy runs first, then receivers are unregistered and the offline time is
        // stored.
        super.onDestroy();
        // 取消注册广播接收器
        unregisterPushReceiver();
        // 注销LifeUpdateReceiver
        unregisterReceiver(receiver);
        // 保存本模块的离线时间
        InteractionUtils.saveLastOfflineTime(getContext(), "life");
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
