/*
 * Opens an article from BriefInterestedActivity's message list, first stamping it with the current
 * association's name.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;

class BriefInterestedItemClickListener implements AdapterView.OnItemClickListener {
	
	final BriefInterestedActivity activity;
	
	BriefInterestedItemClickListener(BriefInterestedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ActivityTitle articleT = (ActivityTitle) activity.messages.get(position);
		articleT.setAssoName(activity.association.getName());
		
		// Only items whose newState is 0 open; taps on any other state do nothing.
		if(articleT.getNewState() == 0) {
			Intent intent = new Intent(activity, ArticleContentActivityNew.class);
			intent.putExtra("article", articleT);
			intent.putExtra("source", "BriefInterestedActivity");
			activity.startActivity(intent);
		}
	}
}
