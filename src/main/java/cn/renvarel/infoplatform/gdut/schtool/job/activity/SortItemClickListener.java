/*
 * Applies a choice from CareertalkFragment's time option dialog. It stores the picked index,
 * clears the list, relabels the sort button, and reloads from page 0. The reload uses the classify
 * URL when the search box is empty and the search URL with its text otherwise.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.content.DialogInterface;

/**
 * SortItemClickListener
 */
class SortItemClickListener implements DialogInterface.OnClickListener 
{
	final CareertalkFragment owner;
	
	SortItemClickListener(CareertalkFragment carertalkFragment) 
	{
		this.owner = carertalkFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.selectedSort = which;
		owner.adapter.clearItems();
		owner.sortButton.setText(owner.sortOptions[owner.selectedSort]);
		owner.keyword = owner.searchEditText.getText().toString();
		if (owner.keyword.equals("")) {
			owner.searchMode =2;
			new JobLoadTask(owner).execute(new String[]{"classify","",""+0,owner.schoolNames[owner.selectedSchool].toString(),""+owner.selectedSort});
		} else {
			owner.searchMode =1;
			new JobLoadTask(owner).execute(new String[]{"search", owner.keyword,""+0,owner.schoolNames[owner.selectedSchool].toString(),""+owner.selectedSort});
		}
	}
	
}
