/*
 * A horizontal page switcher with indicator dots: its first child holds the pages, and its second
 * child is filled with one dot per page. Pages move by changing the left margin of the first page,
 * where offsets[i] is the margin that shows page i. A drag moves that margin directly. On release
 * the gesture picks a page, and SlideAnimationTask steps the margin 20 pixels every 10 ms until it
 * reaches a page offset, then snaps to it. currentIndex tracks the chosen page and decides which
 * dot is drawn as selected.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.renvarel.infoplatform.gdut.R;

public class SlidingSwitcherView extends RelativeLayout implements View.OnTouchListener {
	private LinearLayout pageContainer;
	private LinearLayout dotsContainer;
	private int pageCount;
	private int[] offsets;
	private int currentIndex;

	/**
	 * maxOffset stays 0, the margin that shows page 0, and setupPages sets minOffset to the last
	 * page's offset; drags are clamped between the two.
	 */
	private int maxOffset = 0;
	private int minOffset = 0;
	private int pageWidth;
	private float downX;
	private float upX;
	private float moveX;
	
	View pageView;
	ViewGroup.MarginLayoutParams pageParams;
	private VelocityTracker tracker;

	public SlidingSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void trackScrollSpeed(MotionEvent event) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		
	    tracker.addMovement(event);
	}
	
	/**
	 * doInBackground runs off the UI thread and only computes margins; onProgressUpdate and
	 * onPostExecute apply them on the UI thread.
	 */
	class SlideAnimationTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			int scrollDist = pageParams.leftMargin;
			while (true) {
				scrollDist = scrollDist + params[0];

				// Example with offsets 0, -480, -960: starting at -380 with step +20, the margin
				// runs -360, -340 and so on up to 0, which crosses page offset 0, so the loop
				// stops and the result snaps to 0.
				if(!isNearPageBoundary(scrollDist, params[0])) {
					publishProgress(scrollDist);
					sleepQuietly(10);
				} else{
					break;
				}
			}
			return findNearestOffset(scrollDist);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pageParams.leftMargin = values[0];
			pageView.setLayoutParams(pageParams);
		}

		@Override
		protected void onPostExecute(Integer result) {
			pageParams.leftMargin = result;
			pageView.setLayoutParams(pageParams);
		}
	}

	public void slideToNext() {
		SlideAnimationTask task = new SlideAnimationTask();
		task.execute(-20);
	}
	
	public void slideToPrevious() {
		SlideAnimationTask task = new SlideAnimationTask();
		task.execute(20);
	}
	
	// returns the page offset closest to the given margin
	private int findNearestOffset(int scrollDist) {
		// Compares absolute distances, which works because every offset is zero or negative.
		// Example with offsets 0, -480, -960: -500 is 500, 20 and 460 away from them, so -480 is
		// returned.
		int res = offsets[0];
		int absScrollDist = Math.abs(scrollDist);
		int minDist = Math.abs(Math.abs(res) - absScrollDist);
		for(int i=1;i<offsets.length;i++) {
			int absOffset = Math.abs(offsets[i]);
			int t = Math.abs(absOffset - absScrollDist);
			if (t < minDist) {
				minDist = t;
				res = offsets[i];
			}
		}
		return res;
	}
	
	// true when the last step of size offset has reached or crossed a page offset
	final boolean isNearPageBoundary(int margin, int offset) {
		boolean res = false;
		
		for(int pageOffset:offsets) {
			// A positive step has crossed pageOffset when pageOffset is above margin minus offset
			// and at most margin; a negative step has crossed it when pageOffset is at least
			// margin and below margin minus offset.
			if(offset > 0) {
				if (margin >= pageOffset && margin - offset < pageOffset) {
					res = true;
					break;
				}
			} else {
				if(margin <= pageOffset && margin - offset > pageOffset) {
					res = true;
					break;
				}
			}
		}
		
		return res;
	}
	
	private void sleepQuietly(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Pages and dots are rebuilt only when size or position changed; currentIndex keeps its
		// value across rebuilds.
		if (changed) {
			setupPages();
			initDotsContainer();
		}
	}

	private void setupPages() {
		pageWidth = this.getWidth();
		pageContainer = (LinearLayout) getChildAt(0);
		pageCount = pageContainer.getChildCount();
		offsets = new int[pageCount];
		for (int i = 0; i < pageCount; i++) {
			// Example: width 480 and three pages give offsets 0, -480 and -960.
			offsets[i] = -i * pageWidth;

			View child = pageContainer.getChildAt(i);
			ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
			childParams.width = pageWidth;
			child.setLayoutParams(childParams);
			child.setOnTouchListener(this);
		}
		// Needs at least one page, or this index is -1 and throws.
		minOffset = offsets[pageCount-1];
		
		pageView = pageContainer.getChildAt(0);
		pageParams = (ViewGroup.MarginLayoutParams)pageView.getLayoutParams();
	}

	private void initDotsContainer() {
		dotsContainer = (LinearLayout) getChildAt(1);
		refreshDots();
	}

	private void refreshDots() {
		// Each refresh clears all dots and rebuilds them, one equal-weight cell per page with the
		// dot centred.
		dotsContainer.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			RelativeLayout cell = new RelativeLayout(getContext());
			
			ImageView dot = new ImageView(getContext());
			if (i == currentIndex) {
				dot.setBackgroundResource(R.drawable.dot_selected);
			} else {
				dot.setBackgroundResource(R.drawable.dot_unselected);
			}
			
			RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			dotParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			cell.addView(dot, dotParams);
			dotsContainer.addView(cell, params);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("TAG", "on touch event");

		trackScrollSpeed(event);
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used, so the readings do not shift as the touched page
			// itself moves.
			downX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("TAG", "action move");
			moveX = event.getRawX();
			// Drag distance plus the current page's offset. Example: page 1 at width 480, dragged
			// 100 pixels right, gives -380.
			int marginLeft = (int) (moveX - downX) - currentIndex*pageWidth;
			marginLeft = Math.max(minOffset, Math.min(maxOffset, marginLeft));
			pageParams.leftMargin = marginLeft;
			Log.d("TAG", "left margin is " + pageParams.leftMargin);
			// The margin is kept between minOffset and maxOffset and is always applied.
			pageView.setLayoutParams(pageParams);
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getRawX();
			// Only a margin strictly between the two ends animates; a margin pinned at an end sets
			// the index directly to the first or last page.
			if(isInScrollRange()) {
				// When upX equals downX, neither branch runs, and the page stays where the drag
				// left it.
				if(isMovingRight()) {
					// A swipe needs a drag beyond half the page width, or a horizontal speed over
					// 200 pixels per second in either direction, since the speed is an absolute
					// value.
					if(shouldSwipePrevious()) {
						currentIndex = currentIndex - 1;
						slideToPrevious();
						refreshDots();
					} else {
						// The drag was not far or fast enough, so stepping the other way returns
						// to the page that was showing, for example from -380 back to -480.
						slideToNext();
					}
				} else if (isMovingLeft()) {
					if(shouldSwipeNext()){
						currentIndex = currentIndex + 1;
						slideToNext();
						refreshDots();
					} else {
						slideToPrevious();
					}
				}
			} else {
				currentIndex = pageParams.leftMargin == maxOffset ? 0 : pageCount - 1;
				refreshDots();
			}
			
			// Released at every ACTION_UP; trackScrollSpeed obtains a new tracker on the next
			// event.
			releaseVelocityTracker();

			break;
		default:
			break;
		}
		
		
		return false;
	}
	
	private boolean isInScrollRange() {
		return pageParams.leftMargin < maxOffset && pageParams.leftMargin > minOffset;
	}
	
	private boolean isMovingRight() {
		return upX - downX > 0;
	}
	
	private boolean isMovingLeft() {
		return upX - downX < 0;
	}
	
	private boolean shouldSwipePrevious() {
		return upX - downX > pageWidth/2 || getScrollVelocity()> 200;
	}
	
	private boolean shouldSwipeNext() {
		return downX - upX > pageWidth/2 || getScrollVelocity() > 200;
	}

	private void releaseVelocityTracker() {
		tracker.recycle();
		tracker = null;
	}
	
	private int getScrollVelocity() {
		tracker.computeCurrentVelocity(1000);
		return Math.abs((int)tracker.getXVelocity());
	}
}
