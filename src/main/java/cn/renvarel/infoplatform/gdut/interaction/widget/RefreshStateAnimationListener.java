/*
 * Makes the same end-of-animation change as the end listener: animating is cleared, refreshState
 * is set to 3 and the header is redrawn. It also logs every callback, including start and repeat,
 * through the view's logger.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.view.animation.Animation;

/**
 * 刷新状态的动画监听器
 */
class RefreshStateAnimationListener implements Animation.AnimationListener {
    /**
     * 外部类的一个引用
     */
    final MultifunctionListView view;

    RefreshStateAnimationListener(MultifunctionListView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.logger.log("onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.logger.log("onAnimationEnd");
        view.animating = false;
        //结束状态
        view.refreshState = 3;
        view.updateHeaderState();
        view.logger.log("释放刷新状态,到结束状态");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        view.logger.log("onAnimationRepeat");
    }
}
