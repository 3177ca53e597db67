package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    private final BaseModuleDetailActivity activity;

    PopupItemClickListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before dispatch, so the next menu open highlights this row even when the position
        // falls to the default branch.
        activity.selectedPosition = position;
        activity.onMenuItemSelected(view, position);
    }
}
