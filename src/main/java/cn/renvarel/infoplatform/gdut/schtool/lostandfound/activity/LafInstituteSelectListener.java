/*
 * Copies the institute picked in the spinner, trimmed of surrounding spaces, into the publish
 * activity's college field.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 学院选择监听器
 */
class LafInstituteSelectListener implements AdapterView.OnItemSelectedListener {
	private final LafPublishAty activity;
	
	LafInstituteSelectListener( LafPublishAty activity ){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The guard keeps an empty item array from being indexed.
		if (activity.spinnerItems.length > 0) {
			activity.college = activity.spinnerItems[position].trim();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
