/*
 * Caches the image and name views of one grid cell for reuse by InterestedGridAdapter.
 */
package cn.renvarel.infoplatform.gdut.association.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InterestedViewHolder{
	final InterestedGridAdapter adapter;
	ImageView avatar;
	TextView name;
	InterestedViewHolder(InterestedGridAdapter adapter){
		this.adapter = adapter;
	}
}
