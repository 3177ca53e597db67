/*
 * Toggles a row's delete check box when the row is tapped. The new state is recorded by list
 * position in the map returned by the adapter's static getCheckedStates().
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter.LafManageAdapter;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter.ViewHolder;

class LafManageItemClickListener implements AdapterView.OnItemClickListener {
	private final LafManageListAty activity;
	
	LafManageItemClickListener( LafManageListAty activity ){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes every row view carries a ViewHolder tag.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.deleteCheck.toggle();
		LafManageAdapter.getCheckedStates().put(position, holder.deleteCheck.isChecked());
	}
}
