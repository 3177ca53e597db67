/*
 * At animation end, clears animating, sets refreshState to 3, stores the current time in
 * milliseconds as a string in prefs and then redraws the header.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.view.animation.Animation;

class LastUpdateAnimationListener implements Animation.AnimationListener {
    /**
     * 外部类的一个引用
     */
    final MultifunctionListView view;

    LastUpdateAnimationListener(MultifunctionListView view) {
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
        // The key is "lastUpdatedTime" followed by refreshId, so each refreshId keeps its own
        // timestamp; commit() writes synchronously, unlike apply().
        view.prefs.edit().putString("lastUpdatedTime" + view.refreshId,
                String.valueOf(System.currentTimeMillis())).commit();

        view.updateHeaderState();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
