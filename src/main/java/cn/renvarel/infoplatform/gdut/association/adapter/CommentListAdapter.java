/*
 * Binds comment objects to list rows, showing avatar, nickname, relative publish time and text.
 * The list is kept by reference, not copied, so the owner adds comments to that same list and then
 * calls notifyDataSetChanged. getView inflates a row once, caches its views in a CommentViewHolder
 * stored as the row tag, and reuses them for recycled rows.
 */
package cn.renvarel.infoplatform.gdut.association.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.ActivityComment;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;

import java.text.ParseException;
import java.util.List;

/**
 * 活动评论列表
 * 
 */
public class CommentListAdapter extends BaseAdapter {

	private Context context;
	@SuppressWarnings("rawtypes")
	private List items;
	private ImageLoader imageLoader;

	public CommentListAdapter(Context context,
			@SuppressWarnings("rawtypes") List items) {
		this.context = context;
		this.items = items;
		// A single ImageLoader, created with the "association" name, serves every row.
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
		// Row ids are positions, so they change when comments are inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.association_comment_lv_item, null);
			holder = new CommentViewHolder(this);
			holder.avatar = (ImageView) view
					.findViewById(R.id.iv_comment_item_head);
			holder.username = (TextView) view
					.findViewById(R.id.tv_comment_item_username);
			holder.time = (TextView) view
					.findViewById(R.id.tv_comment_item_time);
			holder.content = (TextView) view
					.findViewById(R.id.tv_comment_item_content);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CommentViewHolder) view.getTag();
		}
		// The default head image is set first so a recycled row does not show the previous
		// comment's avatar while the new one loads.
		holder.avatar.setImageResource(R.drawable.user_head);
		imageLoader
				.displayImage(((ActivityComment) items.get(position)).getAvatar(),holder.avatar,false);

		holder.username.setText(((ActivityComment) items.get(position))
				.getNickname());
		String time = null;
		try {
			// publishTime is parsed with DateUtil.sdfDateTime, converted to epoch milliseconds and
			// formatted by friendlyTime. If parsing throws ParseException, time stays null and the
			// row shows no time.
			time = DateUtil.friendlyTime(DateUtil.sdfDateTime.parse(
					((ActivityComment) items.get(position)).getPublishTime())
					.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.time.setText(time);
		holder.content.setText(((ActivityComment) items.get(position))
				.getContent());
		return view;
	}

}
