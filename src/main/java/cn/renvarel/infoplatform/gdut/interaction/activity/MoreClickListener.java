package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * Shows the mode menu anchored below the clicked button.
 */
class MoreClickListener implements View.OnClickListener {

    private final BaseModuleDetailActivity activity;

    MoreClickListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopupMenu(v);
    }
}
