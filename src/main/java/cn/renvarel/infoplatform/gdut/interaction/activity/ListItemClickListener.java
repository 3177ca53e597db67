package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    private final BaseModuleDetailActivity activity;

    ListItemClickListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifted by one, so list position 1 becomes data index 0; a tap on position 0 passes -1.
        activity.onListItemClick(view, (position - 1));
    }
}
