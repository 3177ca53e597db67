/*
 * Robolectric tests of MessageListActivity, the list of followed associations. The first test logs
 * alice into the app and the chat service and stores an article under another account. It then
 * checks each row's name, latest news and unread badge, pushes a message, syncs, and checks that
 * the club moves to the top with one more unread. It also checks that tapping the row opens
 * BriefInterestedActivity and that the badge hides after pause and resume. The second test logs in
 * an account that follows nothing and checks that the prompt's positive button leads to
 * AddInterestedByTypeAty.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import static cn.renvarel.infoplatform.gdut.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import com.easemob.chat.EMChatManager;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import replacement.AssociationRoutes;

/** The list of followed associations with their latest news, opened from the feed's message button. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * Runs once before both tests, so the server stays up for the whole class.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        // Runs before each test, so whatever AssociationRoutes keeps is reset between the two
        // tests in whichever order JUnit runs them.
        AssociationRoutes.reset();
    }

    /**
     * setup() drives create, start and resume, so loading has begun when this returns; callers
     * still poll displayList with waitUntil before reading rows.
     */
    private static ActivityController<MessageListActivity> open() {
        return Robolectric.buildActivity(MessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)).setup();
    }

    private static String text(View row, int id) {
        // Casts without checking, so an id that is missing from the row or is not a TextView
        // throws instead of returning text.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The unread badge that BadgeView put beside the row's avatar. */
    private static TextView badge(View row) {
        // Depends on the row layout: the badge must be the child at index 1 of the avatar's
        // parent, and any reordering of that frame breaks this lookup.
        ViewGroup frame = (ViewGroup) row.findViewById(R.id.iv_contact_list_item_head).getParent();
        return (TextView) frame.getChildAt(1);
    }

    @Test
    public void followedAssociationsWithNewArticleCountsAndNews() throws Exception {
        // The app login uses the email and the chat login uses the short name; the push later in
        // this test is addressed to the short name.
        AppTestSupport.loginAs("alice@example.com");
        AssoChat.login("alice");
        // another account on this phone holds a newer article of the basketball club; alice still sees the club
        ActivityTitle other = new ActivityTitle();
        other.setAssoNo("1002");
        other.setAaId("bob-1");
        other.setTitle("别的账号的文章");
        other.setEditTime("2099-01-01 00:00:00");
        // Stored under bob's email with a far-future edit time, so if alice's list mixed in other
        // accounts' articles the basketball club (1002) would rank first; the assertions below
        // still expect photography first.
        AssociationDao.getInstance(RuntimeEnvironment.getApplication()).insertArticle(other, "bob@example.com");
        ActivityController<MessageListActivity> controller = open();
        MessageListActivity screen = controller.get();
        // Polls until there are two rows and the first has a rank above zero; reading the adapter
        // before that could see a list that is not fully loaded.
        waitUntil(() -> screen.displayList.size() == 2 && ((Association) screen.displayList.get(0)).getRank() > 0);
        ListView list = screen.findViewById(R.id.lv_assocition_interested_contact_list);
        // A null convertView makes the adapter inflate a fresh row, so every getView call reflects
        // current data rather than a recycled view.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("摄影协会", text(first, R.id.tv_contact_list_item_name));
        assertEquals("秋季外拍报名", text(first, R.id.tv_contact_list_item_some_content));
        assertEquals("6", badge(first).getText().toString());
        assertEquals(View.VISIBLE, badge(first).getVisibility());
        // The second row is the basketball club with 4 unread before any push.
        assertEquals("4", badge(list.getAdapter().getView(1, null, list)).getText().toString());

        // news of the basketball club arrives: it moves to the top with one more unread
        AssoChat.push("1002", "alice", "今晚训练取消", DateUtil.currentDateTime());
        // syncNow pulls the pushed message into the client; without it the list never reorders and
        // the wait below never succeeds.
        EMChatManager.getInstance().syncNow();
        waitUntil(() -> "1002".equals(((Association) screen.displayList.get(0)).getAssoNo()));
        View top = list.getAdapter().getView(0, null, list);
        assertEquals("今晚训练取消", text(top, R.id.tv_contact_list_item_some_content));
        // 4 unread before plus the one pushed message gives 5.
        assertEquals("5", badge(top).getText().toString());

        // Position 0 is now association 1002, so the chat intent must carry its hxId "asso_1002".
        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(BriefInterestedActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("asso_1002", ((Association) chat.getParcelableExtra("association")).hxId);
        // pause().resume() runs onResume again; the row just opened is then expected to hide its
        // badge, meaning opening the chat cleared its unread count.
        controller.pause().resume();
        assertEquals(View.GONE, badge(list.getAdapter().getView(0, null, list)).getVisibility());
    }

    @Test
    public void nobodyFollowedAsksToGoFollow() throws Exception {
        AppTestSupport.loginAs("carol@example.com");
        MessageListActivity screen = open().get();
        // The prompt appears only after loading finds no followed association, so the test waits
        // for it rather than reading it straight after setup.
        waitUntil(() -> screen.noInterestedDialog.isShowing());
        ((AlertDialog) screen.noInterestedDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the click before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddInterestedByTypeAty.class.getName(), next.getComponent().getClassName());
        // Carol follows nothing, so the list stays empty after she leaves for the follow screen.
        assertTrue(screen.displayList.isEmpty());
    }
}
