/*
 * Recolors a clicked news title with R.color.sub_title, reading the resources through the
 * listener's fragment; NewsItemClickListener posts this task one second after the click.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.ui;

import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

/**
 * 新闻列表标题颜色Task
 */
class TitleColorTask implements Runnable {

    /** 触发变色的点击监听器 */
    final NewsItemClickListener listener;
    private final TextView tv;

    TitleColorTask(NewsItemClickListener listener, TextView tv) {
        this.listener = listener;
        this.tv = tv;
    }

    @Override
    public void run() {
        tv.setTextColor(listener.fragment.getResources().getColor(R.color.sub_title));
    }
}
