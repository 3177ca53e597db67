/*
 * Starts a keyword search limited to the chosen campus, then closes the search dialog.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.Intent;
import android.view.View;

/**
 * 搜索按钮监听器
 */
class SearchClickListener implements View.OnClickListener {
	
	final SupermaketSearchDialogAty activity;
	
	SearchClickListener(SupermaketSearchDialogAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String keyword = activity.keywordInput.getText().toString().trim();
		// A blank keyword, or campus ids that are not loaded yet, just closes the dialog with no
		// search.
		if (keyword.length() == 0 || activity.campusIds == null) {
			activity.finish();
		} else {
			Intent intent = new Intent(activity, SearchResultAty.class);
			intent.putExtra("keyword", keyword);
			// Spinner positions must line up with campusIds; for example, position 2 sends
			// campusIds[2].
			intent.putExtra("campusId", activity.campusIds[activity.campusSpinner.getSelectedItemPosition()]);
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
