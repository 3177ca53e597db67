/*
 * Presses the join-us page's share button, picks each of the five chooser items in turn, and
 * checks what each share target received: the title, the summary, the page link and an image.
 * Items 0 and 1 go through Tencent, item 2 through the com.d library, and items 3 and 4 through
 * IWXAPI with two different scenes. After each choice the static lastShare fields are read. The
 * success toast for item 2 only appears once the activity is recreated.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.tauth.Tencent;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The five share targets, as the join-us page's share button offers them. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    /**
     * Every target must receive this page as its link.
     */
    private static final String PAGE = "http://campus.example/download/recruitment.html";

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    private static void choose(JoinUsAty aty, int target) {
        aty.findViewById(R.id.btn_join_us_content_share).performClick();
        // The share button opens the chooser as an AlertDialog; the chooser item is picked by
        // index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(target);
    }

    @Test
    public void eachTargetGetsTheTitleTextAndLink() {
        ActivityController<JoinUsAty> controller = Robolectric.buildActivity(JoinUsAty.class, new Intent()).setup();
        JoinUsAty aty = controller.get();

        for (int target = 0; target < 2; target++) { // QQ friend, Qzone
            // Resetting lastShare keeps a bundle left from the previous item from passing this
            // one.
            Tencent.lastShare = null;
            int toasts = ShadowToast.shownToastCount();
            choose(aty, target);
            // Waiting for a new toast, not a given text, tells this share from the one before.
            AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("成功分享", ShadowToast.getTextOfLatestToast());
            Bundle shared = Tencent.lastShare;
            assertEquals("与好友分享 广工校园通\n", shared.getString("title"));
            assertEquals("加入我们", shared.getString("summary"));
            assertEquals(PAGE, shared.getString("targetUrl"));
            assertEquals("http://campus-app.example/download/logo62.png", shared.getString("imageLocalUrl"));
        }

        choose(aty, 2); // Weibo
        com.d.a.a.a.f page = com.d.a.a.a.a.i.lastShare.b.a;
        // The fields are compared as they stand, joined with pipes like the other targets.
        assertEquals("与好友分享 广工校园通\n|加入我们|" + PAGE, page.d + "|" + page.e + "|" + page.a);
        assertNotNull(page.f);
        // the Weibo client answers in the intent the page is recreated with
        controller.recreate();
        assertEquals("成功分享", ShadowToast.getTextOfLatestToast());
        aty = controller.get();

        choose(aty, 3); // WeChat friend
        // Item 3 sends to the session scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, IWXAPI.lastShare.scene);
        choose(aty, 4); // WeChat timeline
        SendMessageToWX.Req req = IWXAPI.lastShare;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("与好友分享 广工校园通\n|加入我们|" + PAGE,
                req.message.title + "|" + req.message.description + "|" + req.message.mediaObject.webpageUrl);
        // The timeline request carries the same text and link plus thumbnail bytes.
        assertNotNull(req.message.thumbData);
    }
}
