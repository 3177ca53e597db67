/*
 * Sets the view's bottom bar to GONE only once the hide animation ends, so the bar leaves the
 * layout after the animation has played; the start and repeat callbacks do nothing.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏view的动画监听器
 */
class HideViewAnimationListener implements Animation.AnimationListener{

    final MultifunctionListView view;

    HideViewAnimationListener(MultifunctionListView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
