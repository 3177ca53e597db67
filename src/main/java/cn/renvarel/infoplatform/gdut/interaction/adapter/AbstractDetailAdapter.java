/*
 * Drives a ListView for a detail page: item 0 of the list is a header row that a subclass builds
 * in createHeaderView, and every later item is an InteractionBase reply row built here. getView
 * inflates a new view on every call, fills a DetailViewHolder, and attaches click listeners that
 * read this adapter's context, items, toaster and callback fields. Reply-button clicks are passed
 * to the ReplyCallback set through setReplyCallback. The comment and apply broadcasts all carry
 * the `point` index given to the constructor, not a row position.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionBase;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;

import java.util.ArrayList;

public abstract class AbstractDetailAdapter extends BaseAdapter {

	/**
	 * May stay null; ReplyButtonClickListener checks it before calling, so reply clicks are
	 * ignored until setReplyCallback is called.
	 */
	ReplyCallback callback;
	public AnimationDrawable animation = null;
	public MediaPlayer mediaPlayer = null;
	public boolean playing = false;
	Context context;
	/**
	 * Holds the caller's list by reference; index 0 must be the header InteractionBase, because
	 * getHeaderItem casts it and every reply row compares against it.
	 */
	ArrayList items;
	/**
	 * The `point` passed in, sent as the "position" extra of every broadcast; it is separate from
	 * the row position parameter of getView.
	 */
	private int position;
	private String topicId;
	private String topicUserId;
	private ImageLoader imageLoader;
	/**
	 * Package-private so AnonymousAvatarClickListener2 can show its toast through it.
	 */
	Toaster toaster;

	public AbstractDetailAdapter(Context context, ArrayList items, int point, String topicId, String topicUserId) {
		this.context = context;
		this.items = items;
		this.position = point;
		this.topicId = topicId;
		this.topicUserId = topicUserId;
		imageLoader = new ImageLoader(context, "interaction");
		toaster = new Toaster(context);
	}

	//子类实现头部布局
	public abstract View createHeaderView();

	public void setReplyCallback(ReplyCallback callback) {
		this.callback = callback;
	}

	/**
	 * 加载网络图片到ImageView
	 */
	public void loadAvatar(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, false);
	}

	/**
	 * 点击加载更多的时候 在下面添加新项
	 */
	public void appendItems(ArrayList otherItems) {
		// A null or empty list adds nothing, but the notify below still runs.
		if (otherItems != null && otherItems.size() > 0) {
			for (int i = 0; i < otherItems.size(); i++) {
				items.add(otherItems.get(i));
			}
		}
		// Makes the ListView call getView again, so appended replies appear right after the
		// current ones.
		notifyDataSetChanged();
	}

	public Context getContext() {
		return context;
	}

	public InteractionBase getHeaderItem() {
		// Throws IndexOutOfBoundsException on an empty list and ClassCastException if item 0 is
		// not an InteractionBase.
		return (InteractionBase) items.get(Integer.valueOf(0));
	}

	public String getTopicId() {
		return topicId;
	}

	public String getTopicUserId() {
		return topicUserId;
	}

	public void sendCommentUpBroadcast() {
		// Action string with the stored point as "position"; who receives it is decided by
		// whatever registers for this action.
		Intent intent = new Intent("com.example.action.ACTION_UPDATE_COMMENT_UP");
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

	public void sendCommentDownBroadcast() {
		Intent intent = new Intent("com.example.action.ACTION_UPDATE_COMMENT_DOWN");
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

	/**
	 * Counts the header too, so three replies give a count of four.
	 */
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh view is built each time, so a header view can never
		// be recycled into a reply row or the reverse.
		View view = null;
		DetailViewHolder holder = null;
		// Row 0 is always the header; rows 1 to getCount() - 1 are replies.
		if (position == 0) {
			view = createHeaderView();
		} else {
			view = View.inflate(context, R.layout.interaction_lv_item_detail_normal_v2, null);
			holder = new DetailViewHolder(this);
			holder.headImage = (ImageView) view.findViewById(R.id.iv_item_detail_normal_item_head_image);
			holder.userName = (TextView) view.findViewById(R.id.tv_item_detail_normal_item_user_name);
			holder.releaseTime = (TextView) view.findViewById(R.id.tv_item_detail_normal_item_release_time);
			holder.replyContent = (TextView) view.findViewById(R.id.tv_item_detail_normal_item_reply_content);
			holder.replyButton = (Button) view.findViewById(R.id.btn_item_detail_normal_item_reply);
			view.setTag(holder);
			InteractionBase hearderItem = getHeaderItem();
			InteractionBase item = (InteractionBase) items.get(position);
			//是否是匿名用户
			if (hearderItem.isAnonymous() && item.getId().equals(hearderItem.getId())) {
				holder.headImage.setImageResource(R.drawable.user_head);
				//匿名用户头像点击时提示不可查看
				holder.headImage.setOnClickListener(new AnonymousAvatarClickListener2(this));
				holder.userName.setText("匿名发布");
			} else {
				//设置用户头像
				imageLoader.displayImage(((InteractionBase) items.get(position)).getName(), holder.headImage, false);
				//点击头像
				holder.headImage.setOnClickListener(new ReplyAvatarClickListener(this, position));
				holder.userName.setText(((InteractionBase) items.get(position)).getTime());
			}
			//回复时间
			holder.releaseTime.setText(TimeFormatter.formatRelativeTime(((InteractionBase) items.get(position)).getReplyTime()));

			// getContent() carries the reply text; replaceFirst needs it non-null.
			String replyContentString = ((InteractionBase) items.get(position)).getContent();
			//把@替换为回复
			replyContentString = replyContentString.replaceFirst("@", "回复");
			//表情解析
			Spannable span = SmileUtils.getSmiledText(context, replyContentString, true, 35);
			// Set as SPANNABLE so the emoticon spans from SmileUtils are kept.
			holder.replyContent.setText(span, TextView.BufferType.SPANNABLE);
			//点击回复
			holder.replyButton.setOnClickListener(new ReplyButtonClickListener(this, position));
		}
		return view;
	}

	public void sendApplyUpBroadcast() {
		Intent intent = new Intent("com.example.action.ACTION_UPDATE_APPLY_COUNT");
		intent.putExtra("position", position);
		// Same action as sendApplyDownBroadcast; only the "isUp" extra tells the two apart.
		intent.putExtra("isUp", true);
		context.sendBroadcast(intent);
	}

	public void sendApplyDownBroadcast() {
		Intent intent = new Intent("com.example.action.ACTION_UPDATE_APPLY_COUNT");
		intent.putExtra("position", position);
		intent.putExtra("isUp", false);
		context.sendBroadcast(intent);
	}
}
