/*
 * Drives the posting screen, opened from a life list or directly for a team post, and checks each
 * validation toast in order and then the stored post read back through InteractionRoutes. The life
 * test types text and inserts the first emoticon at the cursor. It then takes a camera photo by
 * writing a JPEG to the capture URI the screen supplied and returning RESULT_OK, posts
 * anonymously, and waits until the open list puts the new post first. The team test fills title,
 * time, place and limit one at a time, and each release click stops at the first missing or wrong
 * field. Texts and titles carry System.nanoTime so lookups find this run's post and not an earlier
 * one.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import java.io.FileOutputStream;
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
import replacement.InteractionRoutes;

/** Posting a subject from a module list: text with an emoticon, a photo, anonymously; the rules a post must meet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseSubjectTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void lifePostWithEmoticonAndPhotoStandsInTheList() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        ModuleLifeActivity life = Robolectric.buildActivity(ModuleLifeActivity.class,
                ModuleListsTest.moduleIntent(ModuleLifeActivity.class, 1, "生活点滴")).setup().get();
        // The first page must be loaded before release is tapped, so the later check for the new
        // first row is not confused with the initial load.
        AppTestSupport.waitUntil(() -> life.adapter.getCount() > 0);
        life.findViewById(R.id.rl_module_detail_bottom_release).performClick();
        Intent open = shadowOf(life).getNextStartedActivity();
        // The posting screen learns the module from the from extra.
        assertEquals("life", open.getStringExtra("from"));
        ActivityController<ReleaseSubjectActivityV2> controller = Robolectric.buildActivity(ReleaseSubjectActivityV2.class, open).setup();
        ReleaseSubjectActivityV2 release = controller.get();

        // Nothing typed: the post is refused.
        release.findViewById(R.id.btn_release_subject_release).performClick();
        // An empty content field is refused before any other check.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // nanoTime makes the text unique, so postWithContent below finds this very post.
        String text = "晚自习后一起吃宵夜 " + System.nanoTime();
        EditText content = (EditText) release.findViewById(R.id.et_release_subject_input_content);
        // Focused as a user's tap would, before the text and the emoticon go in.
        focus(release, content);
        content.setText(text);
        // Puts the cursor at the end so the emoticon lands after the text.
        content.setSelection(content.length());
        release.findViewById(R.id.btn_release_subject_add_face).performClick();
        ViewPager faces = (ViewPager) release.findViewById(R.id.vPager);
        // Face pages are created after the click, so the test waits until the pager has a child.
        AppTestSupport.waitUntil(() -> faces.getChildCount() > 0);
        GridView page = (GridView) faces.getChildAt(0).findViewById(R.id.gridview);
        // Clicking the first face of the first page inserts its code at the cursor, giving the
        // text plus [):].
        page.performItemClick(page.getChildAt(0), 0, 0);
        assertEquals(text + "[):]", content.getText().toString());

        // A photo from the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        release.findViewById(R.id.btn_release_subject_add_image).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the chooser is the camera; the screen then starts image capture for a result.
        shadowOf(choose).clickOnItem(0);
        Intent camera = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Writes a 64x48 red JPEG to the URI's path, where the camera would, so the screen reads a
        // real image.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Pausing, delivering the result and resuming mirror a return from the camera.
        controller.pause();
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        controller.resume();
        // The first thumbnail slot now shows the photo.
        assertEquals(android.view.View.VISIBLE, release.findViewById(R.id.iv_release_subject_thumbnail_0).getVisibility());

        ((CheckBox) release.findViewById(R.id.cb_release_subject_anonymity)).setChecked(true);
        release.findViewById(R.id.btn_release_subject_release).performClick();
        AppTestSupport.waitUntil(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The stored post has the emoticon code in its content, the poster's number, is_anonymous
        // as the string "1", and one image.
        JSONObject post = InteractionRoutes.postWithContent("life", text + "[):]");
        assertNotNull(post);
        assertEquals("alice@example.com", post.getString("user_no"));
        assertEquals("1", post.getString("is_anonymous"));
        assertEquals(1, post.getJSONArray("images").length());

        // The list heard the update broadcast and shows the new post first.
        AppTestSupport.waitUntil(() -> (text + "[):]").equals(life.adapter.getCount() == 0 ? ""
                : ((cn.renvarel.infoplatform.gdut.interaction.model.InteractionBase) life.adapter.getItem(0)).getContent()));
    }

    /** The user taps into the field (Robolectric reports the activity's focus only when told). */
    static void focus(Activity activity, EditText field) {
        // Both are needed: the view takes focus, and the shadow activity is told so that
        // getCurrentFocus returns the field.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
    }

    @Test
    public void teamPostNeedsTitleTimePlaceAndLimit() throws Exception {
        AppTestSupport.loginAs("bob@example.com");
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReleaseSubjectActivityV2.class);
        // Built directly with from set to team, without a list screen behind it.
        open.putExtra("from", "team");
        ReleaseSubjectActivityV2 release = Robolectric.buildActivity(ReleaseSubjectActivityV2.class, open).setup().get();
        EditText title = (EditText) release.findViewById(R.id.et_release_subject_input_title);
        EditText content = (EditText) release.findViewById(R.id.et_release_subject_input_content);
        focus(release, content);
        content.setText("周日去白云山");
        release.findViewById(R.id.btn_release_subject_release).performClick();
        // For a team post, the title is checked before the time.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        String name = "爬山小分队 " + System.nanoTime();
        title.setText(name);
        release.findViewById(R.id.btn_release_subject_release).performClick();
        assertEquals("时间不能为空", ShadowToast.getTextOfLatestToast());

        // The time comes from the picker that a touch on the field opens.
        EditText time = (EditText) release.findViewById(R.id.et_release_subject_time_input);
        long now = SystemClock.uptimeMillis();
        // A touch-down at (1,1) on the time field opens the date dialog; the field reacts to
        // touch, not to click.
        time.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker date = (DatePicker) picker.findViewById(R.id.dp_dialog_pick_date);
        // Sets May 1 of next year; months are zero-based, so 4 is May.
        date.updateDate(date.getYear() + 1, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> time.length() > 0);
        // date.getYear() is read after updateDate, so it already gives next year. The text starts
        // with that date, followed by a space and a time part.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith(date.getYear() + "-05-01 "));
        release.findViewById(R.id.btn_release_subject_release).performClick();
        assertEquals("地点不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_release_subject_location_input)).setText("白云山南门");
        ((EditText) release.findViewById(R.id.et_release_subject_limited_people_input)).setText("0");
        release.findViewById(R.id.btn_release_subject_release).performClick();
        // A limit of 0 is refused with its own toast.
        assertEquals("人数不能为零", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_release_subject_limited_people_input)).setText("99999999999");
        release.findViewById(R.id.btn_release_subject_release).performClick();
        // The value is larger than an int can hold (2147483647) and is refused with the format
        // toast.
        assertEquals("人数格式有误", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_release_subject_limited_people_input)).setText("4");
        release.findViewById(R.id.btn_release_subject_release).performClick();
        // A successful post finishes the screen.
        AppTestSupport.waitUntil(release::isFinishing);

        JSONObject post = null;
        for (JSONObject p : InteractionRoutes.posts("team")) {
            // Keeps the last team post whose title matches; post stays null if none does.
            post = name.equals(p.optString("title")) ? p : post;
        }
        assertNotNull(post);
        assertEquals("白云山南门", post.getString("hold_addr"));
        assertEquals("4", post.getString("limit_count"));
        // end_time is stored as exactly the text the time field showed.
        assertEquals(time.getText().toString(), post.getString("end_time"));
    }
}
