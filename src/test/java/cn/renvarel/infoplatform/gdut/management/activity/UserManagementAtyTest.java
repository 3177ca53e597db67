/*
 * Checks the avatar flow of the personal-info screen. takePhoto clicks the head tip and picks the
 * first dialog item. It answers the camera request, checks the crop request asks for 150 pixels,
 * returns a red 150x150 bitmap and waits for the upload toast. The class adds a hank account
 * copied from carol with an empty avatar, so the new avatar URL can be seen. The test also checks
 * the rows that open the profile and password screens. It then checks that an account the server
 * does not know gets the failure toast.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import replacement.ManagementRoutes;
import replacement.Users;

@RunWith(RobolectricTestRunner.class)
public class UserManagementAtyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
        // The null check keeps hank from being added twice. Copying through toString builds a new
        // JSONObject, so carol's record is left unchanged.
        if (Users.find("hank@example.com") == null) {
            Users.add(new JSONObject(Users.find("carol@example.com").toString()).put("userNo", "hank@example.com")
                    .put("userPsw", "secret8").put("user_nickname", "Hank").put("hx_id", "hank").put("user_avatar", ""));
        }
    }

    /** Takes a photo, crops it and waits for the upload's answer. */
    private static String takePhoto(UserManagementAty aty) {
        aty.findViewById(R.id.tv_usermanage_head_tip).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries no data; the screen still goes on to start the crop request.
        shadowOf(aty).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(150, crop.intent.getIntExtra("outputX", 0));
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        int toasts = ShadowToast.shownToastCount();
        // The cropped bitmap travels in the data extra of the crop answer.
        shadowOf(aty).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void croppedPhotoIsUploadedAndShown() throws Exception {
        AppTestSupport.loginAs("hank@example.com");
        // External storage is marked mounted before the screen is built, and the image folder is
        // made under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app's image folder (made once per process on a device; each test here gets a new storage folder)
        new java.io.File(Environment.getExternalStorageDirectory(), "infoplatform/gdut/image").mkdirs();
        UserManagementAty aty = Robolectric.buildActivity(UserManagementAty.class, new Intent()).setup().get();

        assertEquals("更改头像成功", takePhoto(aty));
        assertTrue(aty.headImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(150, ((BitmapDrawable) aty.headImage.getDrawable()).getBitmap().getWidth());
        // The saved avatar's local path is also set on the logged-in UserInfo.
        assertEquals(aty.headImgPath, MyApplication.getInstance().getUserInfo().getLocalAvatarPath());
        String url = Users.find("hank@example.com").getString("user_avatar");
        assertTrue(url, url.startsWith("http://campus-app.example/download/avatar_hank_"));
        // The file is looked up by the URL's last path segment. 0xFF 0xD8 open every JPEG file, so
        // the upload was sent as JPEG.
        byte[] stored = ManagementRoutes.file(url.substring(url.lastIndexOf('/') + 1));
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);

        // the two rows below open the profile and password screens
        shadowOf(aty).clearNextStartedActivities();
        aty.findViewById(R.id.tv_modify_userinfo).performClick();
        assertEquals(UserModifyInfoAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        aty.findViewById(R.id.tv_modify_password).performClick();
        // The password row starts its screen for a result, with request code 503.
        assertEquals(503, shadowOf(aty).getNextStartedActivityForResult().requestCode);

        // an account the server does not know: the upload fails
        MyApplication.getInstance().getUserInfo().setUserNo("ghost@example.com");
        assertEquals("上传头像失败,请检查网络设置后稍后再试", takePhoto(aty));
    }
}
