/*
 * Maps a click in the result dialog back to BusAty. Index 0 is the prompt entry and opens the raw
 * query text; any other index opens the name at that position in the items array.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.content.DialogInterface;

class ResultDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final BusAty owner;
	private final String[] choiceItems;

	ResultDialogListener(BusAty a, String[] strs) {

		this.owner = a;
		choiceItems = strs;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.openDetail(owner.queryText);
		} else {
			owner.openDetail(choiceItems[which]);
		}
	}
}
