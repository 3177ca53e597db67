/*
 * Opens HomeAty on its account tab and checks the header, where each menu row leads, the avatar
 * preview and logout. home logs in the given account, taps the dock item, and waits for the menu
 * list to exist. openRow clicks one row with a real row view and returns the short class name of
 * the activity it started, or null when it started none. A test account with no avatar is added
 * once for the class, next to an account whose avatar the test server serves.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import com.easemob.chat.EMChatManager;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.Users;

/** The account tab as HomeAty shows it (page 3): header, menu rows, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManagementFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
        // The guard prevents adding the account twice; it is copied from an existing record with
        // an empty avatar.
        if (Users.find("gina@example.com") == null) {
            Users.add(new JSONObject(Users.find("carol@example.com").toString()).put("userNo", "gina@example.com")
                    .put("userPsw", "secret7").put("user_nickname", "Gina").put("hx_id", "gina").put("user_avatar", ""));
        }
    }

    private static HomeAty home(String userNo) throws Exception {
        AppTestSupport.loginAs(userNo);
        HomeAty home = Robolectric.buildActivity(HomeAty.class, new Intent()).setup().get();
        // The dock tap switches to the account tab, whose list is only awaited afterwards.
        home.findViewById(R.id.llyt_home_dock_management).performClick();
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.lv_management) != null);
        return home;
    }

    private static String openRow(HomeAty home, int position) {
        ListView menu = home.findViewById(R.id.lv_management);
        // A row view built by the adapter is passed to the click, rather than null.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own click started.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void headerAndMenuRowsOpenTheirScreens() throws Exception {
        HomeAty home = home("gina@example.com");
        assertEquals("gina@example.com", ((TextView) home.findViewById(R.id.tv_useraccount)).getText().toString());
        assertEquals("Gina", ((TextView) home.findViewById(R.id.tv_usernickname)).getText().toString());
        ListView menu = home.findViewById(R.id.lv_management);
        // Ten rows cover positions 0 to 9, which the tests below open.
        assertEquals(10, menu.getAdapter().getCount());

        home.findViewById(R.id.llyt_userinfo).performClick();
        assertEquals(".management.activity.UserManagementAty", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        home.findViewById(R.id.iv_userhead).performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        // An account with no avatar passes an empty headImgUri, and the preview then shows the
        // bundled user_head drawable.
        assertEquals("", preview.getStringExtra("headImgUri"));
        UserHeadImgDetail detail = Robolectric.buildActivity(UserHeadImgDetail.class, preview).setup().get();
        assertEquals(R.drawable.user_head, shadowOf(detail.headImage.getDrawable()).getCreatedFromResId());

        assertEquals(".management.activity.UserManagementAty", openRow(home, 0));
        assertEquals(".management.activity.ClearCacheAty", openRow(home, 4));
        assertEquals(".management.activity.JoinUsAty", openRow(home, 5));
        assertEquals(".management.activity.NoticeManageAty", openRow(home, 6));
        // Opening the notices row also stores notice_update as "false" in the general preferences.
        assertEquals("false", home.getSharedPreferences("general_manage_shpf", Context.MODE_PRIVATE).getString("notice_update", ""));
        assertEquals(".management.activity.SuggestionAty", openRow(home, 7));
        assertEquals(".management.activity.AboutAty", openRow(home, 8));
        // row 1: an account not yet certified gets the school-account dialog
        assertNull(openRow(home, 1));
        // No activity was started for row 1; the dialog shown in its place is the evidence.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void downloadedAvatarIsShownAndPreviewedAndCertifiedAccountIsTold() throws Exception {
        HomeAty home = home("bob@example.com");
        ManagementFragment tab = (ManagementFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_home + ":3");
        // avatarPath starts empty and gains the file path once the download ends.
        AppTestSupport.waitUntil(() -> !"".equals(tab.avatarPath));
        assertTrue(tab.headImage.getDrawable() instanceof BitmapDrawable);
        // the preview opens the downloaded file
        home.findViewById(R.id.iv_userhead).performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(tab.avatarPath, preview.getStringExtra("headImgUri"));
        UserHeadImgDetail detail = Robolectric.buildActivity(UserHeadImgDetail.class, preview).setup().get();
        // The preview decodes the same downloaded file, which is 62 pixels wide.
        assertEquals(62, ((BitmapDrawable) detail.headImage.getDrawable()).getBitmap().getWidth());
        openRow(home, 1);
        assertEquals("亲,您已经是认证用户了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutLeavesTheChatAndTheStoredUser() throws Exception {
        HomeAty home = home("gina@example.com");
        EMChatManager.getInstance().login("gina", "secret7", null);
        AppTestSupport.waitUntil(() -> "gina".equals(EMChatManager.getInstance().getCurrentUser()));

        openRow(home, 9);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels, so the account stays logged in.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(MyApplication.getInstance().loggedIn);
        openRow(home, 9);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the main looper is idled before checking.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Logout starts the login screen and finishes home.
        assertEquals(".management.activity.UserLoginAty", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        assertTrue(home.isFinishing());
        // It clears the login flag, the chat user and the stored account number.
        assertFalse(MyApplication.getInstance().loggedIn);
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertEquals("", new UserInfoStore(home).loadUserInfo().getUserNo());
        // The server account itself remains.
        assertNotNull(Users.find("gina@example.com"));
    }
}
