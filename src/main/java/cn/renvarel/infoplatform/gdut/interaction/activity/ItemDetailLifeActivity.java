/*
 * Shows a life post and its replies in one list: entry 0 is the post from the "item" extra, and
 * later entries are replies that a JoinedListWorker of kind "life" loads page by page. Text
 * replies go through a CreateTeamWorker and voice replies through an AttachmentUploadWorker, which
 * posts the recorded file with form fields. All three workers report to a main-thread handler
 * backed by ItemDetailLifeHandler, and at most one of each runs at a time. selectedIndex picks the
 * reply target, and anonymous entries get the fixed anonymous label instead of their time in some
 * hints and in sent text.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.adapter.DetailItemAdapter;
import cn.renvarel.infoplatform.gdut.interaction.adapter.LifeOwnerReplyListener;
import cn.renvarel.infoplatform.gdut.interaction.adapter.ReplyCallback;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionBase;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionNotice;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.worker.AttachmentUploadWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.CreateTeamWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.JoinedListWorker;

import java.util.ArrayList;

public class ItemDetailLifeActivity extends BaseDetailActivity implements
        LifeOwnerReplyListener, ReplyCallback {

    /**
     * Entry 0 is the post and replies follow, so items.size() - 1 counts loaded replies.
     */
    ArrayList items;
    int pageIndex;
    int pageLimit;
    DetailItemAdapter adapter;
    InteractionNotice lifeItem;

    Toaster toaster;
    LoadingDialog loadingDialog;

    private AttachmentUploadWorker voiceThread;
    private JoinedListWorker loadThread;
    private CreateTeamWorker replyThread;

    /**
     * Index into items of the reply target; 0 means the post itself.
     */
    private int selectedIndex = 0;
    private Handler handler = new Handler(new ItemDetailLifeHandler(this));

    /**
     * names and values are parallel arrays: the entry at each position of one is sent with the
     * entry at the same position of the other, so any new field must go into both at the same
     * index. The content field carries only the target's "@<time>:" prefix, while the audio itself
     * is the file at filePath.
     */
    private void uploadVoice(String filePath, String duration,
            boolean needProgressDialog) {
        String topicTitle = lifeItem.getPostId();
        String fromUserNo = getUserNo();
        String fromNickname = getNickname();
        String toUserNo = ((InteractionBase) items.get(selectedIndex)).getId();
        String id = "@" + ((InteractionBase) items.get(selectedIndex)).getTime() + ":";

        // A submit while an upload is still running is dropped, and no dialog appears for it.
        if (voiceThread == null || !voiceThread.isAlive()) {
            String[] names = {"il_id", "ilr_sn", "from_user_no", "user_nickname", "to_user_no", "content", "voice_length"};
            String[] values = {topicTitle, getSessionId(), fromUserNo, fromNickname, toUserNo, id, duration};
            // Logs every form value, session id included, under the "dxr" tag.
            Log.i("dxr", ItemDetailLifeActivity.class.getSimpleName() + "--" + "il_id--" + topicTitle + "| ilr_sn--"
                    + getSessionId() + "| from_user_no--" + fromUserNo + "| user_nickname--" + fromNickname +
                    "| to_user_no--" + toUserNo + "| content--" + id + "| voice_length--" + duration);

            voiceThread = new AttachmentUploadWorker(names, values, filePath,
                    "http://app-server.example/index.php/interlife_c/insertInterLifeCommentVoice", 3, handler);
            voiceThread.start();

            // onSubmit always passes true, so voice replies show the dialog once the upload has
            // started.
            if (needProgressDialog)
                loadingDialog.show();
        }
    }

    void loadData(boolean isPublish, String op) {
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new JoinedListWorker("life", getUserNo(),
                    lifeItem.getPostId(), String.valueOf(pageIndex), op,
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
        // Requires the "item" extra to be an InteractionNotice, because lifeItem is dereferenced
        // on the next line.
        lifeItem = (InteractionNotice) getIntent().getSerializableExtra("item");
        setShareInfo(lifeItem.getShareTitle(), lifeItem.getShareUrl());

        items = new ArrayList();
        items.add(lifeItem);

        // The worker starts before the adapter exists; its result is handled through the
        // main-thread queue after onCreate returns.
        loadData(true, "1");
        initAdapter();
    }

    private void initAdapter() {
        adapter = new DetailItemAdapter(this, items, getPosition(),
                getUserNo(), getNickname());
        adapter.setReplyListener(this);
        adapter.setReplyCallback(this);
        setDialogueAdapter(adapter);
    }

    private void initButtons() {
        showLoadingState();

        // When the selected entry's isAnonymous() is true, the fixed anonymous label is used in
        // place of its time.
        if (((InteractionBase) items.get(selectedIndex)).isAnonymous())
            setReplyHint("@匿名发布");
        else
            setReplyHint("@" + ((InteractionBase) items.get(selectedIndex)).getTime());
    }

    @Override
    public void onReplyClick(int index, View layout) {
        selectedIndex = index;

        // Unlike initButtons, onRelease and resetReplyView, this hint always uses the entry's
        // time, even for an anonymous entry.
        setReplyHint("@" + ((InteractionBase) items.get(selectedIndex)).getTime());
        requestReplyFocus();
        showKeyboard();
    }

    @Override
    public void onRelease() {
        String replyText = getReplyText();
        if (replyText != null && !replyText.equals("")) {
            String topicTitle = lifeItem.getPostId();
            String replyTime = InteractionUtils.getTimestamp();
            String fromUserNo = getUserNo();
            String fromNickname = getNickname();
            // Example: "hi" sent to an anonymous entry goes out as "@匿名发布: hi", and sent to an
            // entry timed "10:05" as "@10:05: hi".
            String toUserNo = ((InteractionBase) items.get(selectedIndex)).getId();

            // The same rule as the hint in initButtons: anonymous entries get the anonymous label,
            // others get "@<time>: ".
            if (((InteractionBase) items.get(selectedIndex)).isAnonymous())
                replyText = "@匿名发布: " + replyText;
            else
                replyText = "@" + ((InteractionBase) items.get(selectedIndex)).getTime() + ": " + replyText;

            // A send while another is still running is dropped; otherwise the dialog is shown for
            // the send.
            if (replyThread == null || !replyThread.isAlive()) {
                replyThread = new CreateTeamWorker(
                        "life", topicTitle, replyTime, fromUserNo, fromNickname, toUserNo, replyText, "0", "0", handler);
                replyThread.start();

                loadingDialog.show();
            }
        } else {
            toaster.showToast("评论不能为空");
        }
    }

    @Override
    public void onSubmit(String filePath, String duration) {
        uploadVoice(filePath, duration, true);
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
        // With pageLimit 10 and 4 replies (5 items), the next page is requested; with 10 replies,
        // finishLoadMore ends the gesture. While a load is running, nothing happens and pageIndex
        // stays where it is.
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
    public void onLifeOwnerReply(View layout) {
        // Always targets the post, and the hint uses the post's time even when the post is
        // anonymous.
        selectedIndex = 0;
        setReplyHint("@" + ((InteractionBase) items.get(selectedIndex)).getTime());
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
        if (((InteractionBase) items.get(selectedIndex)).isAnonymous())
            setReplyHint("@匿名发布");
        else
            setReplyHint("@" + ((InteractionBase) items.get(selectedIndex)).getTime());
    }
}
