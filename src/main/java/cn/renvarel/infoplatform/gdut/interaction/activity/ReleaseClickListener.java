package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * Bottom release tab: opens the new-post screen for this module's key.
 */
class ReleaseClickListener implements View.OnClickListener {

    private final BaseModuleDetailActivity activity;

    ReleaseClickListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRelease();
    }
}
