/*
 * ViewPager that takes every touch from its children. A touch that moves less than 5 pixels on
 * each axis is reported to the listener as a single tap. Every other gesture goes to the pager and
 * pages as usual.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class SingleTapViewPager extends ViewPager {

    OnSingleTapListener listener;

    /**
     * Position of the last ACTION_DOWN, compared with currentPoint on release.
     */
    PointF downPoint;
    PointF currentPoint;

    private final static String TAG = SingleTapViewPager.class.getSimpleName() + "--";

    public SingleTapViewPager(Context context) {
        super(context);

        this.downPoint = new PointF();
        this.currentPoint = new PointF();
    }

    public void performSingleTap() {
        if (listener != null) {
            listener.onSingleTap();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so children never get touches and every gesture reaches onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handle = true;
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            // Asks the parent chain not to intercept for the rest of the gesture, so an ancestor
            // cannot take over a drag; the same request is repeated on each move.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Down at (100,50) and up at (103,54) is a tap; up at (106,50) moves 6 pixels on x and
        // goes to the pager.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Movement under 5 pixels on both axes counts as a tap. In that case the pager never
            // sees this ACTION_UP.
            if (Math.abs(currentPoint.x - downPoint.x) < 5 && Math.abs(currentPoint.y - downPoint.y) < 5) {
                performSingleTap();
            } else {
                handle = super.onTouchEvent(ev);
            }
        } else {
            handle = super.onTouchEvent(ev);
        }
        return handle;
    }

    /**
     * Replaces any earlier listener; with null, taps do nothing because performSingleTap checks
     * for it.
     */
    public void setOnSingleTouchListener(OnSingleTapListener listener) {
        this.listener = listener;
    }
}
