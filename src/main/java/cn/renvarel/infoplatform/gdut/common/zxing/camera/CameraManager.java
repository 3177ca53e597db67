package cn.renvarel.infoplatform.gdut.common.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for the scanner (one per process). The screen is used in portrait; the
 * preview is turned by the camera's mounting angle, and each frame handed to the decoder is
 * turned the same way and cut to the framing rectangle.
 */
public final class CameraManager {

	private static final String TAG = "CameraManager";
	private static CameraManager instance;

	private Camera camera;
	private boolean previewing;
	/** portrait screen size, set by init */
	private Point screenResolution;
	/** preview size as the camera delivers it (landscape) */
	private Point previewSize;
	/** clockwise angle that turns a preview frame upright */
	private int rotation;
	private Rect framingRect;
	private Rect framingRectInPreview;

	private CameraManager() {
	}

	public static synchronized CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	/**
	 * Takes the screen size; must run before the viewfinder is drawn.
	 */
	public void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenResolution = new Point(Math.min(dm.widthPixels, dm.heightPixels),
				Math.max(dm.widthPixels, dm.heightPixels));
		framingRect = null;
		framingRectInPreview = null;
	}

	/**
	 * Opens the back camera and shows its preview on the surface.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			int id = backCameraId();
			try {
				camera = id >= 0 ? Camera.open(id) : Camera.open();
			} catch (RuntimeException e) {
				throw new IOException("camera not available: " + e.getMessage());
			}
			if (camera == null) {
				throw new IOException("no camera");
			}
			Camera.CameraInfo info = new Camera.CameraInfo();
			if (id >= 0) {
				Camera.getCameraInfo(id, info);
				rotation = info.orientation;
			} else {
				rotation = 90;
			}
			configure();
		}
		camera.setPreviewDisplay(holder);
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
			framingRectInPreview = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to the callback (once).
	 */
	public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(callback);
		}
	}

	/**
	 * Area of the screen (portrait pixels) in which the code is read: a centred square of 3/4 of
	 * the screen width. Null before init.
	 */
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			if (screenResolution == null) {
				return null;
			}
			int side = Math.min(screenResolution.x * 3 / 4, screenResolution.y * 3 / 4);
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * The framing rectangle in the coordinates of an upright (turned) preview frame.
	 */
	synchronized Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect frame = getFramingRect();
			if (frame == null || previewSize == null) {
				return null;
			}
			boolean turned = rotation == 90 || rotation == 270;
			int frameW = turned ? previewSize.y : previewSize.x;
			int frameH = turned ? previewSize.x : previewSize.y;
			Rect rect = new Rect();
			rect.left = frame.left * frameW / screenResolution.x;
			rect.right = frame.right * frameW / screenResolution.x;
			rect.top = frame.top * frameH / screenResolution.y;
			rect.bottom = frame.bottom * frameH / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * Turns a preview frame (NV21, width x height) upright and cuts the framing rectangle out of
	 * its brightness plane. Null when the camera is not set up.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			return null;
		}
		byte[] upright = data;
		int w = width;
		int h = height;
		if (rotation == 90 || rotation == 270 || rotation == 180) {
			upright = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					byte v = data[y * width + x];
					switch (rotation) {
					case 90:
						upright[x * height + (height - 1 - y)] = v;
						break;
					case 270:
						upright[(width - 1 - x) * height + y] = v;
						break;
					default:
						upright[(height - 1 - y) * width + (width - 1 - x)] = v;
						break;
					}
				}
			}
			if (rotation != 180) {
				w = height;
				h = width;
			}
		}
		int left = Math.max(0, Math.min(rect.left, w - 1));
		int top = Math.max(0, Math.min(rect.top, h - 1));
		int cropW = Math.max(1, Math.min(rect.width(), w - left));
		int cropH = Math.max(1, Math.min(rect.height(), h - top));
		return new PlanarYUVLuminanceSource(upright, w, h, left, top, cropW, cropH, false);
	}

	/**
	 * Size of the frames the preview callback receives.
	 */
	public synchronized Point getPreviewSize() {
		return previewSize;
	}

	private void configure() {
		Camera.Parameters params = camera.getParameters();
		Camera.Size chosen = null;
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		if (sizes != null && screenResolution != null) {
			int longSide = screenResolution.y;
			int shortSide = screenResolution.x;
			int best = Integer.MAX_VALUE;
			for (Camera.Size size : sizes) {
				int sw = Math.max(size.width, size.height);
				int sh = Math.min(size.width, size.height);
				int diff = Math.abs(sw - longSide) + Math.abs(sh - shortSide);
				if (diff < best) {
					best = diff;
					chosen = size;
				}
			}
		}
		if (chosen != null) {
			params.setPreviewSize(chosen.width, chosen.height);
		}
		List<String> focusModes = params.getSupportedFocusModes();
		if (focusModes != null) {
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
		}
		try {
			camera.setParameters(params);
		} catch (RuntimeException e) {
			Log.w(TAG, "camera refused parameters: " + e.getMessage());
		}
		Camera.Size actual = camera.getParameters().getPreviewSize();
		previewSize = actual == null ? null : new Point(actual.width, actual.height);
		framingRectInPreview = null;
		camera.setDisplayOrientation(rotation);
	}

	private static int backCameraId() {
		int count = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return i;
			}
		}
		return count > 0 ? 0 : -1;
	}
}
