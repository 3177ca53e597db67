/*
 * Runs the ISBN scan path with a fake back camera. The search form starts the capture screen for a
 * result, and the test fires the preview surface's creation callbacks so the camera opens and
 * previews. It then feeds one synthetic frame holding an EAN-13 barcode. The capture screen
 * decodes the frame, finishes with the number and releases the camera. The test hands that result
 * back to the form, which fills the ISBN search, and then shows that a result which is no ISBN
 * brings an error toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.EditText;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.zxing.activity.CaptureActivity;
import cn.renvarel.infoplatform.gdut.common.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IsbnScanTest {

    /** A preview frame (NV21) whose brightness plane shows the EAN-13 code in the middle of the picture. */
    private static byte[] frameShowing(String code, Point size) throws Exception {
        // NV21 holds a full-size luma plane followed by chroma at half that size; a 640x480
        // preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // Filling with 0xff makes the luma plane white; the chroma bytes are never touched after
        // this.
        Arrays.fill(frame, (byte) 0xff);
        // The width and height given are half the frame width and a sixth of its height; centring
        // below uses the matrix's real size, so it holds whatever width the writer returns.
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, size.x / 2, size.y / 6);
        int left = (size.x - bars.getWidth()) / 2;
        int top = (size.y - bars.getHeight()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                // Row-major luma indexing: row (top + y) times the frame width, plus column (left
                // + x). Bars become black (0) and gaps stay white.
                frame[(top + y) * size.x + left + x] = bars.get(x, y) ? 0 : (byte) 0xff;
            }
        }
        return frame;
    }

    /** The search form's scan button opens the scanner; the camera's frame holding a book's barcode is decoded and
     *  its number fills the ISBN search; a scan that is no ISBN is refused. */
    @Test
    public void scannedBarcodeFillsIsbnSearch() throws Exception {
        // One back-facing camera with orientation 0 is registered as camera 0, so the capture
        // screen has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 0;
        ShadowCamera.addCameraInfo(0, back);
        // Granting the permission up front lets the capture screen open the camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        UsedbookSearchAty form = Robolectric.buildActivity(UsedbookSearchAty.class).setup().get();
        form.findViewById(R.id.usedbook_search_open_camera).performClick();
        // The intent is kept so the scan result can later be delivered to the form as the answer
        // to this request.
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(capture.findViewById(R.id.sv_common_capture_preview)))
                        .getFakeSurfaceHolder();
        // The callbacks are copied into an array first, so the loop walks a fixed snapshot even if
        // a callback changes the holder's list.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        // The camera instance is read from the manager singleton's private field, so its shadow
        // can be inspected and fed frames.
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // The frame is sized from the manager's preview size, so the byte layout matches what the
        // decoder expects.
        shadowOf(camera).invokePreviewCallback(frameShowing("9787111213826", CameraManager.getInstance().getPreviewSize()));
        // Decoding may finish after the callback returns, so the test waits for the activity to
        // finish.
        cn.renvarel.infoplatform.gdut.AppTestSupport.waitUntil(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("9787111213826", result.getStringExtra("result"));
        assertTrue(shadowOf(camera).isReleased());

        // This delivers the result to the form as the system would when the scanner returns.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, result);
        assertEquals("9787111213826", ((EditText) form.findViewById(R.id.searchbook_autotv)).getText().toString());
        assertTrue(((CheckBox) form.findViewById(R.id.cb_usedbook_bookisbn)).isChecked());
        form.findViewById(R.id.search_btn).performClick();
        // An ISBN search is started with search type "2"; the name search in UsedBookTest uses
        // "1".
        assertEquals("2", shadowOf(form).getNextStartedActivity().getStringExtra("searchtype"));
        // A URL is not an ISBN, so the form refuses it with a toast instead of filling the search.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://example.com"));
        assertEquals("扫描出错，请重新扫描或手工输入", ShadowToast.getTextOfLatestToast());
    }
}
