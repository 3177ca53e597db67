/*
 * Click listener that closes the TeachManageCET screen by finishing the activity passed to it when
 * the bound view is tapped.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.view.View;

class TeachManageCetCloseListener implements android.view.View.OnClickListener{
	final TeachManageCET activity;
	TeachManageCetCloseListener(TeachManageCET teachManageCET){
		activity = teachManageCET;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
