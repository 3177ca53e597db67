/*
 * Dispatches clicks from the menu fragment's sort button, campus button and search area. The two
 * buttons open option dialogs whose choices go to SortSelectListener and CampusSelectListener. A
 * click on the search area reloads the list directly: it rebuilds sortType and campusId from the
 * button labels, then calls loadItems from offset 0.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

class MenuClickListener implements View.OnClickListener {

	final MenuFragment owner;

	MenuClickListener(MenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String selected = "";

		switch (v.getId()) {
		case R.id.fastfood_menu_sort_button:
			new AlertDialog.Builder(this.owner.getActivity()).setItems(
					this.owner.sortOptions, new SortSelectListener(this))
					.show();
			break;
		case R.id.fastfood_menu_campus_button:

			new AlertDialog.Builder(this.owner.getActivity()).setItems(
					this.owner.campusOptions, new CampusSelectListener(this))
					.show();
			break;
		case R.id.fastfood_menu_search_layout:

			int i = 0;
			this.owner.keyword = this.owner.searchInput.getText()
					.toString();
			selected = this.owner.sortButton.getText().toString();

			// Turns the sort button's label into a 1-based sortType, so the third option gives 3.
			for (i = 0; i < this.owner.sortOptions.length; ++i) {
				if (selected.equals(this.owner.sortOptions[i])) {
					this.owner.sortType = i + 1;
				}
			}

			selected = this.owner.campusButton.getText()
					.toString();

			// Turns the campus button's label into a 0-based campusId, so the first option gives
			// 0; a label that matches nothing leaves the previous value.
			for (i = 0; i < this.owner.campusOptions.length; ++i) {
				if (selected.equals(this.owner.campusOptions[i])) {
					this.owner.campusId = i;
				}
			}

			this.owner.loadItems(0, this.owner.keyword, this.owner.sortType,
					this.owner.campusId);
			this.owner.adapter.clearItems();
			break;
		default:
		}

	}
}
