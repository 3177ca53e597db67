/*
 * Opens the article content screen for a tapped row of the brief list, passing the chosen article
 * and a source tag as intent extras.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
	final BriefSingleActivity activity;
	ArticleItemClickListener(BriefSingleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long itemId) {
		// Positions at or past the article count belong to rows that are not articles, such as the
		// list footer, so those taps do nothing.
		if (position >= activity.articles.size()) {
			return;
		}
		Intent intent = new Intent(activity, ArticleContentActivityNew.class);
		intent.putExtra("article", (Serializable) activity.articles.get(position));
		intent.putExtra("source", "SingleBriefAllActivity");
		activity.startActivity(intent);
} 
}
