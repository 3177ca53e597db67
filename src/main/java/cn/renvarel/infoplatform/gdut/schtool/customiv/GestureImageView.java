/*
 * Draws the picture through two matrices. fit() rebuilds baseMatrix whenever the drawable or the
 * view size changes, so the picture is centred and fitted. drawMatrix starts as a copy of
 * baseMatrix and collects pinch scaling and drag offsets. The scale field tracks zoom relative to
 * the fitted size, and after each gesture keepInside() shifts drawMatrix back into place. A double
 * tap, a new picture or a resize copies baseMatrix into drawMatrix again.
 */
package cn.renvarel.infoplatform.gdut.schtool.customiv;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView showing its picture fitted to the view, zoomed with two fingers (1x to 4x), moved
 * with one finger while zoomed, and reset with a double tap.
 */
public class GestureImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Zoom relative to the fitted picture, kept between 1 and MAX_SCALE. It returns to 1 whenever
	 * drawMatrix is reset.
	 */
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// Example: at scale 3.5 a pinch factor of 1.5 would give 5.25. That is
						// clamped to 4, so the factor actually applied becomes 4 / 3.5, about
						// 1.14, and the matrix never passes the limit.
						float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
						factor = target / scale;
						scale = target;
						drawMatrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						keepInside();
						return true;
					}
				});
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// At scale 1 the fitted picture already fits the view, so drags are
						// ignored. The scroll distances are old position minus new position, hence
						// the negation.
						if (scale > 1f) {
							drawMatrix.postTranslate(-distanceX, -distanceY);
							keepInside();
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						reset();
						return true;
					}
				});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fit();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a drawable, ImageView's normal handling applies. With one, both detectors see
		// every event and the view always consumes it.
		if (getDrawable() == null)
			return super.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/** Centres the picture and scales it to fit the view. */
	private void fit() {
		// ImageView's constructor can call the overridden setters before this class's field
		// initialisers run, so baseMatrix may still be null at that point.
		if (baseMatrix == null)
			return; // called from the super constructor
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		// With no drawable, an empty view or no intrinsic size, baseMatrix stays identity and the
		// picture is drawn at its own size from the top left.
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			float dw = d.getIntrinsicWidth();
			float dh = d.getIntrinsicHeight();
			// The smaller ratio makes the whole picture fit. Example: a 400x200 picture in a
			// 300x300 area gives s = 0.75, so it is drawn 300x150 and shifted 75 down to centre
			// it.
			float s = Math.min(vw / dw, vh / dh);
			baseMatrix.postScale(s, s);
			baseMatrix.postTranslate((vw - dw * s) / 2f + getPaddingLeft(),
					(vh - dh * s) / 2f + getPaddingTop());
		}
		reset();
	}

	private void reset() {
		scale = 1f;
		drawMatrix.set(baseMatrix);
		setImageMatrix(drawMatrix);
	}

	/** Keeps the zoomed picture covering the view, or centred where it is smaller. */
	private void keepInside() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			int w = getWidth(), h = getHeight();
			// Each axis is handled separately. Example: a picture mapped from left 20 to right 820
			// in a 600-wide view is wider than the view and has left > 0, so dx = -20 closes the
			// gap at the left edge.
			if (rect.width() <= w)
				dx = (w - rect.width()) / 2f - rect.left;
			else if (rect.left > 0)
				dx = -rect.left;
			else if (rect.right < w)
				dx = w - rect.right;
			if (rect.height() <= h)
				dy = (h - rect.height()) / 2f - rect.top;
			else if (rect.top > 0)
				dy = -rect.top;
			else if (rect.bottom < h)
				dy = h - rect.bottom;
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}
}
