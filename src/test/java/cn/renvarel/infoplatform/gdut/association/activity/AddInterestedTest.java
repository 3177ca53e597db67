/*
 * Tests the two search screens for associations to follow, using data that AssociationRoutes.reset
 * restores before each test. By-type loads its groups, and a row click starts the card screen; its
 * title bar button then opens by-name. By-name builds letter groups, and the test checks its
 * fast-scroll index and a row click. cardId consumes the next started intent and asserts that it
 * targets the card screen.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import static cn.renvarel.infoplatform.gdut.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.AssociationRoutes;

/** Finding associations to follow: by type (from the "more" popup), then by name (its right button). */
@RunWith(RobolectricTestRunner.class)
public class AddInterestedTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AssociationRoutes.reset();
        // Each test starts as a freshly logged-in seed user, because both screens load only after
        // login.
        AppTestSupport.loginAs("carol@example.com");
    }

    private static String cardId(android.app.Activity from) {
        Intent card = shadowOf(from).getNextStartedActivity();
        assertEquals(CallingCardActivity.class.getName(), card.getComponent().getClassName());
        return card.getStringExtra("associationID");
    }

    @Test
    public void byTypeThenByNameEachRowOpensTheCard() {
        AddInterestedByTypeAty byType = Robolectric.buildActivity(AddInterestedByTypeAty.class,
                new Intent(RuntimeEnvironment.getApplication(), AddInterestedByTypeAty.class)).setup().get();
        ExpandableListView types = byType.findViewById(R.id.elv_association_add_interested_classify);
        // Visibility of the list is the sign that the types have arrived from the server.
        waitUntil(() -> types.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("文化艺术", "体育运动", "科技创新"), byType.groups);
        assertEquals(3, ((List) byType.children.get("文化艺术")).size());
        types.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Flat positions: group 0 is collapsed at 0, group 1's header is at 1, and its child is at
        // 2.
        shadowOf(types).performItemClick(2); // the only association of 体育运动
        assertEquals("1002", cardId(byType));

        byType.findViewById(R.id.llyt_title_bar_right_one).performClick();
        Intent next = shadowOf(byType).getNextStartedActivity();
        AddInterestedByNameAty byName = Robolectric.buildActivity(AddInterestedByNameAty.class, next).setup().get();
        waitUntil(() -> byName.listView != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("top", "D", "J", "L", "S", "#"), byName.groups);
        ExpandableListView names = byName.listView;
        // fast scroll to J lands on J's header: recommended (header + 2), D (header + 1) come before it
        SectionIndexer index = (SectionIndexer) names.getExpandableListAdapter();
        // In the index string, '↑' is section 0 and A is 1, so J is section 10.
        int j = index.getPositionForSection("\u2191ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf('J'));
        assertEquals(5, j);
        // The flat position is turned into a packed one to confirm that it names group J rather
        // than a child.
        long packed = names.getExpandableListPosition(j);
        assertEquals("J", byName.groups.get(ExpandableListView.getPackedPositionGroup(packed)));
        assertEquals("吉他社", ((Association) ((List) byName.childrenMap.get("J")).get(0)).getName());
        assertEquals("3D打印社", ((Association) ((List) byName.childrenMap.get("#")).get(0)).getName());

        // J's header is at 5, its first child at 6 and its second at 7.
        shadowOf(names).performItemClick(j + 2); // 机器人协会, the second under J
        assertEquals("1005", cardId(byName));
    }
}
