/*
 * Acts on the long-press dialog for a saved distribution: item 0 opens the edit screen with that
 * entry and its position, and item 1 removes it from the list and refreshes the adapter.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.Serializable;

/**
 * 操作对话框监听器
 */
class DistributionActionListener implements DialogInterface.OnClickListener {
	
	final DistributionChooseActivity activity;
	
	DistributionActionListener(DistributionChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = null;
		// which is the dialog item index; selectedPosition was set by the long-press listener
		// before the dialog was shown.
		if (which == 0) {
			intent = new Intent(activity, DistributionEditActivity.class);
			intent.putExtra("action", "edit");
			intent.putExtra("position", activity.selectedPosition);
			// The stored entry must be Serializable for this cast to succeed.
			intent.putExtra("distribution", (Serializable) activity.distributions.get(activity.selectedPosition));
			activity.startActivity(intent);
		} else if (which == 1) {
			activity.distributions.remove(activity.selectedPosition);
			activity.adapter.notifyDataSetChanged();
		}
	}

}
