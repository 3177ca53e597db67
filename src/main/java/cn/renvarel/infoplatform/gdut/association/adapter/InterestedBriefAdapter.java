package cn.renvarel.infoplatform.gdut.association.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.List;

/**
 * Mixed feed for one association: articles, messages from the association on the left, and the
 * user's own messages on the right, with resend on the right-hand rows.
 */
public class InterestedBriefAdapter extends BaseAdapter {
	ActivityTitle pendingItem;
	Dialog resendDialog;
	Context context;
	InterestedItemCallback callback;
	private List items;
	Association association;
	private Spannable smileText;
	private ImageLoader imageLoader;
	private String userAvatar;
	private AlertDialog.Builder dialogBuilder;
	private ArticleViewHolder articleHolder;
	private MessageLeftViewHolder messageLeftHolder;
	private MessageRightViewHolder messageRightHolder;

	public InterestedBriefAdapter(Context context, List items, Association a) {
		this.context = context;
		this.items = items;
		this.association = a;

		this.imageLoader = new ImageLoader(context, "association");
		// Read once at construction. Right-hand rows use it as the user's head.
		this.userAvatar = MyApplication.getInstance().getUserInfo().getAvatarUrl();

		// 设置回调接口
		this.callback = (InterestedItemCallback) context;

		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder
				.setMessage("确定重发该消息？")
				.setPositiveButton("确定",
						new ResendDialogListener(InterestedBriefAdapter.this))
				.setNegativeButton("取消", null);
		// One dialog is shared by all rows. pendingItem decides which message its confirm button
		// resends.
		resendDialog = dialogBuilder.create();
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

	/**
	 * 得到item的类型：0为文章，1为左侧消息，2为右侧消息
	 */
	@Override
	public int getItemViewType(int position) {
		// newState must be 0, 1 or 2. ListView requires view types below getViewTypeCount.
		return ((ActivityTitle) items.get(position)).getNewState();
	}

	/**
	 * Item类型的总数
	 */
	@Override
	public int getViewTypeCount() {
		// Must match the cases handled in getView.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// 获取当前position对应的对象
		final ActivityTitle activityTitle = (ActivityTitle) items.get(position);
		// 获取view对应的type
		int type = activityTitle.getNewState();
		// ListView recycles views by view type, so a convertView always has the layout and tag for
		// this type.
		if (view == null) {
			switch (type) {
			case 0: // 文章
				articleHolder = new ArticleViewHolder(this);
				view = LayoutInflater.from(context).inflate(
						R.layout.association_brief_interested_article_item,
						null);
				// time
				articleHolder.timeText = (TextView) view
						.findViewById(R.id.tv_asso_interested_brief_item_edittime);
				// titleImage
				articleHolder.titleImage = (ImageView) view
						.findViewById(R.id.iv_asso_interested_brief_title_image);
				// title
				articleHolder.titleText = (TextView) view
						.findViewById(R.id.tv_asso_interested_brief_item_title);
				// dateText
				articleHolder.dateText = (TextView) view
						.findViewById(R.id.tv_asso_interested_brief_item_editdate);
				// digest
				articleHolder.digestText = (TextView) view
						.findViewById(R.id.tv_asso_interested_brief_digest);
				view.setTag(articleHolder);
				break;
			case 1: // 左侧消息
				messageLeftHolder = new MessageLeftViewHolder(this);
				view = LayoutInflater
						.from(context)
						.inflate(
								R.layout.association_brief_interested_message_l_item,
								null);
				// headImage
				messageLeftHolder.headImage = (ImageView) view
						.findViewById(R.id.iv_interested_brief_messageL_head);
				// content
				messageLeftHolder.contentText = (TextView) view
						.findViewById(R.id.tv_interested_brief_messageL_content);
				// time
				messageLeftHolder.timeText = (TextView) view
						.findViewById(R.id.tv_asso_interested_brief_item_edittime);

				view.setTag(messageLeftHolder);
				break;
			case 2: // 右侧消息
				messageRightHolder = new MessageRightViewHolder(this);
				view = LayoutInflater
						.from(context)
						.inflate(
								R.layout.association_brief_interested_message_r_item,
								null);
				// headImage
				messageRightHolder.headImage = (ImageView) view
						.findViewById(R.id.iv_interested_brief_messageR_head);
				// content
				messageRightHolder.contentText = (TextView) view
						.findViewById(R.id.tv_interested_brief_messageR_content);
				// time
				messageRightHolder.timeText = (TextView) view
						.findViewById(R.id.tv_asso_interested_brief_item_edittime);

				// progressBar
				messageRightHolder.progressBar = view
						.findViewById(R.id.pb_interested_brief_messageR);
				messageRightHolder.resendButton = view
						.findViewById(R.id.iv_interested_brief_messageR_resend);
				view.setTag(messageRightHolder);
				break;
			}
		} else {
			switch (type) {
			case 0:
				articleHolder = (ArticleViewHolder) view.getTag();
				break;
			case 1:
				messageLeftHolder = (MessageLeftViewHolder) view.getTag();
				break;
			case 2:
				messageRightHolder = (MessageRightViewHolder) view.getTag();
			}
		}

		// The holder fields are shared across rows and only valid for the view just bound above.
		switch (type) {
		case 0:
			// 设置时间
			String timeString = DateUtil.formatDateTime(activityTitle
					.getEditTime());
			articleHolder.timeText.setText(timeString);

			// 设置titleImage
			articleHolder.titleImage.setImageDrawable(null);
			imageLoader.displayImage(activityTitle.getTitleImageUrl(),
					articleHolder.titleImage, false);

			// 设置title
			articleHolder.titleText.setText(activityTitle.getTitle());
			// 设置日期
			String dateString = DateUtil
					.formatMonthDay(activityTitle.getEditTime());
			articleHolder.dateText.setText(dateString);

			// digest
			articleHolder.digestText.setText(activityTitle.getDigest());
			break;
		case 1:
			// headImage
			messageLeftHolder.headImage.setImageDrawable(null);
			// Left rows come from the association, so its head is shown.
			imageLoader.displayImage(association.getHeadUrl(), messageLeftHolder.headImage, false);
			// content
			// ActivityTitle中的contentUrl字段存储的是消息的内容
			smileText = SmileUtils.getSmiledText(context, ((ActivityTitle) items
					.get(position)).getContentUrl(), 35);

			messageLeftHolder.contentText.setText(smileText,
					TextView.BufferType.SPANNABLE);
			// time
			timeString = DateUtil.formatDateTime(activityTitle.getEditTime());
			messageLeftHolder.timeText.setText(timeString);
			break;
		case 2:
			messageRightHolder.headImage.setImageDrawable(null);
			// Right rows are the user's own messages, so the user's avatar is shown.
			imageLoader.displayImage(userAvatar, messageRightHolder.headImage, false);
			smileText = SmileUtils.getSmiledText(context, ((ActivityTitle) items
					.get(position)).getContentUrl(), 35);
			messageRightHolder.contentText.setText(smileText,
					TextView.BufferType.SPANNABLE);
			// time
			timeString = DateUtil.formatDateTime(activityTitle.getEditTime());
			messageRightHolder.timeText.setText(timeString);
			// 设置发送状态
			switch (activityTitle.index) {
			case 0:
				messageRightHolder.progressBar.setVisibility(View.GONE);
				messageRightHolder.resendButton.setVisibility(View.GONE);
				break;
			case 1:
				messageRightHolder.progressBar.setVisibility(View.VISIBLE);
				messageRightHolder.resendButton.setVisibility(View.GONE);
				break;
			case 2:
				messageRightHolder.progressBar.setVisibility(View.GONE);
				messageRightHolder.resendButton.setVisibility(View.VISIBLE);
				break;
			}

			// 设置重发点击事件
			messageRightHolder.resendButton
					.setOnClickListener(new ResendClickListener(this,
							activityTitle));
			break;
		}

		return view;
	}

}
