/*
 * Binds a list of ReplyInfo entries to attention-list rows showing avatar, new-message dot,
 * nickname, relation label, signature and gender icon. Rows are recycled through an
 * AttentionItemHolder kept in the view tag. The item's accepted flag drives the dot:
 * markNewMessage sets it by id and refreshes at once, while clearNewMessage clears it by position
 * and refreshes one second later through NotifyDataRunnable. Click listeners reach back into the
 * package-visible context and items fields.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.interaction.model.ReplyInfo;

import java.util.ArrayList;

/**
 * 关注列表适配器
 */
public class AttentionListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Untyped list whose elements are cast to ReplyInfo wherever they are read. It is held by
	 * reference from the caller and changed directly by clear and addItems.
	 */
	ArrayList items;
	private ImageLoader imageLoader;

	public AttentionListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;

        // The image loader is built with the "interaction" argument and loads every avatar this
        // adapter shows.
        imageLoader = new ImageLoader(context, "interaction");
	}

	public void clear() {
		if (items != null) {
			items.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 清除新消息提醒标志，延迟刷新列表
	 */
	public void clearNewMessage(int position) {
		// Only a negative position, a null list and an empty list are turned away. Any other
		// position must be below items.size().
		if (position >= 0 && items != null && items.size() > 0) {
			((ReplyInfo) items.get(position)).setAccepted(false);
            // Handler() binds to the calling thread's Looper, so the caller needs one. The list
            // refreshes 1000 ms later rather than at once.
            new Handler().postDelayed(new NotifyDataRunnable(this), 1000);    // 延迟刷新列表
		}
	}

	/**
	 * 根据ID标记新消息提醒标志
	 */
	public void markNewMessage(String id) {
		// The loop stops at the first matching id, so when ids repeat only the earliest entry is
		// flagged. When nothing matches, the list is left unchanged and no refresh happens.
		if (!TextUtils.isEmpty(id) && items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); ++i) {
				if (((ReplyInfo) items.get(i)).getId().equals(id)) {
					((ReplyInfo) items.get(i)).setAccepted(true);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Null or empty input still triggers a refresh. Otherwise the new entries are appended after
	 * the existing ones.
	 */
	public void addItems(ArrayList items) {
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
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
		// The row index doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionItemHolder holder;
		// On the first use of a row view, the layout is inflated, each child is looked up once and
		// the views are stored in a holder on the tag.
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.interaction_lv_attention_list_item,
							null);
			holder = new AttentionItemHolder(this);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_attention_list_item_user_head);
			holder.newMsgView = (ImageView) convertView
					.findViewById(R.id.iv_attention_list_item_new_msg_remind);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_attention_list_item_user_name);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_attention_list_item_attention_type);
			holder.signatureView = (TextView) convertView
					.findViewById(R.id.tv_attention_list_item_signature);
			holder.genderView = (ImageView) convertView
					.findViewById(R.id.iv_attention_list_item_gender);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its cached holder instead of searching the view tree again.
			holder = (AttentionItemHolder) convertView.getTag();
		}

		// 设置头像
		imageLoader.display(((ReplyInfo) items.get(position)).getAvatar(),
				holder.avatarView, false);

		// 设置新消息提醒标志
		if (((ReplyInfo) items.get(position)).isAccepted())
			holder.newMsgView.setVisibility(View.VISIBLE);
		else
			holder.newMsgView.setVisibility(View.GONE);

		// 设置头像点击事件监听
		holder.avatarView
				.setOnClickListener(new AttentionAvatarClickListener(this,position));

		// 设置用户昵称
		holder.nameView.setText(((ReplyInfo) items.get(position)).getUserName());

		// 设置关注类型说明
		String type = ((ReplyInfo) items.get(position)).getText();
		// Codes "1" to "5" map to labels, with "4" and "5" sharing one. Any other code leaves
		// typeView with the text the recycled row already had.
		if (type.equals("1"))
			holder.typeView.setText("[互相关注]");
		else if (type.equals("2"))
			holder.typeView.setText("[公开关注]");
		else if (type.equals("3"))
			holder.typeView.setText("[悄悄关注]");
		else if (type.equals("4"))
			holder.typeView.setText("[被关注]");
		else if (type.equals("5"))
			holder.typeView.setText("[被关注]");

		// 设置个性签名
		holder.signatureView.setText(((ReplyInfo) items.get(position))
				.getSignature());

		// 设置性别头像
		String gender = ((ReplyInfo) items.get(position)).getGender();
		// An empty gender gets the male icon, the same as "男". Any other value keeps whatever icon
		// the recycled row already showed.
		if (gender.equals("") || gender.equals("男"))
			holder.genderView.setImageResource(R.drawable.interaction_ic_male);
		else if (gender.equals("女"))
			holder.genderView.setImageResource(R.drawable.interaction_ic_female);

		return convertView;
	}
}
