/*
 * Draws a row of circles, one for each page of a ViewPager, with a filled circle over the current
 * page. After setViewPager, the pager's scroll and selection callbacks update currentPage,
 * pageOffset and snapPage, and each callback calls invalidate so onDraw repaints from that state.
 * onMeasure sizes the row from the adapter's page count and the radius. Without a pager or an
 * adapter, the count is 0 and nothing is drawn.
 */
package cn.renvarel.infoplatform.gdut.association.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点，当前页的圆点用填充色画出。
 * setViewPager 后成为该 ViewPager 的页面切换监听器。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	ViewPager viewPager;
	private float radius = 3f;
	/**
	 * true 时当前页圆点只在选中页面后跳动，否则随滑动偏移移动
	 */
	private boolean snap;
	private int currentPage;
	private int snapPage;
	private float pageOffset;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pagePaint.setStyle(Paint.Style.FILL);
		// The page fill is fully transparent by default, so onDraw skips it until setPageColor
		// gives it some alpha.
		pagePaint.setColor(0x00000000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFDDDDDD);
		strokePaint.setStrokeWidth(1f);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFFFFFFFF);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		// The radius changes the measured size, so a layout pass is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		strokePaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setPageColor(int pageColor) {
		pagePaint.setColor(pageColor);
		invalidate();
	}

	public void setFillColor(int fillColor) {
		fillPaint.setColor(fillColor);
		invalidate();
	}

	public void setViewPager(ViewPager view) {
		// Passing the same pager again does nothing. A new pager gets this view as its page-change
		// listener, and drawing starts from its current item.
		if (viewPager == view) {
			return;
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		snapPage = currentPage;
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// The page count can shrink after the last callback. The current page is clamped and a
		// fresh draw is scheduled, rather than drawing the fill past the row.
		if (currentPage >= count) {
			currentPage = count - 1;
			invalidate();
			return;
		}
		float threeRadius = radius * 3;
		// This is the centre of the first circle, with the row centred in the padded width.
		// Circles are 3r apart, so the row spans count·3r − r. Example: width 100, no padding, r =
		// 3, 4 pages gives (100 − 36 + 3)/2 + 3 = 36.5, which puts circles at 36.5 to 63.5 with
		// edges 33.5 and 66.5, symmetric about 50.
		float longOffset = (getWidth() - getPaddingLeft() - getPaddingRight() - count * threeRadius + radius) / 2f
				+ getPaddingLeft() + radius;
		// Circles are placed one radius below the top padding, so they touch the padded top edge.
		float shortOffset = getPaddingTop() + radius;
		float pageRadius = radius;
		if (strokePaint.getStrokeWidth() > 0) {
			// The fill is shrunk by half the stroke width so it stays inside the outline, which is
			// stroked on the full radius.
			pageRadius -= strokePaint.getStrokeWidth() / 2f;
		}
		// 每一页的圆点
		for (int i = 0; i < count; i++) {
			float cx = longOffset + i * threeRadius;
			if (pagePaint.getAlpha() > 0) {
				canvas.drawCircle(cx, shortOffset, pageRadius, pagePaint);
			}
			// pageRadius differs from radius only when the stroke width is above 0, so a zero
			// stroke draws no outline.
			if (pageRadius != radius) {
				canvas.drawCircle(cx, shortOffset, radius, strokePaint);
			}
		}
		// 当前页的圆点
		float cx = (snap ? snapPage : currentPage) * threeRadius;
		if (!snap) {
			cx += pageOffset * threeRadius;
		}
		canvas.drawCircle(longOffset + cx, shortOffset, radius, fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int width;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// Without an exact width, the width is count circles of 2r, plus count − 1 gaps of r,
			// plus the padding and 1 px. For example, 4 pages at r = 3 give 24 + 9 + 1 = 34 px,
			// capped by the AT_MOST size.
			width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
					+ (count - 1) * radius + 1);
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// The height is one circle's diameter, plus the vertical padding and 1 px.
			height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// During a drag, currentPage is left to onPageScrolled, which already tracks position and
		// offset. A new selection is taken directly only in snap mode or when the pager is settled
		// with offset 0.
		if (snap || pageOffset == 0) {
			currentPage = position;
		}
		// snapPage always follows the selection, so snap mode can jump there even while
		// currentPage is still tracking a drag.
		snapPage = position;
		invalidate();
	}
}
