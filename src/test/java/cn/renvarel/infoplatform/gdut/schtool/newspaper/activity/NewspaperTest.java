/*
 * Covers the campus newspaper in one long scenario against the local server: the first channel's
 * list, an article's text and paged comments, liking a comment, posting comments, and the redirect
 * to login when signed out. Pager fragments are found by the tag "android:switcher:<pager
 * id>:<position>". Comment totals are read from the "news_paper" SharedPreferences, where the list
 * stores "2_totalNum" and the detail stores "totalNum". InfoRoutes shows the server's remarks
 * rows, so likes and posted comments are checked at the source.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.rowText;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import replacement.InfoRoutes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewspaperTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** A channel lists its articles; an article shows its text and comments page by page; a comment gets a thumbs-up;
     *  a comment is posted (an empty one refused, a signed-out reader sent to login). */
    @Test
    public void channelArticleCommentsAndThumbsUp() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        NewsPaperActivity_V2 paper = Robolectric.buildActivity(NewsPaperActivity_V2.class).setup().get();
        // The fragment exists under its pager tag only after the pager has attached it, so the
        // lookup is retried until it is found.
        AppTestSupport.waitUntil(() -> paper.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_news_paper + ":0") != null);
        Fragment journal = paper.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_news_paper + ":0");
        ListView list = (ListView) journal.getView().findViewById(R.id.lv_news_paper_fragment);
        AppTestSupport.waitUntil(() -> rows(list) == 3);
        assertEquals("校报第500期出版", rowText(list, 0, R.id.tv_news_paper_item_news_title));
        assertEquals("阅读 300", rowText(list, 0, R.id.tv_news_paper_item_news_browse_count));
        // The list stores the channel's total under the 2_ key; "3" matches the three rows.
        assertEquals("3", paper.getSharedPreferences("news_paper", Context.MODE_PRIVATE).getString("2_totalNum", ""));

        shadowOf(list).performItemClick(0);
        // Only create runs here, so the footer can be clicked before any comment page has loaded;
        // the rest of the lifecycle follows on the next line.
        ActivityController<NewsDetailActivity> opening = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(paper).getNextStartedActivity()).create();
        NewsDetailActivity detail = opening.get();
        detail.footerView.performClick(); // no comment page has told the total yet: nothing to load
        opening.start().postCreate(null).resume().visible();
        // The first comment page holds 5 of the 6 comments. The next footer click loads the sixth,
        // and a further click only reports that all have loaded.
        AppTestSupport.waitUntil(() -> detail.comments.size() == 5);
        assertEquals("本期校报聚焦新校区建设。", detail.contentView.getText().toString().trim());
        assertEquals("6评论", ((TextView) detail.findViewById(R.id.tv_news_detail_news_comment_count)).getText().toString());
        assertEquals("6", detail.getSharedPreferences("news_paper", Context.MODE_PRIVATE).getString("totalNum", ""));
        assertEquals("新校区很漂亮", rowText(detail.commentList, 0, R.id.tv_news_detail_item_content));
        detail.footerView.performClick();
        AppTestSupport.waitUntil(() -> detail.comments.size() == 6);
        detail.footerView.performClick();
        assertEquals("已经加载完所有评论", ShadowToast.getTextOfLatestToast());

        View likedRow = detail.commentList.getAdapter().getView(0, null, detail.commentList);
        // Liking comment 501 raises its count to 6, both on screen and in the server row.
        likedRow.findViewById(R.id.ll_news_detail_item_up).performClick();
        AppTestSupport.waitUntil(() -> "6".equals(rowText(detail.commentList, 0, R.id.tv_news_detail_item_up_count)));
        assertEquals("6", InfoRoutes.find("remarks", "rm_id", "501").get(0).getString("rm_up"));
        // The liked row's view, handed on to the next comment, shows that comment's own grey thumb.
        View recycled = detail.commentList.getAdapter().getView(1, likedRow, detail.commentList);
        assertEquals(0xFF9E9E9E, ((GradientDrawable) recycled.findViewById(R.id.iv_news_detail_item_up).getBackground())
                .getColor().getDefaultColor());

        EditText input = (EditText) detail.findViewById(R.id.et_news_detail_comment);
        // With the input empty, nothing is sent and a toast asks for content.
        detail.findViewById(R.id.btn_news_detail_go_comment).performClick();
        assertEquals("亲,还没有输入评论内容哦", ShadowToast.getTextOfLatestToast());
        input.setText("支持新校区");
        detail.findViewById(R.id.btn_news_detail_go_comment).performClick();
        // After posting, the first page reloads: 5 rows, with the new comment on top under the
        // signed-in user's display name.
        AppTestSupport.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && detail.comments.size() == 5
                && "支持新校区".equals(rowText(detail.commentList, 0, R.id.tv_news_detail_item_content)));
        assertEquals("Li Ai", rowText(detail.commentList, 0, R.id.tv_news_detail_item_user_name));
        assertTrue(InfoRoutes.find("remarks", "rm_content", "支持新校区").get(0).getString("user_no").equals("alice@example.com"));
        // a second comment while the footer shows: still one footer, and it loads the next page
        input.setText("同意");
        detail.findViewById(R.id.btn_news_detail_go_comment).performClick();
        AppTestSupport.waitUntil(() -> detail.comments.size() == 5 && "同意".equals(rowText(detail.commentList, 0, R.id.tv_news_detail_item_content)));
        // Two posted comments make 8 in all, so the single footer loads the remaining 3 after the
        // 5-row page.
        assertEquals(1, detail.commentList.getFooterViewsCount());
        detail.footerView.performClick();
        AppTestSupport.waitUntil(() -> detail.comments.size() == 8);

        // With loggedIn cleared on the application instance, the comment button starts
        // UserLoginAty instead of posting.
        MyApplication.getInstance().loggedIn = false;
        input.setText("再来一条");
        detail.findViewById(R.id.btn_news_detail_go_comment).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserLoginAty.class.getName(), login.getComponent().getClassName());
    }
}
