/*
 * Tests the article reader reached from the association feed. feedArticleIntent hosts the feed
 * fragment in a bare activity, waits for one full page, clicks a row and returns the intent it
 * starts, which the comment tests reuse. The main test checks the title, comment count and loaded
 * page URL, then plays the page-loaded callback and feeds the JavaScript bridge each image URL. It
 * then opens the gallery, checks how the bar reacts to scrolling, and checks the share, comment
 * and card actions.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import static cn.renvarel.infoplatform.gdut.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.common.zoomimgview.GalleryUrlActivity;
import java.util.ArrayList;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import replacement.AssociationRoutes;

/** The article reader, opened from a row of the feed. */
@RunWith(RobolectricTestRunner.class)
public class ArticleContentActivityNewTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AssociationRoutes.reset();
        AppTestSupport.loginAs("alice@example.com");
    }

    /** Taps row `position` of the association feed and returns the Intent it starts. */
    static Intent feedArticleIntent(int position) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AssociationFragment fragment = new AssociationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit now, so the fragment's views exist before the wait below polls its list.
        host.getSupportFragmentManager().executePendingTransactions();
        // A full first page of PAGE_SIZE rows means the feed has loaded.
        waitUntil(() -> fragment.associationList.size() == AssociationRoutes.PAGE_SIZE);
        ListView list = fragment.listView;
        shadowOf(list).performItemClick(position);
        // The started intent is removed from the host's queue as it is returned.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void readsTheArticleWithItsImagesBarCommentsAndCard() throws Exception {
        ArticleContentActivityNew reader = Robolectric.buildActivity(ArticleContentActivityNew.class,
                feedArticleIntent(0)).setup().get();
        assertEquals("摄影协会", ((TextView) reader.findViewById(R.id.tv_titlebar_module_name)).getText().toString());
        assertEquals("7 评论", ((TextView) reader.findViewById(R.id.tv_association_content_navigationbar)).getText().toString());
        WebView web = reader.findViewById(R.id.wv_association_article_content);
        String url = shadowOf(web).getLastLoadedUrl();
        // The reader loads the article page by its id from the feed row, here 501.
        assertTrue(url, url.endsWith("showAssoActivity?aa_id=501"));

        // the page is loaded: the listener script is injected and calls the bridge for each <img>
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // After the page finishes, the last URL loaded is the injected javascript: script.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        // The same page is fetched over HTTP so the test knows its heading and images without
        // running the script.
        Document page = Jsoup.parse(new HttpRequester().get(url), url);
        assertEquals("秋季外拍报名", page.select("h1").text());
        // The bridge is looked up by the name the reader registered, "imagelistner".
        ArticleContentHelper bridge = (ArticleContentHelper) shadowOf(web).getJavascriptInterface("imagelistner");
        for (Element img : page.select("img")) {
            // Feeding each image's absolute URL imitates what the injected script would send.
            bridge.getImageUrl(img.absUrl("src"));
        }
        bridge.openImage(page.select("img").get(1).absUrl("src"));
        Intent gallery = shadowOf(reader).getNextStartedActivity();
        assertEquals(GalleryUrlActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> urls = gallery.getStringArrayListExtra("urls");
        // The gallery gets all three collected URLs, and the second is the tapped image.
        assertEquals(3, urls.size());
        assertTrue(urls.get(1).endsWith("/upload/asso/photo_501a.png"));

        // scrolling down hides the bar, scrolling back up shows it
        View bar = reader.findViewById(R.id.llyt_association_content_navigationbar);
        // Scrolling to 600 hides the bar, and scrolling back to 100 shows it again.
        web.scrollTo(0, 600);
        assertEquals(View.GONE, bar.getVisibility());
        web.scrollTo(0, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());

        reader.findViewById(R.id.tv_association_content_navigationbar_share).performClick();
        // The share action opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        reader.findViewById(R.id.tv_association_content_navigationbar).performClick();
        Intent comments = shadowOf(reader).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), comments.getComponent().getClassName());

        reader.findViewById(R.id.llyt_title_bar_right_one).performClick();
        Intent card = shadowOf(reader).getNextStartedActivity();
        assertEquals(CallingCardActivity.class.getName(), card.getComponent().getClassName());
        // The card opens for the article's association, 1001.
        assertEquals("1001", card.getStringExtra("associationID"));
    }
}
