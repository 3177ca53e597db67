/*
 * Toggles a row's checkbox when the row is tapped on the manage screen, and stores the new state
 * in the adapter class's checked-state map under the row's position.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter.ManageListAdapter;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter.ViewHolder;

class UsedBookManageItemClickListener implements AdapterView.OnItemClickListener {
    
	UsedBookManageItemClickListener(UsedBookManageListAty aty) {
        this.activity = aty;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects each row view to carry a ViewHolder tag set by the adapter.
        ViewHolder viewHolder = (ViewHolder)view.getTag();
        viewHolder.checkBox.toggle();
        ManageListAdapter.getCheckedStates().put(position, viewHolder.checkBox.isChecked());
    }

    private final UsedBookManageListAty activity;
}
