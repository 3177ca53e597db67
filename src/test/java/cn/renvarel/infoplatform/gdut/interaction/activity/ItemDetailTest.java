/*
 * Follows a life post from ModuleLifeActivity's list into ItemDetailLifeActivity, then a deletion
 * from the author's own-posts list. The started Intent goes through a Parcel, so the detail screen
 * holds a copy of the list row rather than the row itself. Read, reply and up-vote changes
 * therefore reach the row the test kept only through broadcasts, which is what the row checks
 * prove. positionOf locates a row by its content text. Both tests change the server's seeded
 * posts, so later reads go back to the server for current counts.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionBase;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.InteractionRoutes;

/** A life post's detail, opened from its list: replies, reply to a reply, up-vote, read count, share; deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemDetailTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** The intent as the started screen gets it: through a parcel, so the post is a copy of the list's row. */
    static Intent delivered(Intent intent) {
        // Writes the Intent, rewinds to position 0 so reading starts at the data rather than past
        // its end, then rebuilds it through Intent.CREATOR. The parcel is recycled in finally even
        // when rebuilding throws.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Linear scan of the adapter that returns the first row whose content equals the text, or -1
     * when no row matches.
     */
    static int positionOf(ModuleLifeActivity life, String content) {
        for (int i = 0; i < life.adapter.getCount(); i++) {
            if (content.equals(((InteractionBase) life.adapter.getItem(i)).getContent())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void detailShowsRepliesAndTakesReplyVoteAndRead() throws Exception {
        AppTestSupport.loginAs("bob@example.com");
        JSONObject post = InteractionRoutes.postWithContent("life", "校园跑打卡一起吗");
        // The server's read count is taken before the detail opens, so exactly one added read can
        // be checked afterwards.
        int reads = post.optInt("browse_count");
        ModuleLifeActivity life = Robolectric.buildActivity(ModuleLifeActivity.class,
                ModuleListsTest.moduleIntent(ModuleLifeActivity.class, 1, "生活点滴")).setup().get();
        // The list loads asynchronously, so the row is looked up only once it exists.
        AppTestSupport.waitUntil(() -> positionOf(life, "校园跑打卡一起吗") >= 0);
        int at = positionOf(life, "校园跑打卡一起吗");
        InteractionBase row = (InteractionBase) life.adapter.getItem(at);
        // The list's read count is kept as a string and later parsed as an int, so it must hold
        // digits only.
        String listReads = row.getReadCount();
        ListView list = (ListView) life.findViewById(R.id.lv_module_detail_subject_list);
        // The list position passed is one more than the adapter index, and the id is the index
        // itself, matching how this list numbers its rows.
        list.performItemClick(life.adapter.getView(at, null, list), at + 1, at);
        Intent open = delivered(shadowOf(life).getNextStartedActivity());
        assertEquals(ItemDetailLifeActivity.class.getName(), open.getComponent().getClassName());

        ItemDetailLifeActivity detail = Robolectric.buildActivity(ItemDetailLifeActivity.class, open).setup().get();
        // Two adapter rows are expected: the post header at 0 and the single seeded reply at 1.
        AppTestSupport.waitUntil(() -> detail.adapter.getCount() == 2);
        View reply = detail.adapter.getView(1, null, null);
        assertEquals("Carol", ((TextView) reply.findViewById(R.id.tv_item_detail_normal_item_user_name)).getText().toString());
        assertEquals("算我一个", ((TextView) reply.findViewById(R.id.tv_item_detail_normal_item_reply_content)).getText().toString());
        View header = detail.adapter.getView(0, null, null);
        assertEquals("校园跑打卡一起吗", ((TextView) header.findViewById(R.id.tv_item_detail_owner_life_item_content)).getText().toString());
        // The first read is counted by the server and, through the read-count broadcast, in the list.
        assertEquals(reads + 1, InteractionRoutes.postWithContent("life", "校园跑打卡一起吗").optInt("browse_count"));
        // Advancing the main looper by 600 ms runs the work queued up to then, including the
        // read-count broadcast's handling, before the kept row is read. For example, a list count
        // of 4 must become 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(String.valueOf(Integer.parseInt(listReads) + 1), row.getReadCount());

        // Reply to Carol's reply.
        reply.findViewById(R.id.btn_item_detail_normal_item_reply).performClick();
        EditText input = (EditText) detail.findViewById(R.id.et_item_detail_input_reply);
        // Tapping reply on someone's reply sets the input hint to "@" followed by that replier's
        // name.
        assertEquals("@Carol", input.getHint().toString());
        input.setText("加我一个");
        detail.findViewById(R.id.btn_item_detail_release).performClick();
        // Both the success toast and a third adapter row must appear. The toast alone could come
        // before the replies are reloaded.
        AppTestSupport.waitUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()) && detail.adapter.getCount() == 3);
        JSONArray replies = InteractionRoutes.postWithContent("life", "校园跑打卡一起吗").getJSONArray("replies");
        JSONObject mine = replies.getJSONObject(replies.length() - 1);
        assertEquals("bob@example.com", mine.getString("user_no"));
        assertEquals("carol@example.com", mine.getString("to_user_no"));
        // The stored content carries an "@name: " prefix and to_user_no names the replied-to user.
        // The rendered row shows a different prefix, checked next.
        assertEquals("@Carol: 加我一个", mine.getString("content"));
        assertEquals("回复Carol: 加我一个", ((TextView) detail.adapter.getView(2, null, null)
                .findViewById(R.id.tv_item_detail_normal_item_reply_content)).getText().toString());
        // The list heard the reply-count broadcast.
        assertEquals(String.valueOf(replies.length()), row.getReplyCount());

        // An empty reply is refused.
        detail.findViewById(R.id.btn_item_detail_release).performClick();
        // The input was cleared after the last send, so pressing release again is refused with a
        // toast and no wait.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        // Up-vote from the header, then take it back.
        header = detail.adapter.getView(0, null, null);
        // The header is rendered again before clicking, because the earlier header view was built
        // before the adapter changed.
        header.findViewById(R.id.ll_item_detail_owner_life_item_up_layout).performClick();
        // The liked flag flips on the kept list row, which shows the up-vote broadcast reached the
        // list.
        AppTestSupport.waitUntil(() -> row.isLiked());
        assertTrue(InteractionRoutes.postWithContent("life", "校园跑打卡一起吗").getJSONArray("ups").toString().contains("bob@example.com"));
        // "2" is the seeded up-vote plus this user's.
        assertEquals("2", row.getUpCount());

        // Share offers the ways to share.
        detail.findViewById(R.id.btn_item_detail_share).performClick();
        // Sharing opens an AlertDialog, and its title is read through the dialog's shadow.
        assertEquals("分享方式", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void authorDeletesOwnPostFromMyPosts() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        ModuleLifeActivity life = Robolectric.buildActivity(ModuleLifeActivity.class,
                ModuleListsTest.moduleIntent(ModuleLifeActivity.class, 1, "生活点滴")).setup().get();
        // The participate button starts the same list activity with "type" "3". The loop below
        // checks that every row it loads belongs to the logged-in author.
        life.findViewById(R.id.rl_module_detail_bottom_participate).performClick();
        Intent mineIntent = shadowOf(life).getNextStartedActivity();
        assertEquals("3", mineIntent.getStringExtra("type"));
        ModuleLifeActivity mine = Robolectric.buildActivity(ModuleLifeActivity.class, mineIntent).setup().get();
        AppTestSupport.waitUntil(() -> positionOf(mine, "考研自习室占座太难了") >= 0);
        for (int i = 0; i < mine.adapter.getCount(); i++) {
            assertEquals("alice@example.com", ((InteractionBase) mine.adapter.getItem(i)).getUserId());
        }
        int at = positionOf(mine, "考研自习室占座太难了");
        ListView list = (ListView) mine.findViewById(R.id.lv_module_detail_subject_list);
        // The long-click listener is called directly with the rendered row, using the same one-off
        // position and index id as a tap. It raises the confirm dialog read next.
        list.getOnItemLongClickListener().onItemLongClick(list, mine.adapter.getView(at, null, list), at + 1, at);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server no longer finds the post. The list check below then shows the reload has
        // dropped it.
        assertNull(InteractionRoutes.postWithContent("life", "考研自习室占座太难了"));
        // (the update broadcast then reloads both open lists, which share a static refresh flag: count only the post)
        assertEquals(-1, positionOf(mine, "考研自习室占座太难了"));
    }
}
