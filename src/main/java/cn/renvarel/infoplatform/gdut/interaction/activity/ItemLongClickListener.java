package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final BaseModuleDetailActivity activity;

    ItemLongClickListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifted by one, so list position 1 becomes data index 0. Returning true consumes the
        // event.
        activity.onListItemLongClick(view, (position - 1));
        return true;
    }
}
