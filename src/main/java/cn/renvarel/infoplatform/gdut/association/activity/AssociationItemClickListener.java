/*
 * Opens ArticleContentActivityNew for a tapped feed row, passing the ActivityTitle as the
 * serialized article extra and a source tag.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AssociationItemClickListener implements AdapterView.OnItemClickListener {
	
	final AssociationFragment fragment;
	
	AssociationItemClickListener(AssociationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the list size belong to the loading footer, which has no article,
		// so those taps are ignored.
		if (position >= fragment.associationList.size()) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), ArticleContentActivityNew.class);
		intent.putExtra("article", (Serializable) fragment.associationList.get(position));
		intent.putExtra("source", "Tab3AssociationFragmentv2");
		fragment.startActivity(intent);
	}
}
