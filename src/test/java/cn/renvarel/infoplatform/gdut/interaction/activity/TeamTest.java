/*
 * Tests for the team post's detail screen, run against the local test server. open() goes from the
 * team list to the detail activity. joined() pulls the member list out of the header row, and
 * post() and status() read the server's own record of a post. Each test can therefore check both
 * the screen and the stored join state. Tests log in first, because the join button and the
 * publisher's pick buttons depend on who is viewing. The tests expect these statuses: "1" after
 * joining, "2" once picked, "3" once unpicked, and no entry at all after cancelling.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.notification.NotificationClickHandler;
import com.easemob.chat.EMMessage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import replacement.InteractionRoutes;

/** A team post's detail: join and cancel, the joined list, the publisher picking members; the team notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamTest {

    /**
     * Starts the server once for the class, before any test, because open(), the clicks and post()
     * all go through it.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** Opens the team post with this title from the team list, as a tap on its row does. */
    static ItemDetailTeamActivity open(String title) {
        // The list loads its rows asynchronously, so the next line polls until the wanted title
        // shows up before its index is read.
        ModuleTeamActivity team = Robolectric.buildActivity(ModuleTeamActivity.class,
                ModuleListsTest.moduleIntent(ModuleTeamActivity.class, 2, "组队走起")).setup().get();
        AppTestSupport.waitUntil(() -> ModuleListsTest.indexOf(team.teamAdapter, title, R.id.tv_module_detail_team_item_title) >= 0);
        int at = ModuleListsTest.indexOf(team.teamAdapter, title, R.id.tv_module_detail_team_item_title);
        ListView list = (ListView) team.findViewById(R.id.lv_module_detail_subject_list);
        // The position passed is one more than the adapter index, as in a list with one header row
        // ahead of the adapter rows: a title at adapter index 0 is clicked as list position 1 with
        // id 0.
        list.performItemClick(team.teamAdapter.getView(at, null, list), at + 1, at);
        // The started intent is taken from the list's shadow and passed through
        // ItemDetailTest.delivered before its target class is checked.
        Intent intent = ItemDetailTest.delivered(shadowOf(team).getNextStartedActivity());
        assertEquals(ItemDetailTeamActivity.class.getName(), intent.getComponent().getClassName());
        // The detail is built from that same intent, so it gets the same extras a real tap would
        // pass.
        return Robolectric.buildActivity(ItemDetailTeamActivity.class, intent).setup().get();
    }

    /** The joined list inside the post's header. */
    static ListAdapter joined(ItemDetailTeamActivity detail) {
        // The header is adapter row 0. A null convertView builds a fresh view on every call, so
        // callers fetch it again after a click instead of keeping an old one.
        View header = detail.adapter.getView(0, null, null);
        ListView list = (ListView) header.findViewById(R.id.lv_item_detail_owner_team_item_attened_list);
        // The inner list has header views, so its adapter is a HeaderViewListAdapter. The wrapped
        // adapter gives the member rows without the header offset, so member 0 is position 0.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static JSONObject post(String title) {
        // Reads the server route's stored team posts. get() throws if no title matches, which
        // fails the test at once.
        return InteractionRoutes.posts("team").stream().filter(p -> p.optString("title").equals(title)).findFirst().get();
    }

    /**
     * Scans the post's joins for this user number and returns that entry's status, or null when
     * the user has no join entry.
     */
    static String status(String title, String userNo) throws Exception {
        JSONArray joins = post(title).getJSONArray("joins");
        for (int i = 0; i < joins.length(); i++) {
            if (joins.getJSONObject(i).getString("user_no").equals(userNo)) {
                return joins.getJSONObject(i).getString("status");
            }
        }
        return null;
    }

    static Button action(ListAdapter members, int position) {
        return (Button) members.getView(position, null, null).findViewById(R.id.btn_attended_list_item_selected);
    }

    @Test
    public void joinAndCancelShowInTheJoinedList() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        // The browse count is read before opening, so the assertion can check that one opening
        // adds exactly one read.
        int reads = post("周六羽毛球双打").optInt("browse_count");
        ItemDetailTeamActivity detail = open("周六羽毛球双打");
        // Waits for one existing member and two adapter rows: the header plus one reply.
        AppTestSupport.waitUntil(() -> joined(detail).getCount() == 1 && detail.adapter.getCount() == 2);
        // one opening: one read, and the reply once
        Thread.sleep(300);
        // The sleep and the looper drain give any late second request or duplicate reply time to
        // land, so the checks below would catch a double count.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(reads + 1, post("周六羽毛球双打").optInt("browse_count"));
        assertEquals(2, detail.adapter.getCount());
        assertEquals("回复Bob: 我带球拍", ((TextView) detail.adapter.getView(1, null, null)
                .findViewById(R.id.tv_item_detail_normal_item_reply_content)).getText().toString());
        View row = joined(detail).getView(0, null, null);
        assertEquals("Carol", ((TextView) row.findViewById(R.id.tv_attended_list_item_user_name)).getText().toString());
        // An applicant who has not been picked shows the waiting label on the button.
        assertEquals("等待中", ((Button) row.findViewById(R.id.btn_attended_list_item_selected)).getText().toString());
        View header = detail.adapter.getView(0, null, null);
        assertEquals("地点[东区体育馆]", ((TextView) header.findViewById(R.id.tv_item_detail_owner_team_item_location)).getText().toString());
        Button join = (Button) header.findViewById(R.id.btn_item_detail_owner_team_item_attend);
        assertEquals("参加", join.getText().toString());

        // Joining must show its success toast and grow the member list to two before the server
        // record is checked.
        join.performClick();
        AppTestSupport.waitUntil(() -> "确定参加成功".equals(ShadowToast.getTextOfLatestToast()) && joined(detail).getCount() == 2);
        assertEquals("1", status("周六羽毛球双打", "alice@example.com"));
        // The header is fetched again because the old view keeps the label it had when it was
        // built.
        join = (Button) detail.adapter.getView(0, null, null).findViewById(R.id.btn_item_detail_owner_team_item_attend);
        assertEquals("取消", join.getText().toString());

        join.performClick();
        AppTestSupport.waitUntil(() -> "取消参加成功".equals(ShadowToast.getTextOfLatestToast()) && joined(detail).getCount() == 1);
        // Cancelling removes the join entry entirely rather than changing its status, so status()
        // returns null.
        assertEquals(null, status("周六羽毛球双打", "alice@example.com"));
    }

    @Test
    public void publisherPicksMembersWithinTheLimitOnceEnded() throws Exception {
        AppTestSupport.loginAs("carol@example.com");
        // Logs in as the post's publisher, whose member rows carry enabled pick buttons.
        ItemDetailTeamActivity detail = open("上周的读书会");
        AppTestSupport.waitUntil(() -> joined(detail).getCount() == 2);
        // Sign-up has closed: no join button; the applicants wait to be picked.
        assertEquals(View.GONE, detail.adapter.getView(0, null, null)
                .findViewById(R.id.btn_item_detail_owner_team_item_attend).getVisibility());
        // Member rows are read fresh from joined() each time, because picking changes a row's
        // label.
        Button alice = action(joined(detail), 0);
        assertTrue(alice.isEnabled());
        assertEquals("入选", alice.getText().toString());
        alice.performClick();
        AppTestSupport.waitUntil(() -> "入选成功".equals(ShadowToast.getTextOfLatestToast()));
        // Picking moves the applicant from status "1" to "2" and turns the row's button into the
        // cancel label.
        assertEquals("2", status("上周的读书会", "alice@example.com"));
        assertEquals("取消", action(joined(detail), 0).getText().toString());

        // The limit is one member.
        action(joined(detail), 1).performClick();
        // With one place already taken, picking the second applicant is refused with the
        // over-limit toast, and that applicant stays at "1".
        AppTestSupport.waitUntil(() -> "超出限定人数".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", status("上周的读书会", "bob@example.com"));

        action(joined(detail), 0).performClick();
        AppTestSupport.waitUntil(() -> "取消入选成功".equals(ShadowToast.getTextOfLatestToast()));
        // Unpicking sets status "3" rather than back to "1", and the button offers the pick label
        // again.
        assertEquals("3", status("上周的读书会", "alice@example.com"));
        assertEquals("入选", action(joined(detail), 0).getText().toString());
    }

    @Test
    public void teamNoticeOpensFromItsNotification() throws Exception {
        // Builds a chat message in memory carrying msgType 11 and a title and content. The
        // notification click handler turns it into the intent that starts the team notice page.
        EMMessage notice = EMMessage.createSendMessage(EMMessage.Type.TXT);
        notice.setChatType(EMMessage.ChatType.Chat);
        notice.setAttribute("msgType", 11);
        notice.setAttribute("msgTitle", "组队结果");
        notice.setAttribute("msgContent", "你已入选「上周的读书会」");
        Intent intent = new NotificationClickHandler(RuntimeEnvironment.getApplication()).onNotificationClick(notice);
        ShowTeamStatusActivity page = Robolectric.buildActivity(ShowTeamStatusActivity.class, intent).setup().get();
        assertEquals("组队结果", ((TextView) page.findViewById(R.id.team_notify_title)).getText().toString());
        assertEquals("你已入选「上周的读书会」", ((TextView) page.findViewById(R.id.team_notify_content)).getText().toString());
        // The page stays open, so the intent carried what the page needed to show both texts.
        assertFalse(page.isFinishing());
    }
}
