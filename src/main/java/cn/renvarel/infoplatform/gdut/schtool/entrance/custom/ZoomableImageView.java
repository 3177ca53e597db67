/*
 * Shows an image through a matrix that starts as a fit-and-center transform and is then changed by
 * pinch and drag gestures. fitToView recomputes baseScale and resets zoom to 1 whenever the image
 * or the view size changes. ScaleListener keeps zoom between 1 and MAX_ZOOM and scales about the
 * pinch focus, while onTouchEvent pans only when zoomed in. Both gestures call keepInBounds before
 * setImageMatrix.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：图片先缩放到整幅可见并居中，双指缩放（1 到 4 倍），放大后单指拖动。
 */
public class ZoomableImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;

	/** 图片整幅可见时的缩放比例 */
	private float baseScale = 1f;
	/** 在 baseScale 之上的缩放倍数 */
	private float zoom = 1f;

	private float lastX, lastY;
	private boolean dragging;

	public ZoomableImageView(Context context) {
		this(context, null);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without the MATRIX scale type the view would ignore the matrix set through
		// setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitToView();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToView();
	}

	/**
	 * 缩放到整幅可见并居中，重置缩放倍数。
	 */
	private void fitToView() {
		Drawable d = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Skipped until the view is laid out and the drawable has a positive size; onSizeChanged
		// calls it again, so an image set before layout still gets fitted.
		if (d == null || viewWidth == 0 || viewHeight == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// The smaller ratio fits the whole image: a 2000x1000 image in a 1000x1000 view gives
		// min(0.5, 1.0) = 0.5, so it is drawn 1000x500 and moved down by (1000 - 500) / 2 = 250.
		baseScale = Math.min(viewWidth / dw, viewHeight / dh);
		zoom = 1f;
		matrix.reset();
		matrix.postScale(baseScale, baseScale);
		matrix.postTranslate((viewWidth - dw * baseScale) / 2f,
				(viewHeight - dh * baseScale) / 2f);
		setImageMatrix(matrix);
	}

	/**
	 * 平移后把图片拉回视图内：比视图小的方向居中，比视图大的方向不留空白。
	 */
	private void keepInBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (rect.width() <= viewWidth) {
			// When the image is smaller than the view on this axis, it is centered wherever its
			// edge currently lies.
			dx = (viewWidth - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		// Only changes the matrix; callers apply it with setImageMatrix.
		matrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		// The detector sees every event first so it can follow a pinch while the switch handles
		// single-finger drags.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			dragging = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only ACTION_DOWN sets dragging back to true, so after a pinch no pan happens until
			// the next gesture.
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging && !scaleDetector.isInProgress() && zoom > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInBounds();
				setImageMatrix(matrix);
			}
			// Updated even when no pan happens, so the next pan measures only the movement since
			// this event.
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float factor = detector.getScaleFactor();
			// The running zoom is clamped first, then the factor actually applied is derived from
			// it: at zoom 3.5, a factor of 1.5 would give 5.25, so newZoom is 4 and the matrix is
			// scaled by 4 / 3.5 ≈ 1.14.
			float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
			factor = newZoom / zoom;
			zoom = newZoom;
			matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			keepInBounds();
			setImageMatrix(matrix);
			return true;
		}
	}
}
