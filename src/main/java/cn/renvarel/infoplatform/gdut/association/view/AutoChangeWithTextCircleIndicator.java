/*
 * Adds a caption TextView and a five-second auto-advance to the circle page indicator. Pager
 * callbacks set the caption from stringList and restart a single pending message 17 on a private
 * AutoChangeHandler, which turns the page. Detaching from the window cancels that message, and
 * attaching again restores it. setStringList and setTextView must be called before the pager
 * starts scrolling, because the scroll callbacks use both.
 */
package cn.renvarel.infoplatform.gdut.association.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.ArrayList;

public class AutoChangeWithTextCircleIndicator extends CirclePageIndicator {
	private Handler handler = new AutoChangeHandler(this);
	private Animation fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
	/**
	 * Captions indexed by page position; AutoChangeHandler also reads the list's size as the
	 * number of pages.
	 */
	ArrayList<String> stringList;
	private TextView textView;
	private boolean advancing;

	public AutoChangeWithTextCircleIndicator(Context context) {
		super(context);
		this.fadeAnimation.setDuration(500L);
	}

	public AutoChangeWithTextCircleIndicator(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.fadeAnimation.setDuration(500L);
	}

	public AutoChangeWithTextCircleIndicator(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.fadeAnimation.setDuration(500L);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);
		int i = this.viewPager.getCurrentItem();
		// The states follow ViewPager: 1 is dragging, 2 is settling and 0 is idle. Dragging hides
		// the caption. While settling, inner pages fade their caption in, and the first and last
		// pages show theirs only once scrolling stops.
		switch (state) {
		case 1:
			this.textView.setVisibility(View.GONE);
			break;
		case 2:
			this.textView.setText(this.stringList.get(this.viewPager.getCurrentItem()));
			if ((i != 0) && (i != -1 + this.stringList.size())) {
				this.textView.startAnimation(this.fadeAnimation);
				this.textView.setVisibility(View.VISIBLE);
				// Removing the message before sending it keeps at most one advance pending, timed
				// five seconds from the latest change.
				this.handler.removeMessages(17);
				this.handler.sendEmptyMessageDelayed(17, 5000L);
			}
			break;
		case 0:
			if ((i == 0) || (i == -1 + this.stringList.size())) {
				this.textView.startAnimation(this.fadeAnimation);
				this.textView.setVisibility(View.VISIBLE);
				this.handler.removeMessages(17);
				this.handler.sendEmptyMessageDelayed(17, 5000L);
			}
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		this.handler.removeMessages(17);
		this.handler.sendEmptyMessageDelayed(17, 5000L);
	}

	/**
	 * The pending advance holds this view and its screen in the message queue, so it is removed
	 * while the view is off its window and sent again when the view comes back.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.advancing = this.handler.hasMessages(17);
		this.handler.removeMessages(17);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// If no advance was pending when the view detached, auto-advance stays stopped after it is
		// attached again.
		if (this.advancing) {
			this.handler.sendEmptyMessageDelayed(17, 5000L);
		}
	}

	public void setStringList(ArrayList<String> stringList) {
		this.stringList = stringList;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}
}
