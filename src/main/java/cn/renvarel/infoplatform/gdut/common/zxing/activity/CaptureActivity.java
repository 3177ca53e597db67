/*
 * Runs a camera scan loop that keeps one preview frame in flight at a time. The main thread asks
 * the camera for a single frame, a background HandlerThread decodes it, and the outcome is posted
 * back to the main thread, which either finishes with the text or asks for the next frame. The
 * flags hasSurface, running and finished decide when scanning may start: it needs a surface,
 * camera permission and no earlier result. stopScanning releases the camera and drops queued work
 * on both threads when the activity pauses or a code is found.
 */
package cn.renvarel.infoplatform.gdut.common.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.zxing.camera.CameraManager;
import cn.renvarel.infoplatform.gdut.common.zxing.view.ViewfinderPointListener;
import cn.renvarel.infoplatform.gdut.common.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Barcode / QR scanner. Preview frames from the camera are decoded one at a time on a worker
 * thread (ZXing MultiFormatReader on the part of the frame inside the viewfinder); candidate
 * points are drawn on the viewfinder. The first code read is returned to the caller as the
 * String extra "result" with RESULT_OK; the cancel button returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private static final String TAG = "CaptureActivity";
	private static final int REQUEST_CAMERA = 1;

	SurfaceView previewView;
	ViewfinderView viewfinderView;
	TextView hintText;
	Button cancelButton;

	/**
	 * True between surfaceCreated and surfaceDestroyed; while it is false, onResume waits for the
	 * surface callback instead of opening the camera, since the preview needs a surface.
	 */
	private boolean hasSurface;
	/**
	 * Set only after the camera and decode thread exist, and cleared by stopScanning; frames and
	 * decode results that arrive while it is false are dropped.
	 */
	private boolean running;
	/**
	 * Set once a code is read, so no later resume, surface or permission callback starts a new
	 * scan while the activity is finishing.
	 */
	private boolean finished;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Used from the decode thread after onCreate; decodeWithState keeps state between calls, so
	 * decode resets it after every frame.
	 */
	private MultiFormatReader reader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		CameraManager.getInstance().init(getApplication());
		setContentView(R.layout.common_capture_aty);

		previewView = (SurfaceView) findViewById(R.id.sv_common_capture_preview);
		viewfinderView = (ViewfinderView) findViewById(R.id.vfv_common_capture);
		hintText = (TextView) findViewById(R.id.tv_common_capture_hint);
		cancelButton = (Button) findViewById(R.id.btn_common_capture_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		// The reader tries only these seven formats and reads text as UTF-8. It reports candidate
		// points to the viewfinder so they are drawn while a frame is being decoded.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13,
				BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
				BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				new ViewfinderPointListener(viewfinderView));
		reader = new MultiFormatReader();
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = previewView.getHolder();
		if (hasSurface) {
			startScanning(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		stopScanning();
		// While the surface exists, the callback stays registered so surfaceDestroyed can still
		// clear hasSurface; otherwise it is removed, and onResume adds it again.
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			startScanning(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		// A denial, or an empty result from an interrupted request, ends the activity with
		// RESULT_CANCELED; a grant starts scanning here only if the surface already exists, else
		// surfaceCreated does.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (hasSurface) {
				startScanning(previewView.getHolder());
			}
		} else {
			cameraFailed();
		}
	}

	private void startScanning(SurfaceHolder holder) {
		// Guards against a second start from onResume, surfaceCreated and the permission result,
		// and against restarting after a code was read.
		if (running || finished) {
			return;
		}
		// On API 23 and up, the permission is asked for at run time; this call returns, and
		// scanning resumes from onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			return;
		}
		CameraManager manager = CameraManager.getInstance();
		try {
			manager.openDriver(holder);
		} catch (IOException e) {
			Log.w(TAG, "open camera failed", e);
			cameraFailed();
			return;
		}
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		running = true;
		manager.startPreview();
		viewfinderView.invalidate();
		// The request is one-shot, so each frame must be asked for again, which decode does after
		// an unreadable frame; at most one frame waits for decoding.
		manager.requestPreviewFrame(previewCallback);
	}

	private void stopScanning() {
		// Clearing running first makes the main-thread runnables posted by decode ignore their
		// result; quit drops decode tasks still queued, and removeCallbacksAndMessages drops
		// results not yet handled.
		running = false;
		CameraManager.getInstance().closeDriver();
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
		mainHandler.removeCallbacksAndMessages(null);
	}

	private void cameraFailed() {
		Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(final byte[] data, Camera camera) {
			final Point size = CameraManager.getInstance().getPreviewSize();
			// The field is read once into a local, so the null check and the post use the same
			// handler even if stopScanning clears the field.
			Handler handler = decodeHandler;
			if (!running || handler == null || data == null || size == null) {
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					decode(data, size.x, size.y);
				}
			});
		}
	};

	/**
	 * Runs on the decode thread.
	 */
	void decode(byte[] data, int width, int height) {
		// Stays null when no luminance source can be built (camera not set up) or no code is
		// found; either way the main thread requests another frame.
		Result result = null;
		PlanarYUVLuminanceSource source = CameraManager.getInstance().buildLuminanceSource(data,
				width, height);
		if (source != null) {
			try {
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				// nothing readable in this frame
			} finally {
				// Reset after every attempt, success or failure, so state from this frame does not
				// carry into the next.
				reader.reset();
			}
		}
		final Result found = result;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A result that arrives after stopScanning is dropped, so a paused activity
				// neither finishes nor asks the camera for more frames.
				if (!running) {
					return;
				}
				if (found != null) {
					handleDecode(found);
				} else {
					CameraManager.getInstance().requestPreviewFrame(previewCallback);
				}
			}
		});
	}

	void handleDecode(Result result) {
		// finished is set before the camera is closed, so no later callback restarts scanning
		// while finish is pending.
		finished = true;
		stopScanning();
		Intent data = new Intent();
		data.putExtra("result", result.getText());
		setResult(RESULT_OK, data);
		finish();
	}
}
