/*
 * Goes from association 1001's calling card to the list of all its articles, pages it to the end
 * and opens one article. The list loads five rows with a loading footer, fetches the rest when the
 * footer is scrolled into view, and drops the footer once the feed runs out. Opening a row passes
 * the ActivityTitle to the reader as a serializable extra. The reader's first title bar button
 * then starts a screen for the same association.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import static cn.renvarel.infoplatform.gdut.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import replacement.AssociationRoutes;

/** All articles of one association, opened from its calling card. */
@RunWith(RobolectricTestRunner.class)
public class BriefSingleActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AssociationRoutes.reset();
        AppTestSupport.loginAs("carol@example.com");
    }

    @Test
    public void pagesTheArticlesAndOpensOne() {
        CallingCardActivity card = CallingCardActivityTest.openCard("1001");
        card.findViewById(R.id.llyt_association_card_all_article).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        BriefSingleActivity screen = Robolectric.buildActivity(BriefSingleActivity.class, intent).setup().get();
        assertEquals("摄影协会", ((TextView) screen.findViewById(R.id.tv_titlebar_module_name)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_association_brief_single);
        waitUntil(() -> screen.articles.size() == 5);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("秋季外拍报名", ((TextView) row.findViewById(R.id.tv_asso_interested_brief_item_title)).getText().toString());
        // One footer is shown while more pages may follow.
        assertEquals(1, list.getFooterViewsCount());

        // the loading footer scrolled into view: the last page comes and the footer goes
        list.setSelection(list.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The listener is called by hand with every row, including the footer, reported as
        // visible, and the idle state starts the load.
        screen.onScroll(list, 0, list.getCount(), list.getCount());
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> screen.articles.size() == 6);
        assertEquals("器材团购", ((ActivityTitle) screen.articles.get(5)).getTitle());
        // The sixth row was the last, so the footer is gone.
        assertEquals(0, list.getFooterViewsCount());

        shadowOf(list).performItemClick(1);
        Intent article = shadowOf(screen).getNextStartedActivity();
        ActivityTitle opened = (ActivityTitle) article.getSerializableExtra("article");
        assertEquals("摄影作品展", opened.getTitle());
        ArticleContentActivityNew reader = Robolectric.buildActivity(ArticleContentActivityNew.class, article).setup().get();
        reader.findViewById(R.id.llyt_title_bar_right_one).performClick();
        // The reader passes the association number on to the screen its title bar button starts.
        assertEquals("1001", shadowOf(reader).getNextStartedActivity().getStringExtra("associationID"));
    }
}
