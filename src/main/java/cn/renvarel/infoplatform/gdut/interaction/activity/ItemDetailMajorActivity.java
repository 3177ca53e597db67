/*
 * Shows one major-module post followed by its replies, loading pages of replies on a
 * JoinedListWorker thread and sending new replies on a CreateTeamWorker thread, both reporting
 * back through one Handler built on ItemDetailMajorHandler. onCreate runs initHelpers before
 * readIntentExtras because the first load may already show loadingDialog; readIntentExtras then
 * puts the post at index 0 of items and builds the adapter around that list. selectedIndex records
 * which entry the next reply answers: a reply click sets it, the owner-reply callback and
 * resetReplyView return it to 0, and onRelease reads it to build the request.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.adapter.MajorDetailAdapter;
import cn.renvarel.infoplatform.gdut.interaction.adapter.OnMajorOwnerReplyListener;
import cn.renvarel.infoplatform.gdut.interaction.adapter.ReplyCallback;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionBase;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionTopic;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.worker.CreateTeamWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.JoinedListWorker;

import java.util.ArrayList;

/**
 * 专业模块的帖子详情界面
 */
public class ItemDetailMajorActivity extends BaseDetailActivity implements OnMajorOwnerReplyListener, ReplyCallback {

    /**
     * The post received in the "item" extra; its post id keys every load and reply request made
     * here.
     */
    InteractionTopic majorItem;
    /**
     * Holds the post at index 0 and replies after it; raw typed, so entries are cast to
     * InteractionBase whenever read.
     */
    ArrayList items;
    MajorDetailAdapter adapter;

    /**
     * Index into items of the entry the next reply targets; 0 means the post itself.
     */
    private int selectedIndex = 0;

    /**
     * pageIndex is the page number sent with each load; pageLimit is compared with the number of
     * loaded replies in onLoadMore to decide whether another page is requested.
     */
    int pageIndex, pageLimit;

    Toaster toaster;
    LoadingDialog loadingDialog;

    /**
     * Kept so a new load starts only when no earlier load thread is still alive.
     */
    private JoinedListWorker loadThread;
    /**
     * Same guard for replies: a send while a previous reply thread is alive is skipped.
     */
    private CreateTeamWorker replyThread;

    private Handler handler = new Handler(new ItemDetailMajorHandler(this));

    /**
     * Does nothing at all, not even show the dialog, while an earlier load is alive; otherwise
     * starts a load for the current pageIndex with mode passed through unchanged. The dialog
     * appears only when requested, when the activity is not finishing, and when it is not already
     * showing.
     */
    void loadData(boolean loading, String mode) {
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new JoinedListWorker("major", getUserNo(), majorItem.getPostId(), String
                .valueOf(pageIndex), mode, handler);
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

    private void readIntentExtras() {
        // The extra must be present; without it majorItem is null and the next line fails on
        // getPostId.
        majorItem = (InteractionTopic)getIntent().getSerializableExtra("item");
        // The load starts before items and the adapter exist; the handler runs on the main thread,
        // so its results are handled only after onCreate returns.
        loadData(majorItem.isShowDialog(), majorItem.getMode());
        items = new ArrayList();
        items.add(majorItem);
        initAdapter();
    }

    private void initAdapter() {
        // This activity is registered as both the reply listener and the reply callback before the
        // adapter is attached to the screen.
        adapter = new MajorDetailAdapter(this,
                items, getPosition(), getUserNo(), getNickname());
        adapter.setReplyListener(this);
        adapter.setReplyCallback(this);
        setDialogueAdapter(adapter);
    }

    private void initButtons() {
        showLoadingState();
        // selectedIndex is still 0 here, so the hint shows "@" plus the post's own time.
        setReplyHint("@" + ((InteractionBase)items.get(selectedIndex)).getTime());
    }

    @Override
    public void onReplyClick(int position, View view) {
        // position indexes items directly, so position 0 is the post and position 2 is the second
        // reply.
        selectedIndex = position;
        setReplyHint("@" + ((InteractionBase)items.get(selectedIndex)).getTime());
        requestReplyFocus();
        showKeyboard();
    }

    @Override
    public void onRelease() {
        // Null or empty text only shows a toast. Otherwise the target entry's time is embedded in
        // the floor text: time T and reply "ok" give "@T: ok". The post id is sent as console, the
        // target's id as teamId, and both flags as "0". If a reply thread is still alive the text
        // is dropped without any toast.
        String reply = getReplyText();
        if (reply != null && !reply.equals("")) {
            String mode = "major";
            String console = majorItem.getPostId();
            String publishTime = InteractionUtils.getTimestamp();
            String userNo = getUserNo();
            String nickname = getNickname();
            String teamId = ((InteractionBase) items.get(selectedIndex)).getId();
            String floor = "@" + ((InteractionBase) items.get(selectedIndex)).getTime() + ": " + reply;
            String isAnnounce = "0", isFromList = "0";
            if (replyThread == null || !replyThread.isAlive()) {
                replyThread = new CreateTeamWorker(mode, console, publishTime, userNo, nickname, teamId, floor, isAnnounce, isFromList, handler);
                replyThread.start();
            }
        } else
            toaster.showToast("评论不能为空");
    }

    @Override
    public void onSubmit(String replyText, String replyTarget) {
    }

    @Override
    public void onRefresh() {
        // Returns to the first page and sets the inherited needRefresh flag before loading in mode
        // "0" without a dialog.
        pageIndex = 0;
        needRefresh = true;
        loadData(false, "0");
    }

    @Override
    public void onLoadMore() {
        // Subtracting 1 leaves out the post at index 0. With the post plus 10 replies and
        // pageLimit 20, 10 < 20 requests the next page; with 20 replies finishLoadMore is called.
        // pageIndex advances only when a load will actually start, so a call made during a running
        // load skips no page.
        if (items.size() - 1 < pageLimit) {
            if (loadThread == null || !loadThread.isAlive()) {
                pageIndex = pageIndex + 1;
                loadData(false, "0");
            }
        } else
            finishLoadMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化帮助类
        initHelpers();
        // 读取上一个Activity传递过来的intent
        readIntentExtras();
        // 初始化按钮
        initButtons();
    }

    @Override
    public void onMajorOwnerReply(View view) {
        // A reply to the owner always targets the post, index 0.
        selectedIndex = 0;
        setReplyHint("@" + ((InteractionBase)items.get(selectedIndex)).getTime());
        requestReplyFocus();
        showKeyboard();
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

    /**
     * After a reply is published the next reply goes to the post again (index 0).
     */
    void resetReplyView() {
        selectedIndex = 0;
        setReplyHint("@" + ((InteractionBase) items.get(selectedIndex)).getTime());
    }
}
