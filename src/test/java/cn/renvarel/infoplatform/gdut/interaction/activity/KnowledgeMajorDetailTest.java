/*
 * Covers ItemDetailKnowledgeActivity and ItemDetailMajorActivity, each opened by tapping a row in
 * its module list. tap waits for the row, clicks it and returns the Intent after a parcel round
 * trip. reply types and sends words, then waits for the success toast and exactly one more adapter
 * row. The single test checks each detail's header and replies, a reply stored against the post's
 * author, an up-vote, and that reopening the major topic counts one read and shows the reply once.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import replacement.InteractionRoutes;

/** The knowledge and major details, opened from their lists: the post with its replies, a reply, an up-vote. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KnowledgeMajorDetailTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** Taps the row showing this text in a module list; returns the Intent of the detail it starts. */
    static Intent tap(Activity module, BaseAdapter adapter, String text, int id) {
        // The row is found by the text in the given view id, and only after the list has loaded
        // it. The click passes the list position one above the adapter index.
        AppTestSupport.waitUntil(() -> ModuleListsTest.indexOf(adapter, text, id) >= 0);
        int at = ModuleListsTest.indexOf(adapter, text, id);
        ListView list = (ListView) module.findViewById(R.id.lv_module_detail_subject_list);
        list.performItemClick(adapter.getView(at, null, list), at + 1, at);
        return ItemDetailTest.delivered(shadowOf(module).getNextStartedActivity());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types a reply to the post and sends it; waits for the reloaded replies. */
    static void reply(Activity detail, BaseAdapter adapter, String words) {
        // The count is taken before sending so the wait is relative. For example, a detail with 2
        // rows must reach 3.
        int before = adapter.getCount();
        ((EditText) detail.findViewById(R.id.et_item_detail_input_reply)).setText(words);
        detail.findViewById(R.id.btn_item_detail_release).performClick();
        AppTestSupport.waitUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()) && adapter.getCount() == before + 1);
    }

    /**
     * Returns the newest reply. An empty array makes getJSONObject(-1) throw a JSONException.
     */
    static JSONObject last(JSONArray replies) throws Exception {
        return replies.getJSONObject(replies.length() - 1);
    }

    @Test
    public void knowledgeAndMajorDetailsTakeRepliesAndVotes() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        ModuleKnowledgeActivity know = Robolectric.buildActivity(ModuleKnowledgeActivity.class,
                ModuleListsTest.moduleIntent(ModuleKnowledgeActivity.class, 3, "广工知道")).setup().get();
        ItemDetailKnowledgeActivity question = Robolectric.buildActivity(ItemDetailKnowledgeActivity.class,
                tap(know, know.adapter, "宿舍的网线插上没反应", R.id.tv_module_detail_knowledge_item_content)).setup().get();
        // The header sits at 0 and the one seeded answer at 1.
        AppTestSupport.waitUntil(() -> question.adapter.getCount() == 2);
        View header = question.adapter.getView(0, null, null);
        assertEquals("校园网怎么连", text(header, R.id.tv_item_detail_owner_knowledge_item_question));
        assertEquals("Carol", text(header, R.id.tv_item_detail_owner_knowledge_item_user_name));
        View answer = question.adapter.getView(1, null, null);
        assertEquals("Bob", text(answer, R.id.tv_item_detail_normal_item_user_name));
        assertEquals("先去网络中心开户", text(answer, R.id.tv_item_detail_normal_item_reply_content));

        // With no reply target chosen, the reply goes to the asker. It is stored with to_user_no
        // set to the asker and content prefixed "@" plus the asker's name and a colon.
        reply(question, question.adapter, "还要在电脑上装客户端");
        JSONObject mine = last(InteractionRoutes.postWithContent("know", "宿舍的网线插上没反应").getJSONArray("replies"));
        assertEquals("alice@example.com", mine.getString("user_no"));
        assertEquals("carol@example.com", mine.getString("to_user_no"));
        assertEquals("@Carol: 还要在电脑上装客户端", mine.getString("content"));
        // The header's reply count now covers the seeded answer plus the new one, giving 2.
        assertEquals("回复(2)", text(question.adapter.getView(0, null, null), R.id.tv_item_detail_owner_knowledge_item_reply_count));

        question.adapter.getView(0, null, null).findViewById(R.id.ll_item_detail_owner_knowledge_item_up_layout).performClick();
        // Each getView call renders afresh, so the wait re-reads the header until the up count
        // shows 1.
        AppTestSupport.waitUntil(() -> "1".equals(text(question.adapter.getView(0, null, null), R.id.tv_item_detail_owner_knowledge_item_up_count)));
        assertTrue(InteractionRoutes.postWithContent("know", "宿舍的网线插上没反应").getJSONArray("ups").toString().contains("alice@example.com"));

        ModuleMajorActivity majors = Robolectric.buildActivity(ModuleMajorActivity.class,
                ModuleListsTest.moduleIntent(ModuleMajorActivity.class, 4, "专业交流")).setup().get();
        ItemDetailMajorActivity topic = Robolectric.buildActivity(ItemDetailMajorActivity.class,
                tap(majors, majors.adapter, "自动控制原理复习", R.id.tv_module_detail_major_item_title)).setup().get();
        // The major detail has no replies yet. Waiting for the dialogue list to show leaves only
        // the header in the adapter.
        AppTestSupport.waitUntil(() -> topic.findViewById(R.id.lv_item_detail_dialogue_list).getVisibility() == View.VISIBLE);
        header = topic.adapter.getView(0, null, null);
        assertEquals("根轨迹这一章怎么学", text(header, R.id.tv_item_detail_owner_major_item_content));
        assertEquals(1, topic.adapter.getCount());

        reply(topic, topic.adapter, "先把开环零极点画出来");
        mine = last(InteractionRoutes.postWithContent("major", "根轨迹这一章怎么学").getJSONArray("replies"));
        // The reply is addressed to the topic's author, and the displayed row uses the "回复" prefix
        // instead of "@".
        assertEquals("bob@example.com", mine.getString("to_user_no"));
        assertEquals("@Bob: 先把开环零极点画出来", mine.getString("content"));
        assertEquals("回复Bob: 先把开环零极点画出来", text(topic.adapter.getView(1, null, null), R.id.tv_item_detail_normal_item_reply_content));

        topic.adapter.getView(0, null, null).findViewById(R.id.ll_item_detail_owner_major_item_up_layout).performClick();
        AppTestSupport.waitUntil(() -> "1".equals(text(topic.adapter.getView(0, null, null), R.id.tv_item_detail_owner_major_item_up_count)));
        assertTrue(InteractionRoutes.postWithContent("major", "根轨迹这一章怎么学").getJSONArray("ups").toString().contains("alice@example.com"));

        // opened again: one read, the reply once
        int reads = InteractionRoutes.postWithContent("major", "根轨迹这一章怎么学").optInt("browse_count");
        // The same topic is opened a second time from the list, so a second detail instance loads
        // it.
        ItemDetailMajorActivity again = Robolectric.buildActivity(ItemDetailMajorActivity.class,
                tap(majors, majors.adapter, "自动控制原理复习", R.id.tv_module_detail_major_item_title)).setup().get();
        AppTestSupport.waitUntil(() -> again.adapter.getCount() == 2);
        // The test thread sleeps, then the main looper runs all queued work. A late duplicate load
        // would surface before the count is checked again, and the reply must still appear once
        // while the server's read count rises by exactly one.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, again.adapter.getCount());
        assertEquals(reads + 1, InteractionRoutes.postWithContent("major", "根轨迹这一章怎么学").optInt("browse_count"));
    }
}
