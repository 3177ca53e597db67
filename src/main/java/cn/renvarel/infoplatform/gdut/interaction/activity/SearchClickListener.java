package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * Opens the search dialog with the current module key as its "from" extra.
 */
class SearchClickListener implements View.OnClickListener {

    private final BaseModuleDetailActivity activity;

    SearchClickListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSearch();
    }
}
