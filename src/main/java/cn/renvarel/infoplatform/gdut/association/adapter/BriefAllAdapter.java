package cn.renvarel.infoplatform.gdut.association.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;

import java.util.List;

/**
 * Flat list of activity titles from all associations. Each row shows the poster's head, title
 * image, title, name, time and digest.
 */
public class BriefAllAdapter extends BaseAdapter {

	Context context;
	List items;

	private ImageLoader imageLoader;

	public BriefAllAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

		this.imageLoader = new ImageLoader(context, "association");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BriefAllViewHolder viewHolder;
		// 没有view被重用的时候
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.association_brief_all_list_item, null);
			viewHolder = new BriefAllViewHolder(this);
			// headImage
			viewHolder.headImage = (ImageView) view
					.findViewById(R.id.iv_all_brief_item_head);
			// titleImage
			viewHolder.titleImage = (ImageView) view
					.findViewById(R.id.iv_all_brief_title_image);
			// title
			viewHolder.titleText = (TextView) view
					.findViewById(R.id.tv_all_brief_item_title);
			// name
			viewHolder.nameText = (TextView) view
					.findViewById(R.id.tv_all_brief_item_name);
			// time
			viewHolder.timeText = (TextView) view
					.findViewById(R.id.tv_all_brief_item_time);
			// digest
			viewHolder.digestText = (TextView) view
					.findViewById(R.id.tv_all_brief_digest);
			view.setTag(viewHolder);
		} else {
			viewHolder = (BriefAllViewHolder) view.getTag();
		}
		ActivityTitle activityTitle = (ActivityTitle) items.get(position);
		// 设置headImage
		viewHolder.headImage.setImageDrawable(null);

		// A new listener is bound on every call, so a click uses this row's position rather than
		// the position the view was first built for.
		viewHolder.headImage
				.setOnClickListener(new CallingCardClickListener(this, position));

		// 设置titleImage
		viewHolder.titleImage.setImageDrawable(null);
		imageLoader.displayImage(activityTitle.getHeadUrl(),
				viewHolder.headImage, false);
		imageLoader.displayImage(activityTitle.getTitleImageUrl(),
				viewHolder.titleImage, false);
		// 设置title
		viewHolder.titleText.setText(activityTitle.getTitle());
		// 设置name
		viewHolder.nameText.setText(activityTitle.getAssoName());
		// 设置time
		if (activityTitle != null && activityTitle.getEditTime() != null) {
			String dateString = DateUtil.formatMonthDay(activityTitle
					.getEditTime());
			viewHolder.timeText.setText(dateString);
		} else {
			viewHolder.timeText.setText("");
		}

		// digest
		viewHolder.digestText.setText(activityTitle.getDigest());
		return view;
	}

}
