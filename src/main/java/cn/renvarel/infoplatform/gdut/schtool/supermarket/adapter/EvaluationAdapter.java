/*
 * Binds product evaluations to rows showing the reviewer's nickname, avatar, comment, rating and
 * an optional photo. Images go through one ImageLoader created with the adapter. Each bind first
 * resets the avatar and the photo so a reused row does not keep another evaluation's images while
 * the new ones load.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Evaluation;

import java.util.List;

/**
 * 
 * 商品评价ListView的适配器
 */
public class EvaluationAdapter extends BaseAdapter {

	Context context;

	/**
	 * Raw list; each element is cast to Evaluation on access, so an element of any other type
	 * throws ClassCastException.
	 */
	List evaluations;

	ImageLoader imageLoader;

	public EvaluationAdapter(Context context, List evaluations) {
		this.context = context;
		this.evaluations = evaluations;
		imageLoader = new ImageLoader(context, "supermarket");
	}

	public Evaluation getEvaluation(int position) {
		return (Evaluation) evaluations.get(position);
	}

	@Override
	public int getCount() {
		return evaluations.size();
	}

	@Override
	public Object getItem(int position) {
		return getEvaluation(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluationViewHolder holder;
		if (convertView == null) {
			holder = new EvaluationViewHolder(this);

			convertView = LayoutInflater.from(context).inflate(
					R.layout.supermarket_evaluation_list_item, null, false);

			holder.userNameView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_goods_eva_item_userName);
			holder.headerView = (ImageView) convertView
					.findViewById(R.id.iv_supermarket_goods_eva_item_header);
			holder.commentView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_goods_eva_item_comment);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingbar_supermarket_goods_eva_item_credit);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_supermarket_goods_eva_item_image);

			convertView.setTag(holder);
		} else {
			holder = (EvaluationViewHolder) convertView.getTag();
		}

		Evaluation eva = getEvaluation(position);
		holder.userNameView.setText(eva.userNickname);

		// The default avatar is set on every bind and replaced only when headUrl is non-null and
		// non-empty, so a missing avatar falls back to the default rather than a reused picture.
		holder.headerView.setImageResource(R.drawable.user_head);
		if (eva.headUrl != null && !"".equals(eva.headUrl)) {
			imageLoader.loadImage(eva.headUrl, holder.headerView, false);
		}

		holder.commentView.setText(eva.overallRemark);
		// The rating is cast to float because RatingBar takes a float rating.
		holder.ratingBar.setRating((float) eva.productEvaluate);

		// Hidden by default so a recycled row doesn't show the previous evaluation's picture. It
		// is shown only when hasPhoto is set.
		holder.imageView.setVisibility(View.GONE);

		if (eva.hasPhoto) {
			holder.imageView.setVisibility(View.VISIBLE);
			// Only hasPhoto decides whether the photo is shown; imageUrl is then passed to the
			// loader as it is.
			imageLoader.loadImage(eva.imageUrl, holder.imageView, false);
		}

		return convertView;
	}

}
