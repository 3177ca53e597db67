/*
 * Opens the grid of associations alice follows, which the reset stub data fills with 摄影协会 (1001)
 * and 篮球社 (1002). It checks that a tap starts that association's calling card. A confirmed long
 * press asks the server to unfollow, and the cell and the local record go only when the server
 * agrees. The last case makes the server refuse by unfollowing first over plain HTTP, then checks
 * that the cell stays.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import static cn.renvarel.infoplatform.gdut.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import replacement.AssociationRoutes;

/** The grid of followed associations, opened from the feed's "more" popup. */
@RunWith(RobolectricTestRunner.class)
public class ManageInterestedActivityNewTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AssociationRoutes.reset();
        AppTestSupport.loginAs("alice@example.com");
    }

    /**
     * The long-press listener is called directly, with a null view and the position reused as the
     * id. Confirming the screen's unfollowDialog and then idling the main looper runs the work it
     * posts.
     */
    private static void longPressAndConfirm(ManageInterestedActivityNew screen, GridView grid, int position) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        ((AlertDialog) screen.unfollowDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOpensTheCardLongPressUnfollows() {
        ManageInterestedActivityNew screen = Robolectric.buildActivity(ManageInterestedActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageInterestedActivityNew.class)).setup().get();
        GridView grid = screen.findViewById(R.id.gv_manage_interested);
        // The grid's items are association names, filled in by an asynchronous load.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals("摄影协会", grid.getAdapter().getItem(0));
        assertEquals("篮球社", grid.getAdapter().getItem(1));

        shadowOf(grid).performItemClick(0);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallingCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1001", card.getStringExtra("associationID"));

        // Position 1 is 篮球社, association 1002, so only 1001 is left on the server and 1002
        // disappears locally.
        longPressAndConfirm(screen, grid, 1);
        waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(Collections.singletonList("1001"), AssociationRoutes.followsOf("alice@example.com"));
        assertNull(screen.dao.getAssociation("1002"));

        // unfollowed meanwhile on another device: the server refuses, the grid keeps the association
        new HttpRequester().requestWithParams(new String[] {"to_asso_no", "from_user_no"},
                new String[] {"1001", "alice@example.com"},
                "http://schoolunify.sinaapp.com/index.php/association_c/cancelAssoAttention");
        longPressAndConfirm(screen, grid, 0);
        waitUntil(() -> "取消关注失败，请检查网络或稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The one remaining cell is still 摄影协会, so a refused unfollow leaves the grid unchanged.
        assertEquals(Arrays.asList("摄影协会"), Arrays.asList(grid.getAdapter().getItem(0)));
    }
}
