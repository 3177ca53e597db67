/*
 * Turns the selected tab's text white. TabPageChangeListener posts this task 150 ms after it
 * resets every tab to blue, so index must lie within its tabs array.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.widget;

import android.graphics.Color;

/**
 * 头部tab文字变色Task
 */
class TabColorTask implements Runnable {

    /** 持有tab引用的页面切换监听器 */
    final TabPageChangeListener indicator;
    private final int index;

    TabColorTask(TabPageChangeListener indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void run() {
        indicator.tabs[index].setTextColor(Color.WHITE);
    }
}
