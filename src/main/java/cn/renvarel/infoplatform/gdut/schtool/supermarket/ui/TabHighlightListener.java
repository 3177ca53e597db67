/*
 * Page-change listener that keeps a row of tab views in step with a ViewPager. Each tab ViewGroup
 * must hold a TextView at child 0 and an indicator view at child 1. When a page is selected, the
 * new tab gets the selected text color and a visible indicator, and the previously current tab is
 * reset.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TabHighlightListener implements ViewPager.OnPageChangeListener{
    ViewGroup tabViews[];
    int currentIndex = 0;
    int selectedIndex;
    List pageTitles;
    Context  context;

    /**
     * Nothing is painted here, so currentIndex must name the tab already shown as highlighted, or
     * that tab is never reset.
     */
    public TabHighlightListener(Context  context,ViewGroup tabViews[],List pageTitles,int currentIndex,int selectedIndex) {
            this.tabViews = tabViews;
            this.pageTitles = pageTitles;
            this.selectedIndex = selectedIndex;
            this.currentIndex = currentIndex;
            this.context = context;
    }
    /**
     * Scroll state and progress are ignored; only a finished selection changes the tabs.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int index, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
            // With currentIndex 0, selecting page 2 recolors tabs 2 and 0, swaps their indicators
            // and sets currentIndex to 2, leaving tab 1 untouched; reselecting the current page
            // changes nothing.
            selectedIndex = index;
            // 高亮新选中的标签，恢复上一个标签的颜色并隐藏其指示条
            if  (currentIndex != selectedIndex) {

                    ((TextView)tabViews[selectedIndex].getChildAt(0)).setTextColor(0xff109bc1);
                    ((TextView)tabViews[currentIndex].getChildAt(0)).setTextColor(0xff7f7f7f);
                    tabViews[selectedIndex].getChildAt(1).setVisibility(View.VISIBLE);
                    tabViews[currentIndex].getChildAt(1).setVisibility(View.INVISIBLE);

                    currentIndex = selectedIndex;
            }
    }
}
