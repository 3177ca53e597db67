/*
 * Applies a school picked from the dialog: stores its index, empties the list, relabels the button
 * and reloads from page "0", in search mode if the search box holds text and category mode
 * otherwise.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.content.DialogInterface;

class SchoolFilterListener implements DialogInterface.OnClickListener {

	final RecruitFragment	fragment;

	SchoolFilterListener(RecruitFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		fragment.schoolIndex = which;
		fragment.adapter.clearItems();
		fragment.adapter.notifyDataSetChanged();

		fragment.schoolButton.setText(fragment.schoolOptions[fragment.schoolIndex]);
		fragment.keyword = fragment.search.getText().toString();

		// Setting loadType here makes RecruitScrollListener continue later pages with the same
		// query type.
		if (fragment.keyword != null && fragment.keyword.equals("")) {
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
