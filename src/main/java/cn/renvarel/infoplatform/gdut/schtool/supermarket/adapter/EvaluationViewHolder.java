/*
 * Caches the views of one evaluation row, filled once at inflation and read back from the row's
 * tag afterwards.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 
 * 用于省略findViewById操作的ViewHolder
 */
class EvaluationViewHolder {
	final EvaluationAdapter adapter;
	TextView commentView, userNameView;

	ImageView headerView, imageView;

	RatingBar ratingBar;

	EvaluationViewHolder(EvaluationAdapter adapter) {
		this.adapter = adapter;
	}
}
