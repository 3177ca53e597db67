/*
 * Shows a knowledge post and its replies in one list: entry 0 is the post, passed in as the "item"
 * extra, and later entries are replies that a JoinedListWorker of kind "know" loads page by page.
 * Replies are posted by a CreateTeamWorker, and both workers report to a main-thread handler
 * backed by ItemDetailKnowledgeHandler. selectedIndex picks the entry a reply is addressed to and
 * drives the "@<time>" hint. onCreate sets up the helpers, then reads the item and starts loading,
 * then sets the hint, and that order is required.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.adapter.KnowledgeOwnerReplyListener;
import cn.renvarel.infoplatform.gdut.interaction.adapter.OwnerDetailAdapter;
import cn.renvarel.infoplatform.gdut.interaction.adapter.ReplyCallback;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionBase;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionSummary;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.worker.CreateTeamWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.JoinedListWorker;

import java.util.ArrayList;

public class ItemDetailKnowledgeActivity extends BaseDetailActivity implements
        KnowledgeOwnerReplyListener, ReplyCallback {

    /**
     * Entry 0 is the post and replies follow it, so items.size() - 1 is the number of loaded
     * replies.
     */
    ArrayList items;
    int pageIndex;
    int pageLimit;
    OwnerDetailAdapter adapter;
    InteractionSummary knowledgeItem;

    Toaster toaster;
    LoadingDialog loadingDialog;

    private JoinedListWorker loadThread;
    private CreateTeamWorker replyThread;

    /**
     * Index into items of the reply target; 0 means the post itself.
     */
    private int selectedIndex = 0;

    private Handler handler = new Handler(
            new ItemDetailKnowledgeHandler(this));

    void loadData(boolean isPublish, String op) {
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new JoinedListWorker("know", getUserNo(),
                    knowledgeItem.getPostId(), String.valueOf(pageIndex), op,
                    handler);
            loadThread.start();

            if (isPublish && !isFinishing() && !loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    /**
     * Creates only the toaster and the dialog and reads no extras. It must run before initViews,
     * because loadData shows the dialog.
     */
    private void readIntentExtras() {
        toaster = new Toaster(this);
        loadingDialog = new LoadingDialog(getContext());
    }

    private void initViews() {
        // Requires the "item" extra to be an InteractionSummary, because knowledgeItem is
        // dereferenced straight away.
        knowledgeItem = (InteractionSummary) getIntent().getSerializableExtra(
                "item");
        setShareInfo(knowledgeItem.getShareTitle(), knowledgeItem.getShareUrl());

        items = new ArrayList();
        items.add(knowledgeItem);

        // The worker starts before the adapter exists; its result is handled through the
        // main-thread queue after onCreate returns.
        loadData(true, "1");
        initAdapter();
    }

    private void initAdapter() {
        adapter = new OwnerDetailAdapter(this, items, getPosition(),
                getUserNo(), getNickname());
        adapter.setReplyCallback(this);
        adapter.setListener(this);
        setDialogueAdapter(adapter);
    }

    private void initButtons() {
        showLoadingState();

        // items already holds the post, so index 0 is valid here.
        setReplyHint("@" + ((InteractionBase) items.get(selectedIndex)).getTime());
    }

    @Override
    public void onReplyClick(int index, View layout) {
        selectedIndex = index;
        setReplyHint("@" + ((InteractionBase) items.get(selectedIndex)).getTime());
        requestReplyFocus();
        showKeyboard();
    }

    @Override
    public void onRelease() {
        String replyText = getReplyText();
        if (replyText != null && !replyText.equals("")) {
            String topicTitle = knowledgeItem.getPostId();
            String replyTime = InteractionUtils.getTimestamp();
            String fromUserNo = getUserNo();
            String fromNickname = getNickname();
            // The target's getId() is sent as the recipient and its time prefixes the text. For
            // example, "hi" to an entry timed "10:05" becomes "@10:05: hi".
            String toUserNo = ((InteractionBase) items.get(selectedIndex)).getId();
            replyText = "@" + ((InteractionBase) items.get(selectedIndex)).getTime() + ": " + replyText;

            // A press while a reply is still being sent is ignored, and no dialog is shown for
            // this send.
            if (replyThread == null || !replyThread.isAlive()) {
                replyThread = new CreateTeamWorker(
                        "know", topicTitle, replyTime, fromUserNo, fromNickname, toUserNo, replyText, "0", "0", handler);
                replyThread.start();
            }
        } else {
            toaster.showToast("评论不能为空");
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at page 0 with op "0" and no dialog; needRefresh is the inherited flag.
        pageIndex = 0;
        needRefresh = true;
        loadData(false, "0");
    }

    @Override
    public void onLoadMore() {
        // Compares the loaded replies with pageLimit. With pageLimit 20 and 15 replies (16 items),
        // the next page is requested; with 20 replies, finishLoadMore ends the gesture. While a
        // load is running, nothing happens and pageIndex stays where it is.
        if (items.size() - 1 < pageLimit) {
            if (loadThread == null || !loadThread.isAlive()) {
                pageIndex++;
                loadData(false, "0");
            }
        } else
            finishLoadMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        initViews();
        initButtons();
    }

    @Override
    public void onKnowledgeOwnerReply(View layout) {
        // The owner-reply action always addresses the post itself.
        selectedIndex = 0;
        setReplyHint("@" + ((InteractionBase) items.get(selectedIndex)).getTime());
        requestReplyFocus();
        showKeyboard();
    }

    @Override
    public void onSubmit(String filePath, String duration) {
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
