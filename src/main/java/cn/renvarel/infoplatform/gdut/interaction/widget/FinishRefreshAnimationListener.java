/*
 * When the refresh animation ends, clears the view's animating flag, sets refreshState to 2,
 * redraws the header for that state and only then notifies refresh listeners, so they run with the
 * header already in its finished state.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.view.animation.Animation;

/**
 * 完成刷新动画的监听器
 * <li>提醒数据刷新</li>
 * <li>刷新状态更改为完成状态</li>
 */
class FinishRefreshAnimationListener implements Animation.AnimationListener {
    final MultifunctionListView view;

    FinishRefreshAnimationListener(MultifunctionListView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.animating = false;
        //完成状态
        view.refreshState = 2;
        //更新界面状态
        view.updateHeaderState();
        //通知数据刷新
        view.notifyRefresh();
        view.logger.log("由刷新状态,到完成状态");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
