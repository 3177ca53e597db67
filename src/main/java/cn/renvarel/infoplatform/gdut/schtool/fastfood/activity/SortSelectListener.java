/*
 * Handles a choice in the sort dialog: it shows the chosen label on the sort button, rebuilds
 * campusId from the campus button's label and restarts the list from offset 0.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.content.DialogInterface;

class SortSelectListener implements DialogInterface.OnClickListener {
	final MenuClickListener listener;

	SortSelectListener(MenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String selected = "";
		this.listener.owner.sortButton
				.setText(this.listener.owner.sortOptions[which]);
		this.listener.owner.keyword = this.listener.owner.searchInput
				.getText().toString();
		selected = this.listener.owner.campusButton.getText()
				.toString();

		for (int i = 0; i < this.listener.owner.campusOptions.length; ++i) {
			if (selected.equals(this.listener.owner.campusOptions[i])) {
				this.listener.owner.campusId = i;
			}
		}

		// which is 0-based, so which + 1 gives the 1-based sortType; picking the second option
		// sends 2.
		this.listener.owner.loadItems(0, this.listener.owner.keyword, which + 1,
				this.listener.owner.campusId);
		// Empties the shown rows so the re-sorted results replace the old list.
		this.listener.owner.adapter.clearItems();
	}
}
