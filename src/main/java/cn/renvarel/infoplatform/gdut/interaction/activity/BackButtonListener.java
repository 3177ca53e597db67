package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * Back button handler; goBack behaves like the system back key.
 */
class BackButtonListener implements View.OnClickListener {

    private final BaseModuleDetailActivity activity;

    BackButtonListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
