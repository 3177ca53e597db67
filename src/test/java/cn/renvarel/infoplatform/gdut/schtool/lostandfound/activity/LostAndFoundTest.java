/*
 * Exercises the lost-and-found screens against the local server: the paged list and keyword
 * search, a post with its numbered replies and full-size picture, publishing with field checks and
 * a camera photo, and deleting from a user's own posts. InfoRoutes exposes the rows the server
 * stores, so screen counts and published fields are compared with them. Tests sign in with
 * AppTestSupport.loginAs before screens that need a user, and rely on seeded posts such as id 11
 * and id 13. Results between screens are handed back by hand with receiveResult between pause and
 * resume.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.pick;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.rowText;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.rows;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.custom.SearchDialogAty;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import replacement.InfoRoutes;

/**
 * Native graphics lets bitmaps be decoded and drawn for real, which the picture viewer and camera
 * thumbnail checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LostAndFoundTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** The list pages in on scroll; the search box opens the results for a keyword, which open the post. */
    @Test
    public void listPagesAndSearchFindsPosts() {
        LafAty laf = Robolectric.buildActivity(LafAty.class).setup().get();
        ListView list = (ListView) laf.findViewById(R.id.lv_laf);
        // The first page holds 5 rows; scrolling to the end loads further pages until the list
        // matches every laf post on the server.
        AppTestSupport.waitUntil(() -> rows(list) == 5);
        assertTrue(rowText(list, 0, R.id.lost_and_found_lv_item_nickname_tv).startsWith("昵称: "));
        scrollToEnd(list);
        AppTestSupport.waitUntil(() -> rows(list) == InfoRoutes.all("laf").size());

        laf.findViewById(R.id.laf_title_search_layout).performClick();
        // The search box is the shared SearchDialogAty started by the list screen; its action
        // button starts the result screen with the keyword.
        SearchDialogAty search = Robolectric.buildActivity(SearchDialogAty.class, shadowOf(laf).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_common_search_keyword)).setText("钱包");
        search.findViewById(R.id.btn_common_search_action).performClick();
        LafSearchResultAty results = Robolectric.buildActivity(LafSearchResultAty.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        ListView found = (ListView) results.findViewById(R.id.lv_laf);
        AppTestSupport.waitUntil(() -> rows(found) == 1);
        assertEquals("丢失黑色钱包", rowText(found, 0, R.id.lost_and_found_lv_item_title_tv));
        assertEquals("2", rowText(found, 0, R.id.lost_and_found_lv_item_talk_tv));
        shadowOf(found).performItemClick(0);
        Intent open = shadowOf(results).getNextStartedActivity();
        // The result row passes the post id as an int extra; 11 is the seeded post that the next
        // test opens directly.
        assertEquals(11, open.getIntExtra("id", -1));

        // Building the result screen directly with a keyword that matches nothing shows the
        // no-result toast instead of rows.
        Intent none = new Intent().putExtra("keyword", "飞机");
        Robolectric.buildActivity(LafSearchResultAty.class, none).setup();
        AppTestSupport.waitUntil(() -> "搜索无结果".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A post shows its text, pictures and numbered replies; a reply is left; a picture opens full size. */
    @Test
    public void postRepliesAndPicture() throws Exception {
        // Replying needs a signed-in user; the post is opened directly from its id and title
        // extras.
        AppTestSupport.loginAs("bob@example.com");
        Intent intent = new Intent().putExtra("id", 11).putExtra("title", "丢失黑色钱包");
        LafContentAty post = Robolectric.buildActivity(LafContentAty.class, intent).setup().get();
        ListView floors = (ListView) post.findViewById(R.id.lv_laf_content);
        // Row 0 is the opening post, labelled 楼主, and later rows are numbered replies. before
        // records the count so the new reply's label can be derived: with before = 3, the reply
        // lands at row 3 labelled "4楼".
        AppTestSupport.waitUntil(() -> floors.getAdapter() != null && rows(floors) >= 3);
        int before = rows(floors);
        assertEquals("楼主", rowText(floors, 0, R.id.tv_laf_content_floornum));
        assertEquals("昵称: Alice", rowText(floors, 0, R.id.tv_laf_content_reply_nickname));
        assertEquals("我在二饭看到过一个黑色钱包", rowText(floors, 1, R.id.tv_laf_content_replycontent));

        EditText reply = (EditText) post.findViewById(R.id.et_laf_reply);
        // A blank reply is not sent; the input's hint is set to a prompt instead, so the hint is
        // checked rather than a toast.
        reply.setText("   ");
        post.findViewById(R.id.btn_laf_reply).performClick();
        assertEquals("请输入回复内容", reply.getHint().toString());
        reply.setText("我明天去失物处看看");
        post.findViewById(R.id.btn_laf_reply).performClick();
        AppTestSupport.waitUntil(() -> rows(floors) == before + 1);
        assertEquals((before + 1) + "楼", rowText(floors, before, R.id.tv_laf_content_floornum));
        assertEquals("我明天去失物处看看", rowText(floors, before, R.id.tv_laf_content_replycontent));

        floors.getAdapter().getView(0, null, floors).findViewById(R.id.iv_laf_content_iamge1).performClick();
        Intent full = shadowOf(post).getNextStartedActivity();
        // The full-size image URL carries the post id 11 and picture number 1.
        assertEquals("http://campus-app.example/upload/laf/00000000000000000011_1.jpg", full.getStringExtra("imagePath"));
        LafImageDetailAty viewer = Robolectric.buildActivity(LafImageDetailAty.class, full).setup().get();
        // The viewer shows a loading dialog while it fetches the picture into imagePath; once the
        // dialog closes, the file is non-empty and the view holds a drawable.
        AppTestSupport.waitUntil(() -> !viewer.loadingDialog.isShowing());
        assertTrue(new File(viewer.imagePath).length() > 0);
        assertNotNull(viewer.imageView.getDrawable());
    }

    /** Publishing checks the fields, sends a student card with a photo taken, and the post then heads the list. */
    @Test
    public void publishWithPhotoThenItHeadsTheList() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        // External storage is reported mounted before any screen starts; the camera output file
        // below is written to the path the publish screen chooses.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<LafAty> lafController = Robolectric.buildActivity(LafAty.class).setup();
        LafAty laf = lafController.get();
        laf.findViewById(R.id.laf_title_new_topic_layout).performClick();
        // The new-topic screen is started for a result, and the same intent is used later to hand
        // the publish result back to the list.
        Intent forResult = shadowOf(laf).getNextStartedActivityForResult().intent;
        ActivityController<LafPublishAty> controller = Robolectric.buildActivity(LafPublishAty.class, forResult).setup();
        LafPublishAty publish = controller.get();
        Spinner colleges = (Spinner) publish.findViewById(R.id.spin_laf_add_college);
        // The college spinner is filled from the server after setup, so selections wait until it
        // holds more than one entry.
        AppTestSupport.waitUntil(() -> colleges.getAdapter() != null && colleges.getAdapter().getCount() > 1);

        // The checks run in turn. An empty submit gives one toast. A title holding '|' is refused,
        // since the stored title joins college, student number and name with '|' (see the lookup
        // below). A valid title without the student fields gives "请输入内容".
        publish.findViewById(R.id.btn_laf_add_topic_commit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((Spinner) publish.findViewById(R.id.spin_laf_add_thing_type)).setSelection(1);
        // A spinner selection reaches the activity through its listener only once the looper runs,
        // hence the wait; position 1 gives topicType "2" and position 0 gives "1".
        AppTestSupport.waitUntil(() -> "2".equals(publish.topicType));
        ((EditText) publish.findViewById(R.id.et_laf_add_topic_title)).setText("a|b");
        publish.findViewById(R.id.btn_laf_add_topic_commit).performClick();
        assertEquals("标题含有非法字符,请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_laf_add_topic_title)).setText("雨伞");
        publish.findViewById(R.id.btn_laf_add_topic_commit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((Spinner) publish.findViewById(R.id.spin_laf_add_thing_type)).setSelection(0);
        colleges.setSelection(1);
        String college = (String) colleges.getAdapter().getItem(1);
        AppTestSupport.waitUntil(() -> "1".equals(publish.topicType) && college.equals(publish.college));
        ((EditText) publish.findViewById(R.id.et_laf_add_topic_stu_no)).setText("3120009999");
        ((EditText) publish.findViewById(R.id.et_laf_add_topic_stu_name)).setText("张三");
        ((EditText) publish.findViewById(R.id.et_laf_add_topic_contact_phone)).setText("13800009999");
        publish.findViewById(R.id.llyt_laf_add_lost).performClick();

        publish.findViewById(R.id.iv_laf_addimage_iv1).performClick();
        // The picture slot opens a choice dialog; entry 0 starts the camera for a result.
        pick(0); // 拍照上传
        Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A real 64×48 JPEG is written where EXTRA_OUTPUT points, so the screen finds an image
        // when the result arrives.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The camera result is delivered between pause and resume, as when returning from another
        // activity, and thumb1 is then set from the photo.
        controller.pause();
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        controller.resume();
        assertNotNull(publish.thumb1);

        publish.findViewById(R.id.btn_laf_add_topic_commit).performClick();
        AppTestSupport.waitUntil(publish::isFinishing);
        assertEquals("发表主题成功", ShadowToast.getTextOfLatestToast());
        // The post is found by its joined laf_title. laf_type "1" is the type at position 0,
        // user_no is the signed-in user, and images lists the one picture.
        List<JSONObject> mine = InfoRoutes.find("laf", "laf_title", college + "|3120009999|张三");
        assertEquals("1", mine.get(0).getString("laf_type"));
        assertEquals("alice@example.com", mine.get(0).getString("user_no"));
        assertEquals("[\"1\"]", mine.get(0).getJSONArray("images").toString());

        lafController.pause();
        // The list receives result code 401 with the publish screen's result intent; after resume
        // it reloads, and the new post becomes row 0.
        shadowOf(laf).receiveResult(forResult, 401, shadowOf(publish).getResultIntent());
        lafController.resume();
        ListView list = (ListView) laf.findViewById(R.id.lv_laf);
        AppTestSupport.waitUntil(() -> rows(list) > 0
                && (college + "|3120009999|张三").equals(rowText(list, 0, R.id.lost_and_found_lv_item_title_tv)));
    }

    /** My lost posts: nothing checked is refused; a checked post is deleted on the server and from the list. */
    @Test
    public void myPostsDeleteChecked() throws Exception {
        AppTestSupport.loginAs("carol@example.com");
        // The "1" type extra selects the user's lost posts, and carol owns two seeded ones.
        LafManageListAty mine = Robolectric.buildActivity(LafManageListAty.class, new Intent().putExtra("type", "1")).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.lv_laf_manage_list);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("丢失水杯", rowText(list, 0, R.id.tv_laf_manage_list_item_title));
        // The right title button deletes the checked rows; with none checked it only shows a
        // toast.
        mine.findViewById(R.id.laf_title_right_button_layout).performClick();
        assertEquals("亲,您没有选择任何条目哦!", ShadowToast.getTextOfLatestToast());

        // Clicking row 1 checks it. Confirming the dialog then deletes post 13 on the server and
        // leaves one row in the list.
        shadowOf(list).performItemClick(1);
        mine.findViewById(R.id.laf_title_right_button_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1);
        assertTrue(InfoRoutes.find("laf", "laf_id", "13").isEmpty());
        mine.findViewById(R.id.laf_title_left_button_layout).performClick();
        // The left title button closes the screen with result code 302.
        assertEquals(302, shadowOf(mine).getResultCode());
    }
}
