/*
 * Builds the header view of a post detail list from an InteractionNotice: avatar, name, relative
 * release time, linkified text, attached images, reply count and up-vote state. Its package-level
 * fields are shared with the click listeners and DetailMessageHandler. A vote tap in
 * LifeUpVoteClickListener clears clickable, stores the tapped count and icon views, sets voteUp
 * and starts a TeamApplyWorker that reports to handler. DetailMessageHandler then calls
 * updateUpVoteOn or updateUpVoteOff and sets clickable again. Reply taps go to the
 * LifeOwnerReplyListener given to setReplyListener, and increaseReplyCount bumps the stored reply
 * count.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionNotice;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

import java.util.ArrayList;

public class DetailItemAdapter extends AbstractDetailAdapter {

    private Context context2;
    /**
     * Header item cast from getHeaderItem; its up and reply counts are decimal strings parsed with
     * Integer.valueOf, so non-numeric text throws NumberFormatException.
     */
    InteractionNotice item;
    private ImageLoader storage;
    /**
     * Null until setReplyListener is called; LifeReplyClickListener skips the callback while it is
     * null.
     */
    LifeOwnerReplyListener replyListener;
    Toaster toaster2;
    // 赞
    boolean clickable = true;
    /**
     * Worker for the current vote; a new one is created only when this is null or the previous
     * thread is no longer alive.
     */
    TeamApplyWorker voteThread;
    /**
     * Direction of the pending vote, read by DetailMessageHandler to choose updateUpVoteOn or
     * updateUpVoteOff.
     */
    boolean voteUp;
    /**
     * Set together with upImageView from the tapped layout before the worker starts, so the result
     * message updates the views that were tapped.
     */
    TextView upCountView;
    ImageView upImageView;

    public DetailItemAdapter(Context context, ArrayList threads, int threadOwnerPosition, String topicId,
        String topicUserId) {
        super(context, threads, threadOwnerPosition, topicId, topicUserId);
        this.context2 = context;
        this.toaster2 = new Toaster(context);
        this.storage = new ImageLoader(context, "interaction");
        // Called after super so the base class already holds the thread list; a header that is not
        // an InteractionNotice throws ClassCastException here.
        this.item = (InteractionNotice) this.getHeaderItem();
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that creates the adapter, so
     * DetailMessageHandler touches the views on that thread rather than the worker's.
     */
    Handler handler = new Handler(new DetailMessageHandler(this));

    /**
     * 自增点赞数,置为点赞状态
     */
    void updateUpVoteOn(TextView upCountView, ImageView upImageView) {
        upImageView.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
        upImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.interaction_anim_comment_up));
        // The count comes from the TextView text, not from item: "12" becomes 13, written to both
        // the view and item so a rebuilt header shows the same value.
        int upCount = Integer.valueOf(upCountView.getText().toString().trim()) + 1;
        upCountView.setText("" + upCount);
        upCountView.setTextColor(getContext().getResources().getColor(R.color.yellow));
        item.setUpCount("" + upCount);
        item.setLiked(true);
        notifyDataSetChanged();
    }

    /**
     * 自减点赞数,置为非点赞状态
     */
    final void updateUpVoteOff(TextView upCountView, ImageView upImageView) {
        upImageView.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
        // Mirror of updateUpVoteOn: "13" becomes 12, the icon is reset without animation and the
        // item is marked not liked.
        int upCount = Integer.valueOf(upCountView.getText().toString().trim()) - 1;
        upCountView.setText("" + upCount);
        upCountView.setTextColor(getContext().getResources().getColor(R.color.gray));
        item.setUpCount("" + upCount);
        item.setLiked(false);
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View createHeaderView() {
        // A fresh view is inflated on every call, so the image loop below never appends to a
        // previously filled layout.
        View headerView = View.inflate(getContext(), R.layout.interaction_lv_item_detail_owner_life, null);
        ImageView headImageView = (ImageView) headerView.findViewById(R.id.iv_item_detail_owner_life_item_head_image);
        final TextView userNameView = (TextView) headerView.findViewById(R.id.tv_item_detail_owner_life_item_user_name);
        TextView releaseTimeView = (TextView) headerView.findViewById(R.id.tv_item_detail_owner_life_item_release_time);
        TextView contentView = (TextView) headerView.findViewById(R.id.tv_item_detail_owner_life_item_content);
        LinearLayout imageLayout = (LinearLayout) headerView.findViewById(R.id.ll_item_detail_owner_life_image_layout);
        TextView replyCountView = (TextView) headerView.findViewById(R.id.tv_item_detail_owner_life_item_reply_count);
        LinearLayout upLayout = (LinearLayout) headerView.findViewById(R.id.ll_item_detail_owner_life_item_up_layout);
        TextView upCountView = (TextView) headerView.findViewById(R.id.tv_item_detail_owner_life_item_up_count);
        ImageView upImageView = (ImageView) headerView.findViewById(R.id.iv_item_detail_owner_life_item_up_image);
        Button replyButton = (Button) headerView.findViewById(R.id.btn_item_detail_owner_life_item_reply);

        storage.displayImage(item.getAvatar(), headImageView, false);
        // The avatar is loaded for anonymous posts too; only the click behaviour differs, showing
        // a toast instead of opening the profile.
        if (!item.isAnonymous()) {
            headImageView.setOnClickListener(new LifeOwnerProfileClickListener(this));
        } else {
            headImageView.setOnClickListener(new LifeAnonymousHeadClickListener(this));
        }

        if (item.isAnonymous()) {
        	userNameView.setText("匿名发布");
            userNameView.setOnClickListener(new LifeAnonymousNameClickListener(this));
        } else {
            userNameView.setText(item.getUserName());
            userNameView.setOnClickListener(new KnowledgeOwnerProfileClickListener(this));
        }
        
        releaseTimeView.setText(TimeFormatter.formatRelativeTime(item.getReleaseTime()));
        Spannable span = SmileUtils.getSmiledText(context2, item.getContent(),false, 37);
        // The auto-link mask is set before setText because TextView applies linkification when the
        // text is set.
        contentView.setAutoLinkMask(Linkify.WEB_URLS);
        contentView.setText(span, TextView.BufferType.SPANNABLE);
        // A null or empty image list hides the layout; otherwise each URL gets a full-width
        // ImageView with a 10 px top margin, and adjustViewBounds keeps its aspect ratio.
        if (item.getImages() == null || item.getImages().size() == 0) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            int topicImageCount = item.getImages().size();
            for (int i = 0; i < topicImageCount; i++) {
                ImageView topicImage = new ImageView(getContext());
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                topicImage.setLayoutParams(params);
                topicImage.setAdjustViewBounds(true);
                loadAvatar((String) item.getImages().get(i), topicImage);
                imageLayout.addView(topicImage);
            }
        }
        item.markRead();
        replyCountView.setText("回复(" + item.getReplyCount() + ")");
        // The liked state picks the highlighted colour and pressed icon; the count text itself is
        // shown unchanged from item.
        if (item.isLiked()) {
            upCountView.setTextColor(getContext().getResources().getColor(R.color.interaction_title_bar_bg));
            upImageView.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
        } else {
            upCountView.setTextColor(getContext().getResources().getColor(R.color.gray));
            upImageView.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
        }
        upCountView.setText(item.getUpCount());

        upLayout.setOnClickListener(new LifeUpVoteClickListener(this));
        replyButton.setOnClickListener(new LifeReplyClickListener(this));

        return headerView;
    }

    public void setReplyListener(LifeOwnerReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void increaseReplyCount() {
        // Parses the stored string, e.g. "4" becomes "5", writes it back to item, then notifies
        // observers so the header label can be redrawn.
        int replyCount = Integer.valueOf(item.getReplyCount());
        replyCount++;
        item.setReplyCount("" + replyCount);
        this.notifyDataSetChanged();
    }
}
