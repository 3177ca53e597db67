/*
 * Moves the tab indicator and recolors the three tab labels when the pager changes page. It
 * schedules TabColorRunnable to highlight the new tab once the slide ends.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.renvarel.infoplatform.gdut.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    /**
     * the hosting activity.
     */
    final LibraryMyselfFragmentAty activity;

    /**
     * Created on the first selection and reused, so pending recolors can be cancelled.
     */
    private Handler handler;

    /**
     * Instantiates a new tab page change listener.
     *
     * @param activity the activity
     */
    TabPageChangeListener(LibraryMyselfFragmentAty activity)
    {
        this.activity = activity;
    }

    /**
     * On page selected.
     *
     * @param index the index
     */
    @Override
    public void onPageSelected(int index)
    {
        float offset = activity.indicatorOffset * 2;
        // Each tab step is the indicator width plus twice the offset. With width 100 and offset 20
        // the step is 140, so going from tab 0 to tab 2 slides the icon from 0 to 280.
        float currentPosition = activity.indicatorWidth + offset;
        for (int i = 0; i < 3; i++)
        {
            activity.tabViews[i].setTextColor(activity.getResources().getColor(R.color.blue_title));
        }
        if (handler == null)
        {
            handler = new Handler();
        }
        // Cancelling pending callbacks keeps an earlier tab from being turned white after a quick
        // second swipe; the 150 ms delay matches the slide.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new TabColorRunnable(this, index), 150);
        Animation scrollAnimation = new TranslateAnimation(activity.tabIndex * currentPosition, index * currentPosition,
                                                           0, 0);
        // tabIndex is updated only after the animation is built, because the old value is the
        // animation's start.
        activity.tabIndex = index;
        scrollAnimation.setFillAfter(true);
        scrollAnimation.setDuration(150);
        activity.channelIcon.startAnimation(scrollAnimation);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
