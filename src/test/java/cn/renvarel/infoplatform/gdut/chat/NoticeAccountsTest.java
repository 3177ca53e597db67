/*
 * Robolectric tests of notice accounts, with alice logged in before each one. The tests create an
 * account and reject a duplicate name. They publish a notice to picked followers and follow its
 * read state and replies. They rename an account, change its avatar and members, and dissolve it.
 * They also read and answer notices from a followed account, then stop following it. Screens are
 * driven by clicks and by direct calls; screens started for a result are answered through
 * ChatTestSupport.answer. Outcomes are read from toasts, list rows, bob's relay inbox and
 * HttpRequester posts to the test server. ChatRoutes.reset after each test undoes the account
 * changes, whose counts other tests assert.
 */
package cn.renvarel.infoplatform.gdut.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.GridView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.CreateNoticeIdActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ExitGroupDialog;
import cn.renvarel.infoplatform.gdut.chat.activity.MyNoticeIdMumberActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.MyNotificationActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.NoticeIdInfoActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.NoticePickContactsActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ReceiveNoticeNoInfoActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ReceiveNotificationActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ReceiveNotificationListActivity;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.ChatRoutes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeAccountsTest {

    @After
    public void resetAccounts() {
        // Without this reset, the Chess Club account or a dissolved account would break the tile
        // counts other tests expect (e.g. exactly 2 in manageANoticeAccountAndItsMembers).
        ChatRoutes.reset();
    }

    @Test
    public void createANoticeAccountAndSeeItListed() throws Exception {
        ChatTestSupport.login("alice@example.com");
        CreateNoticeIdActivity create = Robolectric.buildActivity(CreateNoticeIdActivity.class).setup().get();
        // Called directly with a null view; with both fields empty it must only show the
        // validation toast.
        create.createNoticeId(null);
        assertEquals("通知名称或者简介不能为空", ShadowToast.getTextOfLatestToast());
        create.<EditText>findViewById(R.id.edit_im_publish_title).setText("Chess Club");
        create.<EditText>findViewById(R.id.edit_im_publish_content).setText("Games every Friday");
        create.createNoticeId(null);
        AppTestSupport.waitUntil(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));

        create.<EditText>findViewById(R.id.edit_im_publish_title).setText("Chess Club");
        create.<EditText>findViewById(R.id.edit_im_publish_content).setText("again");
        // Creating the same name a second time must yield the duplicate toast, and the latest
        // dialog must no longer be showing on that path.
        create.createNoticeId(null);
        AppTestSupport.waitUntil(() -> "已经存在啦，亲不用重复建啦".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        MyNotificationActivity mine = Robolectric.buildActivity(MyNotificationActivity.class).setup().get();
        GridView grid = mine.findViewById(R.id.my_notice_list);
        // The grid fills asynchronously, so the test waits for at least 3 tiles before checking
        // that both an existing account and the new one are listed.
        AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3);
        List<String> tiles = ChatTestSupport.rows(grid);
        assertTrue(tiles.toString(), tiles.toString().contains("Class Notes") && tiles.toString().contains("Chess Club"));
    }
    @Test
    public void publishANoticeToPickedFollowersAndSeeItsHistory() throws Exception {
        ChatTestSupport.login("alice@example.com");
        // This intent also opens the history screen later, so both screens work on account 1002.
        android.content.Intent opening = new android.content.Intent().putExtra("noticeId", "1002")
                .putExtra("noticeName", "Class Notes");
        cn.renvarel.infoplatform.gdut.chat.activity.PublishNoticeActivity publish = Robolectric.buildActivity(
                cn.renvarel.infoplatform.gdut.chat.activity.PublishNoticeActivity.class, opening).setup().get();
        android.widget.Button action = publish.findViewById(R.id.im_bt_pick_or_publish);
        // With empty content, the first tap only shows this toast.
        action.performClick();
        assertEquals("发布内容不能为空哦", ShadowToast.getTextOfLatestToast());
        publish.<EditText>findViewById(R.id.edit_publish_title).setText("Exam");
        publish.<EditText>findViewById(R.id.edit_publish_content).setText("Room 101 at 9");
        // The one button both picks receivers and publishes. It is clicked until its label reads
        // "确定发布", and answer then takes the receiver-picking screen those clicks started for
        // result.
        AppTestSupport.waitUntil(() -> {
            action.performClick();
            return "确定发布".contentEquals(action.getText());
        });
        // The pick screen must list Bob first; pick-all then finish returns a result that sets the
        // receiver count label to end with "1人".
        ChatTestSupport.answer(publish, cn.renvarel.infoplatform.gdut.chat.activity.PublishNoticePickReceiverActivity.class,
                pick -> {
                    android.widget.ListView list = pick.findViewById(R.id.im_publish_pick_list);
                    assertTrue(ChatTestSupport.rows(list).toString(), ChatTestSupport.rows(list).get(0).contains("Bob"));
                    pick.findViewById(R.id.im_pick_all_receivers_tv).performClick();
                    pick.findViewById(R.id.im_contact_add_user_finish).performClick();
                });
        assertTrue(publish.<android.widget.TextView>findViewById(R.id.im_publish_receiver_num_tv).getText().toString()
                .endsWith("1人"));
        // This click publishes. inboxOfQuietly treats a relay error as an empty inbox, so the wait
        // keeps polling until bob's copy arrives.
        action.performClick();
        AppTestSupport.waitUntil(() -> ChatTestSupport.inboxOfQuietly("bob").length() > 0);
        // The first message taken is the notice: msgType 2, the typed title, and noticeId 1002;
        // its noticeMsgId is reused below as belongTo.
        org.json.JSONObject notice = ChatTestSupport.lastInbox.getJSONObject(0);
        assertEquals(2, notice.getJSONObject("ext").getInt("msgType"));
        assertEquals("Exam", notice.getJSONObject("ext").getString("title"));
        assertEquals("1002", notice.getJSONObject("ext").getString("noticeId"));

        cn.renvarel.infoplatform.gdut.chat.dao.PublishNoticeDao store = new cn.renvarel.infoplatform.gdut.chat.dao.PublishNoticeDao(publish);
        // Waits until the local store records exactly one message id for 1002, so the history
        // screen opens with a row to show.
        AppTestSupport.waitUntil(() -> store.getMsgIdsByNoticeId("1002").size() == 1);
        cn.renvarel.infoplatform.gdut.chat.activity.PublishNoticeHistoryActivity history = Robolectric.buildActivity(
                cn.renvarel.infoplatform.gdut.chat.activity.PublishNoticeHistoryActivity.class, opening).setup().get();
        android.widget.ListView sent = history.findViewById(R.id.receive_notice_list);
        AppTestSupport.waitUntil(() -> sent.getAdapter() != null && sent.getAdapter().getCount() == 1);
        assertTrue(ChatTestSupport.rows(sent).toString(), ChatTestSupport.rows(sent).get(0).contains("Exam"));

        // Clicking the history row starts PublishConditionActivity; that started intent builds the
        // screen.
        sent.getAdapter().getView(0, null, sent).performClick();
        android.content.Intent state = org.robolectric.Shadows.shadowOf(history).getNextStartedActivity();
        cn.renvarel.infoplatform.gdut.chat.activity.PublishConditionActivity condition = Robolectric.buildActivity(
                cn.renvarel.infoplatform.gdut.chat.activity.PublishConditionActivity.class, state).setup().get();
        android.widget.ListView receivers = condition.findViewById(R.id.condition_list);
        AppTestSupport.waitUntil(() -> ChatTestSupport.rows(receivers).toString().contains("Bob"));
        // Bob's row reads 未读 until bob acks the notice's msg_id on the relay; after deliver, the
        // open screen must show 已读.
        assertTrue(ChatTestSupport.rows(receivers).toString(), ChatTestSupport.rows(receivers).get(0).contains("未读"));
        String bob = ChatTestSupport.relay("login", "user", "bob").getString("session");
        ChatTestSupport.relay("ack", "session", bob, "to", "alice", "msgid", notice.getString("msg_id"));
        ChatTestSupport.deliver();
        assertTrue(ChatTestSupport.rows(receivers).toString(), ChatTestSupport.rows(receivers).get(0).contains("已读"));
        // A msgType 5 reply pointing at the notice through toMsgId and at its noticeMsgId through
        // belongTo must appear in Bob's row followed by a "回复" button.
        ChatTestSupport.sendAs("bob", "alice", "Which floor?", new JSONObject().put("msgType", 5)
                .put("toMsgId", notice.getString("msg_id")).put("fromUserId", "bob").put("fromUserNick", "Bob")
                .put("fromUserNo", "bob@example.com").put("belongTo", notice.getJSONObject("ext").getString("noticeMsgId")).put("noticeId", "1002"));
        ChatTestSupport.deliver();
        assertTrue(ChatTestSupport.rows(receivers).toString(), ChatTestSupport.rows(receivers).get(0).contains("Which floor?|回复|"));
        receivers.getAdapter().getView(0, null, receivers).findViewById(R.id.im_condition_bt_reply).performClick();
        ShadowAlertDialog.getLatestAlertDialog().<EditText>findViewById(R.id.im_receive_info_reply_et_content).setText("First");
        // After the positive button, the row must show the reply as "回复@BobFirst" and the button
        // label must turn to "已回复".
        confirm();
        AppTestSupport.waitUntil(() -> ChatTestSupport.rows(receivers).get(0).contains("回复@BobFirst"));
        assertTrue(ChatTestSupport.rows(receivers).toString(), ChatTestSupport.rows(receivers).get(0).contains("Which floor?|已回复|"));

        // Removing the history and confirming must empty the list and also delete the notice from
        // the chat client, so getMessage returns null.
        history.findViewById(R.id.im_publish_notice_container_remove).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ChatTestSupport.idleFor(100);
        assertEquals(0, sent.getAdapter().getCount());
        assertEquals(null, com.easemob.chat.EMChatManager.getInstance().getMessage(notice.getString("msg_id")));
    }

    @Test
    public void manageANoticeAccountAndItsMembers() throws Exception {
        ChatTestSupport.login("alice@example.com");
        MyNotificationActivity mine = Robolectric.buildActivity(MyNotificationActivity.class).setup().get();
        GridView grid = mine.findViewById(R.id.my_notice_list);
        // alice starts with exactly two accounts; the first tile opens NoticeIdInfoActivity with
        // the intent it started.
        AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(0, null, grid).performClick();
        NoticeIdInfoActivity info = Robolectric.buildActivity(NoticeIdInfoActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        EditText name = info.findViewById(R.id.im_mine_receive_no_info_tv_name);
        name.setText("");
        info.findViewById(R.id.im_mine_notice_no_info_alter_bt).performClick();
        // An empty name must be rejected with a toast after the confirm dialog.
        confirm();
        assertEquals("通知号、简介不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("Class 1 Notes");
        info.findViewById(R.id.im_mine_notice_no_info_alter_bt).performClick();
        confirm();
        AppTestSupport.waitUntil(() -> "修改通知信息成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Class 1 Notes", info.<TextView>findViewById(R.id.im_mine_notice_no_info_notice_name).getText().toString());

        // avatar: the gallery pick (403), the crop (404) whose picture is uploaded
        info.findViewById(R.id.im_mine_notice_avatar).performClick();
        // 403 is the request code the gallery pick is started with.
        assertEquals(403, shadowOf(info).getNextStartedActivityForResult().requestCode);
        // ImageLoader makes this folder; its static path may stem from an earlier test's sandbox
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "infoplatform/gdut/image").mkdirs();
        info.cropImage(android.net.Uri.parse("file:///sdcard/picked.jpg")); // what the 403 answer leads to
        // cropImage starts the crop for result; returning RESULT_OK with a 150x150 bitmap in the
        // "data" extra makes the screen upload it.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", picture));
        AppTestSupport.waitUntil(() -> "更改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String[] me = {"alice@example.com"};
        // Asks the server for alice's accounts; the first one's inform_avatar must now end in
        // ".jpg".
        String mineNow = new HttpRequester().post(new String[] {"user_no"}, me,
                "http://api.example/index.php/inform_c/getUserInformNoList");
        assertTrue(mineNow, new JSONArray(mineNow).getJSONObject(0).getString("inform_avatar").endsWith(".jpg"));

        // members: Bob follows; kick him, then pull him back from the friends
        info.findViewById(R.id.im_iv_mine_notice_no_number).performClick();
        MyNoticeIdMumberActivity members = Robolectric.buildActivity(MyNoticeIdMumberActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        GridView cells = members.findViewById(R.id.im_mine_notice_info_gridview);
        // Three cells are expected: Bob, then the add and kick cells. Tapping the kick cell (index
        // 2) and then Bob's avatar removes him, which leaves two cells.
        AppTestSupport.waitUntil(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 3);
        assertEquals("[Bob|, 添加|, 踢人|]", ChatTestSupport.rows(cells).toString());
        cells.getAdapter().getView(2, null, cells).findViewById(R.id.im_mumber_avatar_Iv).performClick();
        cells.getAdapter().getView(0, null, cells).findViewById(R.id.im_mumber_avatar_Iv).performClick();
        AppTestSupport.waitUntil(() -> cells.getAdapter().getCount() == 2);
        // The server's follower list for 1002 must now answer with the literal text "EMPTY".
        assertEquals("EMPTY", new HttpRequester().post(new String[] {"user_no", "inform_no"}, new String[] {me[0], "1002"},
                "http://campus-info.example/index.php/inform_c/getInformNoAcceptList"));

        // With Bob gone, cell 0 is the add cell. In the pick list Bob is at index 1, and he is
        // selected by an item click on position 1 before finishing.
        cells.getAdapter().getView(0, null, cells).findViewById(R.id.im_mumber_avatar_Iv).performClick();
        ChatTestSupport.answer(members, NoticePickContactsActivity.class, pick -> {
            ListView list = pick.findViewById(R.id.list);
            assertTrue(ChatTestSupport.rows(list).get(1).contains("Bob"));
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            pick.findViewById(R.id.im_contact_add_user_finish).performClick();
        });
        // The answered result must put Bob back as the first of three cells.
        AppTestSupport.waitUntil(() -> cells.getAdapter().getCount() == 3);
        assertTrue(ChatTestSupport.rows(cells).get(0).contains("Bob"));

        // dissolve through the ExitGroupDialog
        info.findViewById(R.id.im_mine_notice_no_info_exit_notice).performClick();
        // Answers the started ExitGroupDialog by calling logout(null) on it; the info screen
        // finishes and alice's account list becomes "[]".
        ChatTestSupport.answer(info, ExitGroupDialog.class, dialog -> dialog.logout(null));
        AppTestSupport.waitUntil(info::isFinishing);
        assertEquals("删除通知号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", new HttpRequester().post(new String[] {"user_no"}, me,
                "http://api.example/index.php/inform_c/getUserInformNoList"));
    }

    @Test
    public void followedAccountItsNoticesRepliesAndQuit() throws Exception {
        ChatTestSupport.login("alice@example.com");
        ReceiveNotificationListActivity followed = Robolectric.buildActivity(ReceiveNotificationListActivity.class).setup().get();
        GridView grid = followed.findViewById(R.id.im_receive_notice_list);
        // alice follows exactly one account; its tile opens the info screen, whose admin name
        // loads asynchronously, hence the wait.
        AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertTrue(ChatTestSupport.rows(grid).get(0).contains("Sports Club"));
        grid.getAdapter().getView(0, null, grid).performClick();
        ReceiveNoticeNoInfoActivity info = Robolectric.buildActivity(ReceiveNoticeNoInfoActivity.class,
                shadowOf(followed).getNextStartedActivity()).setup().get();
        TextView admin = info.findViewById(R.id.im_receive_no_info_tv_admin);
        AppTestSupport.waitUntil(() -> "Bob".contentEquals(admin.getText()));
        assertEquals("Weekly matches and training",
                info.<TextView>findViewById(R.id.im_receive_no_info_tv_introduction).getText().toString());

        // Bob's notice arrives while its screen is open; Alice confirms and replies once, Bob answers
        Intent opening = new Intent().putExtra("noticeName", "Sports Club").putExtra("noticeId", "1001");
        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        org.robolectric.android.controller.ActivityController<ReceiveNotificationActivity> screen =
                Robolectric.buildActivity(ReceiveNotificationActivity.class, opening).setup();
        ReceiveNotificationActivity notices = screen.get();
        // sendAs returns the relay msg_id, which the reply sent from the app must carry back as
        // toMsgId.
        String noticeMsg = ChatTestSupport.sendAs("bob", "alice", "Training at 5", new JSONObject().put("msgType", 2)
                .put("title", "Training").put("noticeId", "1001").put("noticeName", "Sports Club")
                .put("noticeMsgId", "17000000000001234567").put("userNo", "bob@example.com"));
        ChatTestSupport.deliver();
        ListView list = notices.findViewById(R.id.receive_notice_list);
        assertEquals(1, list.getAdapter().getCount());
        // The row must show the title, then the body, then the "请确认已读" prompt, in that order.
        assertTrue(ChatTestSupport.rows(list).toString(), ChatTestSupport.rows(list).get(0).matches(".*Training\\|.*Training at 5.*请确认已读.*"));
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.reply_lin).performClick();
        EditText reply = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.im_receive_info_reply_et_content);
        // Confirming with an empty reply must only show this toast.
        confirm();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        reply.setText("See you there");
        confirm();
        AppTestSupport.waitUntil(() -> ChatTestSupport.rows(list).get(0).contains("已回复"));
        assertTrue(ChatTestSupport.rows(list).toString(), ChatTestSupport.rows(list).get(0).contains("See you there|"));
        // The relayed reply must be msgType 5, point at the notice by toMsgId, and carry its
        // noticeMsgId as belongTo.
        AppTestSupport.waitUntil(() -> ChatTestSupport.inboxOfQuietly("bob").length() > 0);
        JSONObject sent = ChatTestSupport.lastInbox.getJSONObject(0).getJSONObject("ext");
        assertEquals(5, sent.getInt("msgType"));
        assertEquals(noticeMsg, sent.getString("toMsgId"));
        assertEquals("17000000000001234567", sent.getString("belongTo"));
        // Bob's answer carries the same toMsgId and belongTo, so it is drawn under the first
        // notice's row.
        ChatTestSupport.sendAs("bob", "alice", "Bring shoes", new JSONObject().put("msgType", 5).put("toMsgId", noticeMsg)
                .put("fromUserId", "bob").put("fromUserNick", "Bob").put("fromUserNo", "bob@example.com")
                .put("belongTo", "17000000000001234567").put("noticeId", "1001"));
        ChatTestSupport.deliver();
        assertTrue(ChatTestSupport.rows(list).toString(), ChatTestSupport.rows(list).get(0).contains("Bring shoes"));
        // a second notice, replied once, drawn on the recycled row of the first (which has both replies)
        ChatTestSupport.sendAs("bob", "alice", "Match on Sunday", new JSONObject().put("msgType", 2)
                .put("title", "Match").put("noticeId", "1001").put("noticeName", "Sports Club")
                .put("noticeMsgId", "17000000000001234568").put("userNo", "bob@example.com"));
        ChatTestSupport.deliver();
        // The test does not fix the row order of the two notices, so the Match row's index is
        // taken from which row contains "Match".
        int match = ChatTestSupport.rows(list).get(0).contains("Match") ? 0 : 1;
        list.getAdapter().getView(match, null, list).findViewById(R.id.reply_lin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().<EditText>findViewById(R.id.im_receive_info_reply_et_content).setText("OK");
        confirm();
        AppTestSupport.waitUntil(() -> ChatTestSupport.rows(list).get(match).contains("已回复"));
        // Waits for the reply to reach bob, which also takes it out of his inbox.
        AppTestSupport.waitUntil(() -> ChatTestSupport.inboxOfQuietly("bob").length() > 0);
        // Builds a view for the first notice, which shows Bob's answer. Rebinding it for the Match
        // row, which has no answer from Bob, must hide the other-reply area.
        android.view.View recycled = list.getAdapter().getView(1 - match, null, list);
        list.getAdapter().getView(match, recycled, list);
        assertEquals(android.view.View.GONE, recycled.findViewById(R.id.receive_other_reply_lin).getVisibility());

        // Destroying the screen must leave exactly one fewer registered receiver on the
        // application.
        int listening = shadowOf(notices.getApplication()).getRegisteredReceivers().size();
        screen.pause().stop().destroy(); // a closed screen no longer takes (and aborts) the broadcasts
        assertEquals(listening - 1, shadowOf(notices.getApplication()).getRegisteredReceivers().size());

        // The quit button must finish the info screen, show the toast, and leave alice following
        // no account on the server ("[]").
        info.findViewById(R.id.im_look_btn_finish_receive).performClick();
        AppTestSupport.waitUntil(info::isFinishing);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", new HttpRequester().post(new String[] {"from_user_no"}, new String[] {"alice@example.com"},
                "http://api.example/index.php/inform_c/getUserAcceptInformNoList"));
    }

    private static void confirm() {
        // Clicks the positive button of the latest AlertDialog, then idles the main looper 10 ms
        // so work the click posts has run before the caller checks toasts or rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatTestSupport.idleFor(10);
    }
}
