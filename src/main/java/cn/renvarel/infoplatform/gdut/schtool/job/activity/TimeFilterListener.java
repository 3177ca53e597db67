/*
 * Applies a time range picked from the dialog: stores its index, empties the list, relabels the
 * button and reloads page "0" with the current school, searching when the box has text and
 * browsing by category when it is empty.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.content.DialogInterface;

class TimeFilterListener implements DialogInterface.OnClickListener {

	final RecruitFragment	fragment;

	TimeFilterListener(RecruitFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		fragment.timeIndex = which;
		fragment.adapter.clearItems();
		fragment.adapter.notifyDataSetChanged();

		fragment.timeButton.setText(fragment.timeOptions[fragment.timeIndex]);

		fragment.keyword = fragment.search.getText().toString();
		// The keyword is reread from the box, so later scroll loads send this text even if Search
		// was never pressed.
		if (fragment.keyword.equals("")) {
			fragment.loadType = 2;
			new JobLoadTask2(fragment).execute("classify", "", "0",
					fragment.schoolOptions[fragment.schoolIndex].toString(), "" + fragment.timeIndex);
		}
		else {
			fragment.loadType = 1;
			new JobLoadTask2(fragment).execute("search", fragment.keyword, "0",
					fragment.schoolOptions[fragment.schoolIndex].toString(), "" + fragment.timeIndex);
		}
	}
}
