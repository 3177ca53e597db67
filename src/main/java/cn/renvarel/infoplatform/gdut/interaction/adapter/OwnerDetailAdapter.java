/*
 * Builds the header row of a knowledge post from an InteractionSummary: author, time, question,
 * content with emoticons and web links, images, reply count and up-vote state. Up-vote clicks go
 * to KnowledgeUpVoteClickListener, and results arrive as Messages on uiHandler, where
 * UpdateHandlerCallback calls increaseUpCount or decreaseUpCount with the upVoted, upCountView and
 * upImageView fields and then sets canUpdate back to true. Counts are kept as strings on the
 * summary and parsed with Integer.valueOf, so text that is not a number throws
 * NumberFormatException. Each change writes to knowledgeItem and calls notifyDataSetChanged, which
 * rebuilds the header from knowledgeItem.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionSummary;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

import java.util.ArrayList;

//知识的详细
//这里的 添加查看  点赞 顶一下 创建了知识的总布局
public class OwnerDetailAdapter extends AbstractDetailAdapter {

	KnowledgeOwnerReplyListener listener;
	TeamApplyWorker refreshTask;
	/**
	 * Read by UpdateHandlerCallback on message 71 to choose between the increase and decrease
	 * paths.
	 */
	boolean upVoted;
	/**
	 * Passed with upImageView to increaseUpCount or decreaseUpCount on message 71, so both must be
	 * set before that message is handled.
	 */
	TextView upCountView;
	ImageView upImageView;
	/**
	 * Starts true and is set back to true after messages 70 and 71; any other message code leaves
	 * it as it is.
	 */
	boolean canUpdate;
	/**
	 * Built with Handler(Callback), so it runs UpdateHandlerCallback on the looper of the thread
	 * that created the adapter.
	 */
	Handler uiHandler;
	private Context context;
	Toaster toaster3;
	private ImageLoader imageLoader4;
	/**
	 * Cached once in the constructor; replacing item 0 of the list later does not change what the
	 * header shows.
	 */
	InteractionSummary knowledgeItem;

	public OwnerDetailAdapter(Context context, ArrayList items, int point, String topicId, String topicUserId) {
		super(context, items, point, topicId, topicUserId);
		// Set before the handler exists, so the first up-vote attempt is allowed.
		canUpdate = true;
		uiHandler = new Handler(new UpdateHandlerCallback(this));
		this.context = context;
		//弹出toast
		toaster3 = new Toaster(context);
		imageLoader4 = new ImageLoader(context, "interaction");
		//返回头数据
		knowledgeItem = (InteractionSummary) getHeaderItem();
		//查看次数
		incrementViewCount();
	}

	//点赞数
	void increaseUpCount(TextView textView, ImageView imageView) {
		// Switches to the pressed icon and plays the up animation before the count changes.
		imageView.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.interaction_anim_comment_up);
		imageView.startAnimation(animation);
		
		String countString = textView.getText().toString().trim();
		// Parses the shown text, not the model, so a count of "12" becomes 13; empty text throws
		// NumberFormatException.
		int count = Integer.valueOf(countString).intValue() + 1;
		textView.setText(count + "");
		textView.setTextColor(getContext().getResources().getColor(R.color.yellow));
		// Written back to the model because notifyDataSetChanged rebuilds the header from
		// knowledgeItem, not from the view.
		knowledgeItem.setUpCount(count + "");
		knowledgeItem.setUpVoted(true);
		notifyDataSetChanged();
	}

	final void decreaseUpCount(TextView textView, ImageView imageView) {
		imageView.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
		
		String countString = textView.getText().toString().trim();
		// Has no lower bound: a shown "0" becomes -1.
		int count = Integer.valueOf(countString).intValue() - 1;
		textView.setText(count + "");
		textView.setTextColor(getContext().getResources().getColor(R.color.gray));
		knowledgeItem.setUpCount(count + "");
		knowledgeItem.setUpVoted(false);
		notifyDataSetChanged();
	}

	private void incrementViewCount() {
		// Skips the update when item 0 was null.
		if (knowledgeItem != null) {
			//得到查看次数
			int count = Integer.valueOf(knowledgeItem.getViewCount()).intValue();
			knowledgeItem.setViewCount(count + 1 + "");
			notifyDataSetChanged();
		}
	}

	public View createHeaderView() {
		//将头部布局转换为View并赋给view
		View view = View.inflate(getContext(), R.layout.interaction_lv_item_detail_owner_knowledge_v2, null);
		// 获取 头像  用户名  发布时间  问题  内容  图片布局  回复次数  点赞次数  点赞图标  点赞布局  回复按钮
		ImageView headImage = (ImageView) view.findViewById(R.id.iv_item_detail_owner_knowledge_item_head_image);
		TextView userName = (TextView) view.findViewById(R.id.tv_item_detail_owner_knowledge_item_user_name);
		TextView releaseTime = (TextView) view.findViewById(R.id.tv_item_detail_owner_knowledge_item_release_time);
		TextView question = (TextView) view.findViewById(R.id.tv_item_detail_owner_knowledge_item_question);
		TextView content = (TextView) view.findViewById(R.id.tv_item_detail_owner_knowledge_item_content);
		LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.ll_item_detail_owner_knowledge_image_layout);
		TextView replyCount = (TextView) view.findViewById(R.id.tv_item_detail_owner_knowledge_item_reply_count);
		TextView upCount = (TextView) view.findViewById(R.id.tv_item_detail_owner_knowledge_item_up_count);
		ImageView upImage = (ImageView) view.findViewById(R.id.iv_item_detail_owner_knowledge_item_up_image);
		LinearLayout upLayout = (LinearLayout) view.findViewById(R.id.ll_item_detail_owner_knowledge_item_up_layout);
		Button replyButton = (Button) view.findViewById(R.id.btn_item_detail_owner_knowledge_item_reply);
		//加载头像到headImage
		imageLoader4.displayImage(knowledgeItem.getName(), headImage, false);
		userName.setText(knowledgeItem.getTime());
		//不是匿名的
		if (!knowledgeItem.isAnonymous()) {
			//点击头像
			headImage.setOnClickListener(new OwnerAvatarClickListener(this));
			//点击名字
			userName.setOnClickListener(new OwnerNameClickListener(this));
		} else {
			//匿名头像
			headImage.setOnClickListener(new KnowledgeAnonymousNameClickListener(this));
			//匿名名字
			userName.setOnClickListener(new KnowledgeAnonymousHeadClickListener(this));
		}
		//设置发布时间
		releaseTime.setText(TimeFormatter.formatRelativeTime(knowledgeItem.getReleaseTime()));
		//问题
		question.setText(knowledgeItem.getQuestion());
		//表情解析
		Spannable span = SmileUtils.getSmiledText(context, knowledgeItem.getContent(), false, 37);
		// Set before setText because the auto-link mask is applied when the text is set; set
		// after, URLs would stay plain.
		content.setAutoLinkMask(Linkify.WEB_URLS);
		content.setText(span, TextView.BufferType.SPANNABLE);
		
		//没有图片时不显示图片布局
		ArrayList uriList = knowledgeItem.getImageUrls();
		// A null or empty list hides the image area completely.
		if ((uriList == null) || (uriList.size() == 0)) {
			imageLayout.setVisibility(View.GONE);
		} else {
			// Each URL gets its own full-width ImageView with a 10 pixel top margin;
			// adjustViewBounds keeps the image's aspect ratio.
			for (int i = 0; i < uriList.size(); i++) {
				ImageView img = new ImageView(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 0);
				img.setLayoutParams(params);
				img.setAdjustViewBounds(true);
				//获取Image并显示
				loadAvatar((String) uriList.get(i), img);
				imageLayout.addView(img);
			}
		}
		//显示回复的次数
		replyCount.setText("回复(" + knowledgeItem.getReplyCount() + ")");
		//显示点赞次数   和加载图片
		if (knowledgeItem.isUpVoted()) {
			upCount.setTextColor(getContext().getResources().getColor(R.color.interaction_title_bar_bg));
			upImage.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
		} else {
			upCount.setTextColor(getContext().getResources().getColor(R.color.gray));
			upImage.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
		}
		// increaseUpCount and decreaseUpCount later parse this same text.
		upCount.setText(knowledgeItem.getUpCount());
		//点赞
		upLayout.setOnClickListener(new KnowledgeUpVoteClickListener(this));
		//回复
		replyButton.setOnClickListener(new KnowledgeReplyClickListener(this));
		return view;
	}

	public void setListener(KnowledgeOwnerReplyListener listener) {
		this.listener = listener;
	}

	public void incrementReplyCount() {
		// For example "4" becomes "5", and the rebuilt header then shows "回复(5)".
		int replyCount = Integer.valueOf(knowledgeItem.getReplyCount()).intValue();
		knowledgeItem.setReplyCount(replyCount + 1 + "");
		notifyDataSetChanged();
	}
}
