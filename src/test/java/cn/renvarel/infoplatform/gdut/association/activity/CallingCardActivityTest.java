/*
 * Opens an association's calling card directly, with the extras a list of associations sends. The
 * tests check the profile, a follow and unfollow round trip, and the screens the card starts.
 * Follow state is checked in three places: the button and its toasts, the server's follow list via
 * AssociationRoutes.followsOf, and the local AssociationDao. openCard is shared with the chat and
 * article tests, which reach their screens through the card.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import static cn.renvarel.infoplatform.gdut.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.common.zoomimgview.GalleryUrlActivity;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import replacement.AssociationRoutes;

/** An association's calling card, opened from a list of associations: profile, follow, unfollow, its pages. */
@RunWith(RobolectricTestRunner.class)
public class CallingCardActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AssociationRoutes.reset();
        AppTestSupport.loginAs("carol@example.com");
    }

    /**
     * The card layout turning visible is taken as the sign that the profile has loaded, so callers
     * can read its views at once.
     */
    static CallingCardActivity openCard(String assoNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallingCardActivity.class)
                .putExtra("associationID", assoNo).putExtra("source", "AddInterestedClassifyActivity");
        CallingCardActivity card = Robolectric.buildActivity(CallingCardActivity.class, intent).setup().get();
        waitUntil(() -> card.findViewById(R.id.llyt_association_callingcard).getVisibility() == View.VISIBLE);
        return card;
    }

    @Test
    public void followOpenPagesAndUnfollow() {
        CallingCardActivity card = openCard("1004");
        Button follow = card.findViewById(R.id.btn_calling_card_add_interested);
        assertEquals("动漫社", ((TextView) card.findViewById(R.id.tv_calling_card_name)).getText().toString());
        assertEquals("动漫、漫展与同人创作。", ((TextView) card.findViewById(R.id.tv_calling_card_introdution)).getText().toString());
        assertEquals("关注", follow.getText().toString());
        assertTrue(follow.isEnabled());

        // The follow goes to the server asynchronously, so the success toast is awaited before the
        // button text is read.
        follow.performClick();
        waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消关注", follow.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_calling_card_send_message).getVisibility());
        assertEquals(Collections.singletonList("1004"), AssociationRoutes.followsOf("carol@example.com"));
        AssociationDao dao = AssociationDao.getInstance(card);
        // Following stores the association locally, together with its welcome text as one unread
        // article.
        assertNotNull(dao.getAssociation("1004"));
        assertEquals(1, dao.countArticles("1004", "carol@example.com")); // the welcome text, unread
        assertEquals(1, dao.getUnreadCount("1004", "carol@example.com"));

        card.findViewById(R.id.btn_calling_card_send_message).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(BriefInterestedActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the association with chat id asso_ plus its number, the same id
        // AssoChat uses at the relay.
        assertEquals("asso_1004", ((Association) chat.getParcelableExtra("association")).hxId);

        card.findViewById(R.id.llyt_association_card_all_article).performClick();
        Intent all = shadowOf(card).getNextStartedActivity();
        assertEquals(BriefSingleActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("动漫社", all.getStringExtra("assoName"));

        card.findViewById(R.id.iv_calling_card_head).performClick();
        Intent head = shadowOf(card).getNextStartedActivity();
        assertEquals(GalleryUrlActivity.class.getName(), head.getComponent().getClassName());
        assertEquals(Arrays.asList("http://schoolunify.sinaapp.com/upload/asso/head_1004.png"),
                head.getStringArrayListExtra("urls"));

        // The same button now unfollows: the server list empties, and the local association and
        // its articles are deleted.
        follow.performClick();
        waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", follow.getText().toString());
        assertEquals(Collections.emptyList(), AssociationRoutes.followsOf("carol@example.com"));
        assertNull(dao.getAssociation("1004"));
        assertEquals(0, dao.countArticles("1004", "carol@example.com"));
    }

    @Test
    public void notFollowedCardHasNoChatEntry() {
        // The first title bar button is hidden for this card, and the message button starts
        // nothing.
        CallingCardActivity card = openCard("1003");
        assertEquals(View.GONE, card.findViewById(R.id.llyt_title_bar_right_one).getVisibility());
        card.findViewById(R.id.btn_calling_card_send_message).performClick();
        assertNull(shadowOf(card).getNextStartedActivity());
    }
}
