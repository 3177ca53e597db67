/*
 * Sets the view's bottom bar VISIBLE only when the show animation ends; the start and repeat
 * callbacks are empty. It is the counterpart of the hide listener, which sets the bar to GONE.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * 显示出view的动画监听器
 */
class ShowViewAnimationListener implements Animation.AnimationListener{

    final MultifunctionListView view;

    ShowViewAnimationListener(MultifunctionListView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.bottomBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
