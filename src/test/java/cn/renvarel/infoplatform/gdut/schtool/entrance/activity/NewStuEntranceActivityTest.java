/*
 * Tests the new-student guide. Headlines load into two groups, and a group's child pages open
 * NewsContentAty with a title and content URL. A search through SearchDialogAty opens the search
 * screen, which shows a result count. A second test writes the two cache files under external
 * storage and checks a one-group cache is shown. It then checks that a headline cache holding
 * other objects leaves the adapter unset and shows the failure toast, and it deletes both files at
 * the end. A third test loads a web picture into the image viewer.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.custom.SearchDialogAty;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.ChildTitle;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.HeadlineGroup;
import cn.renvarel.infoplatform.gdut.schtool.news.activity.NewsContentAty;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewStuEntranceActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void headlinesPagesAndSearch() {
        NewStuEntranceActivity guide = Robolectric.buildActivity(NewStuEntranceActivity.class).setup().get();
        // The adapter is only set once the headlines are in, so its presence marks the end of
        // loading.
        AppTestSupport.waitUntil(() -> guide.adapter != null);
        assertEquals(2, guide.adapter.getGroupCount());
        assertEquals("校园生活", guide.headlineGroups.get(1).getTitle());
        // getChildView builds the first page row of the second group as the list would; clicking
        // it starts the content screen.
        View page = guide.adapter.getChildView(1, 0, false, null, guide.headline);
        page.performClick();
        Intent content = shadowOf(guide).getNextStartedActivity();
        assertEquals(NewsContentAty.class.getName(), content.getComponent().getClassName());
        assertEquals("宿舍与饭堂", content.getStringExtra("newsTitle"));
        assertEquals("http://api.example/index.php/interentrance_c/reEntranceContent?id=3", content.getStringExtra("contentUrl"));

        guide.findViewById(R.id.entrance_title_right_search).performClick();
        // The search icon starts SearchDialogAty. That dialog's search button then starts
        // NewStuContentSearchActivity with the typed keyword.
        Intent dialogIntent = shadowOf(guide).getNextStartedActivity();
        SearchDialogAty dialog = Robolectric.buildActivity(SearchDialogAty.class, dialogIntent).setup().get();
        ((TextView) dialog.findViewById(R.id.et_common_search_keyword)).setText("报到");
        dialog.findViewById(R.id.btn_common_search_action).performClick();
        NewStuContentSearchActivity search = Robolectric.buildActivity(NewStuContentSearchActivity.class,
                shadowOf(dialog).getNextStartedActivity()).setup().get();
        // The count view only starts with 共有 once the search answer has arrived.
        AppTestSupport.waitUntil(() -> search.countView.getText().toString().startsWith("共有"));
        assertEquals("共有 2 条结果", search.countView.getText().toString()); // the group 报到须知 matches
    }

    @Test
    public void cachedGuideWithOneGroupOpens() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "infoplatform/gdut");
        dir.mkdirs();
        // The two caches are parallel lists: group titles in headlinecache, and each group's
        // children at the same index in ietitlecache.
        ArrayList<HeadlineGroup> groups = new ArrayList<HeadlineGroup>();
        groups.add(new HeadlineGroup("报到须知"));
        ArrayList<List<ChildTitle>> children = new ArrayList<List<ChildTitle>>();
        children.add(new ArrayList<ChildTitle>(Arrays.asList(new ChildTitle("报到流程", "http://api.example/c?id=1"))));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "headlinecache")))) {
            out.writeObject(groups);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "ietitlecache")))) {
            out.writeObject(children);
        }
        // The finally block deletes both files whatever the outcome, so this cache does not reach
        // other tests.
        try {
            NewStuEntranceActivity guide = Robolectric.buildActivity(NewStuEntranceActivity.class).setup().get();
            // Idling the main looper lets the screen finish the work it posted while reading the
            // cache.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, guide.adapter.getGroupCount());

            // A cache file that holds other objects than the guide's titles is not read.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "headlinecache")))) {
                // The list is still an ArrayList, but it holds a Date instead of headline groups.
                out.writeObject(new ArrayList<Object>(Arrays.asList(new Date(0))));
            }
            NewStuEntranceActivity other = Robolectric.buildActivity(NewStuEntranceActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // No adapter is built from the bad cache, and the connection-failure toast appears
            // instead.
            assertNull(other.adapter);
            assertEquals("连接请求失败", ShadowToast.getTextOfLatestToast());
        } finally {
            new File(dir, "headlinecache").delete();
            new File(dir, "ietitlecache").delete();
        }
    }

    @Test
    public void webImageViewerShowsThePicture() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowWebImageActivity.class)
                .putExtra("image", "http://api.example/upload/shop/entr1.png");
        ShowWebImageActivity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, open).setup().get();
        // The progress bar turns invisible once loading ends, and only then is the drawable
        // checked.
        AppTestSupport.waitUntil(() -> viewer.progressBar.getVisibility() == View.INVISIBLE);
        assertNotNull(((android.widget.ImageView) viewer.findViewById(R.id.show_webimage_imageview)).getDrawable());
    }
}
