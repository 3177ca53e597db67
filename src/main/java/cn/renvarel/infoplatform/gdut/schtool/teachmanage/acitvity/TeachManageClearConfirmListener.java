/*
 * Positive-button handler for the clear-schedule dialog: it wipes the settings activity's
 * preferences and shows a toast asking the user to import the timetable again.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;

class TeachManageClearConfirmListener implements DialogInterface.OnClickListener {
	final TeachManageClearScheduleListener owner;
	TeachManageClearConfirmListener(TeachManageClearScheduleListener p){
		this.owner = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// clear() removes every key in this preference file, not just saved_info.
		owner.activity.prefs.edit().clear().apply();
		new Toaster(owner.activity).showToast("课表数据已删除，请重新登陆教务系统导入课表");
	}

}
