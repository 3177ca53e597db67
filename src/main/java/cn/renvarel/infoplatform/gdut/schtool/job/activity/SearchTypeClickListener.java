/*
 * Applies a choice from CareertalkFragment's school dialog, where the picked index selects the
 * schoolNames entry sent to the server. It clears the list, relabels the button, and reloads from
 * page 0. The reload uses classify mode when the search box is empty and search mode with the
 * box's text otherwise.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.content.DialogInterface;

	/**
	 * 
	 * SearchTypeClickListener
	 */
class SearchTypeClickListener implements DialogInterface.OnClickListener 
{
	final CareertalkFragment owner;
	
	SearchTypeClickListener(CareertalkFragment carertalkFragment) 
	{
		this.owner = carertalkFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.selectedSchool = which;
		owner.adapter.clearItems();
		owner.searchTypeButton.setText(owner.schoolNames[owner.selectedSchool]);
		owner.keyword = owner.searchEditText.getText().toString();
		if (owner.keyword != null && owner.keyword.equals("")) {
			owner.searchMode = 2;
			new JobLoadTask(owner).execute(new String[]{"classify","",""+0,owner.schoolNames[owner.selectedSchool].toString(),""+owner.selectedSort});
		} else {
			owner.searchMode = 1;
			new JobLoadTask(owner).execute(new String[]{"search", owner.keyword,""+0,owner.schoolNames[owner.selectedSchool].toString(),""+owner.selectedSort});
		}
	}
	
}
