/*
 * Clips the picture to the largest circle that fits the view and draws a ring over its edge.
 */
package cn.renvarel.infoplatform.gdut.common.circleiv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to a circle, with a coloured ring around it (white until
 * setBorderColor is called).
 */
public class CircleImageView extends ImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private final float borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The ring is 2 dp wide, converted to pixels for the screen density.
		borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				context.getResources().getDisplayMetrics());
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(0xffffffff);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is half the shorter side, so a 100 x 80 view gets radius 40. A zero-size view
		// draws nothing.
		float radius = Math.min(cx, cy);
		if (radius <= 0) {
			return;
		}
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		int saved = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// The ring is drawn after the clip is undone, at the radius minus half the stroke, so all
		// of it falls inside the circle: radius 40 with a 4 px stroke spans 36 to 40.
		canvas.restoreToCount(saved);
		canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
	}
}
