/*
 * Tests two entry points used by other areas. In the first, an association message is pushed while
 * no association screen is open and is stored with an unread count of 1. It raises a notification,
 * and the notification's intent opens BriefInterestedActivity, which lists the news and sets the
 * count back to 0. The second test checks that PinyinUtil turns Chinese characters into lowercase
 * initials and passes other characters through.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import android.content.Intent;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.util.PinyinUtil;
import com.easemob.chat.EMChatManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.AssociationRoutes;

/** What other areas call: association news pushed while the app is in the background, pinyin initials. */
@RunWith(RobolectricTestRunner.class)
public class PushedNewsTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void newsStoredByTheNotificationOpensOnTheChatPage() throws Exception {
        // The class has no @Before, so route state is reset inside the test.
        AssociationRoutes.reset();
        AppTestSupport.loginAs("alice@example.com");
        AssoChat.login("alice");
        AssociationDao dao = AssociationDao.getInstance(RuntimeEnvironment.getApplication());
        Association followed = new Association();
        followed.setAssoNo("1002");
        followed.setName("篮球社");
        followed.hxId = "asso_1002";
        // Alice must follow association 1002 under her email for the pushed message to be stored
        // and counted for her.
        dao.insertAssociation(followed, "alice@example.com");

        // The body is an activity page URL; the returned message id is later expected as the
        // stored article's aaId.
        String msgId = AssoChat.push("1002", "alice", "http://schoolunify.sinaapp.com/index.php/association_c/"
                + "showAssoActivity?aa_id=502", "2026-01-02 08:00:00");
        EMChatManager.getInstance().syncNow();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("某社团:http://schoolun...", shown.tickerText.toString());
        assertEquals(1, dao.getUnreadCount("1002", "alice@example.com"));

        // getSavedIntent returns the intent wrapped in the PendingIntent, so the activity starts
        // exactly as it would from a tap.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        BriefInterestedActivity chat = Robolectric.buildActivity(BriefInterestedActivity.class, tap).setup().get();
        assertEquals(1, chat.messages.size());
        ActivityTitle news = (ActivityTitle) chat.messages.get(0);
        assertEquals(msgId, news.getAaId());
        assertEquals("2026-01-02 08:00:00", news.getEditTime());
        // Opening the chat page reset the unread count from 1 to 0.
        assertEquals(0, dao.getUnreadCount("1002", "alice@example.com"));
    }

    @Test
    public void pinyinInitialsForContactSorting() {
        // Each Chinese character becomes its lowercase initial while Latin letters, digits and
        // spaces stay: "广工 abc" gives "gg abc" and "摄影3D" gives "sy3D".
        assertEquals("gg abc", PinyinUtil.toPinyin("广工 abc"));
        assertEquals("sy3D", PinyinUtil.toPinyin("摄影3D"));
    }
}
