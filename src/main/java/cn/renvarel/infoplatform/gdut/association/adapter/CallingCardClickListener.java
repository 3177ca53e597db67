package cn.renvarel.infoplatform.gdut.association.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.association.activity.CallingCardActivity;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;

/**
 * Opens the calling card of the association that posted the item at the captured position.
 */
class CallingCardClickListener implements View.OnClickListener {
	private final int position;
	final BriefAllAdapter adapter;

	CallingCardClickListener(BriefAllAdapter a, int p) {
		adapter = a;
		position = p;
	}

	@Override
	public void onClick(View v) {
		Intent callingCardIntent = new Intent(adapter.context,
				CallingCardActivity.class);
		// The item is read at click time, so it is whatever the list holds at that index then.
		callingCardIntent.putExtra("associationID", ((ActivityTitle) adapter.items
						.get(position)).getAssoNo());
		// Tells the target activity where it was opened from.
		callingCardIntent.putExtra("source", "BriefAllActivity");

		adapter.context.startActivity(callingCardIntent);
	}
}
