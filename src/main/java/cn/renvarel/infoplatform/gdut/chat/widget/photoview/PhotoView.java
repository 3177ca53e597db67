/*
 * Fits a picture inside the view and lets the user zoom and pan it. baseMatrix holds the fit,
 * suppMatrix holds the user's zoom and pan on top of it, and drawMatrix is their product, which
 * the ImageView draws with. Gesture callbacks change suppMatrix and then call applyMatrix. A new
 * drawable or a new view size rebuilds the fit and drops the zoom.
 */
package cn.renvarel.infoplatform.gdut.chat.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture to the view and lets the user zoom it with two fingers or a
 * double tap (between 1x and 3x of the fitted size) and drag it while zoomed.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the ImageView draw with the matrix passed to setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (getScale() > 1f) {
					// The detector reports the previous position minus the current one, so the
					// sign is flipped to move the picture with the finger.
					suppMatrix.postTranslate(-dx, -dy);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// onTouchEvent consumes every touch, so click listeners are reached through here.
				performClick();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > 1f) {
					suppMatrix.reset();
					applyMatrix();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/** current zoom relative to the fitted picture */
	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// suppMatrix only ever receives uniform scales and translations, so its x scale equals the
		// zoom.
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// At 2.5x, a pinch of 1.5 asks for 3.75x, which is clamped to 3x, so the applied factor is
		// 1.2.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		factor = target / scale;
		suppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	/**
	 * Keeps the zoomed picture over the view: it never shows a gap at an edge it could cover.
	 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			int w = getWidth(), h = getHeight();
			// On each axis, a picture smaller than the view is centred, and a larger one is moved
			// only to close a gap: width 800 at left 50 in a 1000 px view gives dx = 100 - 50 =
			// 50.
			if (rect.width() <= w) {
				dx = (w - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < w) {
				dx = w - rect.right;
			}
			if (rect.height() <= h) {
				dy = (h - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < h) {
				dy = h - rect.bottom;
			}
			// The correction is stored in suppMatrix so later gestures start from the corrected
			// position.
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		}
		setImageMatrix(drawMatrix);
	}

	/**
	 * Fits the picture inside the view, centred, and drops any zoom.
	 */
	private void resetBase() {
		Drawable d = getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		// Before layout the size is 0, so the fit stays identity until onSizeChanged runs this
		// again.
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, getWidth(), getHeight());
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor may call this before this class's fields are initialised, while
		// baseMatrix is still null.
		if (baseMatrix != null) {
			resetBase();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (baseMatrix != null) {
			resetBase();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetBase();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
