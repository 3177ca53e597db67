/*
 * At the end of the animation, clears the view's animating flag, sets refreshState to 3 and
 * redraws the header; unlike the finish listener it sends no refresh notification and stores no
 * timestamp.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.view.animation.Animation;

/**
 * 刷新结束后的动画监听器
 * <li>变更状态为结束状态</li>
 * <li>更新界面状态</li>
 */
class RefreshEndAnimationListener implements Animation.AnimationListener {
    final MultifunctionListView view;

    RefreshEndAnimationListener(MultifunctionListView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.animating = false;
        //结束状态
        view.refreshState = 3;
        view.updateHeaderState();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
