/*
 * Caches the four views of one comment row so that recycled rows skip findViewById.
 */
package cn.renvarel.infoplatform.gdut.association.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder{
	final CommentListAdapter adapter;
	TextView username, time, content;
	ImageView avatar;
	CommentViewHolder(CommentListAdapter adapter){
		this.adapter = adapter;
	}
}
