/*
 * Tests the comment screen that the reader opens from its comment count. openComments builds the
 * reader from a feed row's intent, taps the count and builds the intent it starts, so the screen
 * gets the article exactly as the app passes it. The first test pages the list to its end, rejects
 * a blank comment, and posts one, checking both the screen and the server's stored comments. The
 * second uses an article with no comments and expects the empty block.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import static cn.renvarel.infoplatform.gdut.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.ActivityComment;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import replacement.AssociationRoutes;

/** Comments of an article, opened from the reader's comment count. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AssociationRoutes.reset();
        AppTestSupport.loginAs("alice@example.com");
    }

    private static ArticleCommentActivity openComments(int feedRow) {
        ArticleContentActivityNew reader = Robolectric.buildActivity(ArticleContentActivityNew.class,
                ArticleContentActivityNewTest.feedArticleIntent(feedRow)).setup().get();
        reader.findViewById(R.id.tv_association_content_navigationbar).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        return Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
    }

    @Test
    public void pagesCommentsAndPostsOne() {
        ArticleCommentActivity screen = openComments(0);
        ListView list = screen.findViewById(R.id.lv_association_comment);
        // The first page holds five of the article's seven comments.
        waitUntil(() -> screen.comments.size() == 5);
        // With a null convertView the adapter builds a fresh row for position 0, the newest
        // comment.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("期待", ((TextView) row.findViewById(R.id.tv_comment_item_content)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_comment_item_username)).getText().toString());

        // the end of the list is reached: the last page comes and the loading footer goes
        list.setSelection(list.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The scroll listener is called directly with the idle state after the last row has been
        // selected.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The remaining two comments arrive, making seven, and the footer count of 0 shows no more
        // pages are expected.
        waitUntil(() -> screen.comments.size() == 7);
        assertEquals(0, list.getFooterViewsCount());

        EditText input = screen.findViewById(R.id.et_association_comment);
        // Whitespace only counts as empty: a toast is shown and the server still holds seven
        // comments.
        input.setText("   ");
        screen.findViewById(R.id.llyt_association_comment_button).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(7, AssociationRoutes.commentsOf("501").size());

        input.setText("我也去");
        screen.findViewById(R.id.llyt_association_comment_button).performClick();
        // The success toast is awaited because the post goes to the server on a background thread.
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new comment is placed first in the list, and the input is cleared.
        assertEquals("我也去", ((ActivityComment) screen.comments.get(0)).getContent());
        assertEquals("", input.getText().toString());
        assertEquals(8, AssociationRoutes.commentsOf("501").size());
        // The server stored the logged-in user's number and nickname with the comment.
        assertEquals("alice@example.com", AssociationRoutes.commentsOf("501").get(0).optString("user_no"));
        assertEquals("Alice", AssociationRoutes.commentsOf("501").get(0).optString("user_nickname"));
    }

    @Test
    public void anArticleWithoutCommentsShowsTheEmptyBlock() {
        // Feed row 2's article has no comments, so only the empty block is expected.
        ArticleCommentActivity screen = openComments(2);
        View block = screen.findViewById(R.id.rlyt_association_comment_block);
        waitUntil(() -> block.getVisibility() == View.VISIBLE);
        assertEquals(0, screen.comments.size());
    }
}
