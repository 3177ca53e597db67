/*
 * Handles a choice in the campus dialog that MenuClickListener opens: it shows the chosen campus
 * on the button, collects the current search text and sort choice from the fragment, and restarts
 * the product list from offset 0 for that campus.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.content.DialogInterface;

class CampusSelectListener implements DialogInterface.OnClickListener {

	final MenuClickListener listener;

	CampusSelectListener(MenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String selected = "";
		this.listener.owner.campusButton
				.setText(this.listener.owner.campusOptions[which]);
		this.listener.owner.keyword = this.listener.owner.searchInput
				.getText().toString();
		selected = this.listener.owner.sortButton.getText()
				.toString();

		// Maps the sort button's label back to its 1-based sortType; a label that matches no
		// option keeps the previous value.
		for (int i = 0; i < this.listener.owner.sortOptions.length; ++i) {
			if (selected.equals(this.listener.owner.sortOptions[i])) {
				this.listener.owner.sortType = i + 1;
			}
		}

		// which is the 0-based position in campusOptions, passed straight through as campusId.
		this.listener.owner.loadItems(0, this.listener.owner.keyword,
				this.listener.owner.sortType, which);
		// Empties the shown rows so the new query's results replace the old list instead of
		// following it.
		this.listener.owner.adapter.clearItems();
	}
}
