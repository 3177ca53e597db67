/*
 * Shows one message row per association: a head image with a count badge taken from getRank, the
 * name, a relative time and a smiley-rendered preview. Rows are inflated once and reused through
 * MessageViewHolder tags, and each bind resets the listener, image, badge, time, preview and name.
 * Tapping the head opens that association's card through HeadClickListener, which reads context
 * from this adapter.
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
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import cn.renvarel.infoplatform.gdut.association.view.BadgeView;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {

	/**
	 * context is package-private because HeadClickListener uses it to start the card activity.
	 */
	Context context;
	private ArrayList messages;
	private ImageLoader imageLoader;

	public MessageListAdapter(Context context, ArrayList messages) {
		this.context = context;
		this.messages = messages;
		imageLoader = new ImageLoader(context, "association");
	}
	/**
	 * The list is replaced by reference without notifying, so callers must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setMessages(ArrayList messages){
		this.messages=messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Association item = (Association) messages.get(position);
		MessageViewHolder holder;
		View view;

		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.association_message_list_item, null);
			holder = new MessageViewHolder(this);
			holder.avatar = (ImageView) view.findViewById(R.id.iv_contact_list_item_head);
			holder.name = (TextView) view
					.findViewById(R.id.tv_contact_list_item_name);
			holder.content = (TextView) view
					.findViewById(R.id.tv_contact_list_item_some_content);
			holder.time = (TextView) view
					.findViewById(R.id.tv_contact_list_item_time);
			// The badge is created once per inflated row and attached to the avatar, with zero
			// margin and the pink color resource.
			holder.badge = new BadgeView(context,holder.avatar);
			holder.badge.setBadgeMargin(0);
			holder.badge.setBadgeBackgroundColor(context.getResources().getColor(R.color.pink));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MessageViewHolder) view.getTag();
		}
		// 复用的条目也要指向当前位置的社团
		holder.avatar.setOnClickListener(new HeadClickListener(this, item));
		holder.avatar.setImageDrawable(null);
		imageLoader.displayImage(item.getHeadUrl(), holder.avatar,false);
		// The badge is hidden first, then shown only for a non-zero rank. For example, rank 3
		// shows "3" and rank 0 shows no badge.
		holder.badge.hide();
		int rank = item.getRank();
		if (rank != 0) {
			holder.badge.setText(String.valueOf(rank));
			holder.badge.show();
		}
		// getSummary is formatted through the same DateUtil.friendlyTime that the comment list
		// uses.
		holder.time.setText(DateUtil.friendlyTime(item.getSummary()));

		// A null extra clears the text, so a recycled row does not keep the previous preview.
		if (item.getExtra() != null) {
			holder.content.setText(SmileUtils.getSmiledText(context, item.getExtra(), 35));
		} else {
			holder.content.setText("");
		}
		holder.name.setText(item.getName());
		return view;
	}

}
