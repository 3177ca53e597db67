/*
 * Opens an association's card screen when its head image in a message row is tapped, passing the
 * association number and "AssociationFragment" as the source.
 */
package cn.renvarel.infoplatform.gdut.association.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.association.activity.CallingCardActivity;
import cn.renvarel.infoplatform.gdut.association.model.Association;

class HeadClickListener implements View.OnClickListener{

	private final Association item;
	final MessageListAdapter adapter;
	HeadClickListener(MessageListAdapter adapter,Association item){
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View v) {

		Intent intent = new Intent(adapter.context, CallingCardActivity.class);
		intent.putExtra("associationID",item.getAssoNo());
		intent.putExtra("source","AssociationFragment");
		// The activity is started from the application context, which is not an Activity, so
		// FLAG_ACTIVITY_NEW_TASK is required.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.getApplicationContext().startActivity(intent);
	}
}
