/*
 * Animation that moves the view's header top padding toward a target value. Each frame closes part
 * of the remaining gap, with the fraction given by interpolatedTime. The default duration is 500
 * ms; the second constructor takes its own duration.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 动态调整Padding的动画
 */
class PaddingAnimation extends Animation {

    /**
     * 外部类的引用<br>
     * --修改其中的属性,如下拉刷新时的留白
     */
    final MultifunctionListView view;
    /**
     * 目标填充,补白值
     */
    private int targetPadding;

    /**
     * 构造器
     *
     * @param view    外部类实例
     * @param padding 目标值
     */
    public PaddingAnimation(MultifunctionListView view, int padding) {
        this.view = view;
        this.targetPadding = padding;
        setDuration(500);
    }

    /**
     * 构造器
     *
     * @param view          外部类实例
     * @param targetPadding 目标值
     * @param duration      动画执行时间,单位是毫秒
     */
    public PaddingAnimation(MultifunctionListView view, int targetPadding, long duration) {
        this.view = view;
        this.targetPadding = targetPadding;
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        //改变补白值
        float newPadding = view.headerView.getPaddingTop() +
                (targetPadding - view.headerView.getPaddingTop()) * interpolatedTime;
        // The start point is read again on every frame, so the steps compound. From 0 toward 100,
        // a frame at t=0.2 gives 20 and a later one at t=0.4 gives 20+80*0.4=52, while t=1 lands
        // on 100. The int cast truncates, and the left, right and bottom padding are reset to 0.
        view.headerView.setPadding(0, (int) newPadding, 0, 0);
    }
}
