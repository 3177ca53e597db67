/*
 * Shows one team-module post with its replies: JoinedListWorker fetches pages of replies and
 * CreateTeamWorker sends new ones, both posting results to a Handler built on
 * ItemDetailTeamHandler. In onCreate, initHelpers must come first because readIntentExtras may
 * show loadingDialog while starting the first load; readIntentExtras then places the post at index
 * 0 of items and attaches a TeamDetailAdapter. selectedIndex names the entry a reply answers;
 * onReplyClick sets it, resetReplyView returns it to 0, and onRelease uses it to build the
 * request.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.adapter.ReplyCallback;
import cn.renvarel.infoplatform.gdut.interaction.adapter.TeamDetailAdapter;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionBase;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionDetail;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.worker.CreateTeamWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.JoinedListWorker;

import java.util.ArrayList;

/**
 * 组队模块的帖子详情界面
 */
public class ItemDetailTeamActivity extends BaseDetailActivity implements ReplyCallback {

    /**
     * The post from the "item" extra; its post id is sent with every load and reply.
     */
    InteractionDetail teamItem;
    /**
     * Post at index 0 followed by replies; raw typed, so entries are cast to InteractionBase when
     * read.
     */
    ArrayList items;
    TeamDetailAdapter adapter;

    /**
     * Index into items of the reply target; 0 is the post itself.
     */
    private int selectedIndex = 0;

    /**
     * pageIndex is sent with each load; pageLimit decides in onLoadMore whether a further page is
     * requested.
     */
    int pageIndex, pageLimit;

    Toaster toaster;
    LoadingDialog loadingDialog;

    /**
     * Checked before each load so only one load thread runs at a time.
     */
    private JoinedListWorker loadThread;
    /**
     * Checked before each send so a second reply is skipped while one is still in flight.
     */
    private CreateTeamWorker replyThread;

    private Handler handler = new Handler(new ItemDetailTeamHandler(this));

    /**
     * @param loading set to true to show a progress dialog while loading data
     * @param mode "1" for the first load, "0" when refreshing or loading more
     */
    void loadData(boolean loading, String mode) {
        // While an earlier load is alive the whole call is skipped, the dialog included.
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new JoinedListWorker("team", getUserNo(), teamItem.getPostId(), String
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
        // Without this extra teamItem is null and the following loadData call fails on getPostId.
        teamItem = (InteractionDetail)getIntent().getSerializableExtra("item");
        // Results come back through the main-thread handler, so they are handled only after
        // onCreate has finished building items and the adapter.
        loadData(teamItem.isShowDialog(), teamItem.getMode());
        items = new ArrayList();
        items.add(teamItem);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new TeamDetailAdapter(this, items,
                getPosition(), getUserNo(), getNickname());
        // The adapter gets this activity for its helpers and as its reply callback before it is
        // attached to the screen.
        adapter.initHelpers(this);
        adapter.setReplyCallback(this);
        setDialogueAdapter(adapter);
    }

    private void initButtons() {
        showLoadingState();
        // The hint starts on the post, since selectedIndex is 0 here.
        setReplyHint("@" + ((InteractionBase)items.get(selectedIndex)).getTime());
    }

    @Override
    public void onReplyClick(int position, View view) {
        // position indexes items as is: 0 targets the post, 1 the first reply.
        selectedIndex = position;
        setReplyHint("@" + ((InteractionBase)items.get(selectedIndex)).getTime());
        requestReplyFocus();
        showKeyboard();
    }

    @Override
    public void onRelease() {
        // Null or empty text shows a toast instead. Otherwise the floor text embeds the target's
        // time, so time T and reply "hi" give "@T: hi"; the post id is sent as console and the
        // target's id as teamId. A send requested while the previous reply thread is alive is
        // dropped without a toast.
        String reply = getReplyText();
        if (reply != null && !reply.equals("")) {
            // 发送消息
            String mode = "team";
            String console = teamItem.getPostId();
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
        // Restarts at page 0 and sets the inherited needRefresh flag, then loads in mode "0"
        // without a dialog.
        pageIndex = 0;
        needRefresh = true;
        loadData(false, "0");
    }

    @Override
    public void onLoadMore() {
        // The - 1 leaves out the post at index 0: post plus 8 replies with pageLimit 20 requests
        // the next page, while 20 replies end with finishLoadMore. pageIndex is only advanced when
        // a load will start.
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
