package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * A tap on the blank area around the search box closes the search.
 */
class SearchDialogCancelListener implements View.OnClickListener {

	final SearchDialogActivity activity;

	SearchDialogCancelListener(SearchDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
