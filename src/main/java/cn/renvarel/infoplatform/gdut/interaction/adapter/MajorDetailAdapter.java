/*
 * Adapter for a major-question thread whose header is built from an InteractionTopic taken from
 * getHeaderItem. Construction loads that item, adds one to its view count locally and creates a
 * toast helper and an image loader. createHeaderView binds the item to a freshly inflated header
 * and attaches this package's click listeners. MajorUpClickListener starts a TeamApplyWorker, and
 * MajorHandlerCallback, reached through the handler field, applies the reply with applyUp or
 * applyDown. canVote, upPending, upCountView and upImageView are the state those two classes share
 * with this adapter.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import android.widget.TextView.BufferType;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionTopic;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

import java.util.ArrayList;

public class MajorDetailAdapter extends AbstractDetailAdapter {

    /**
     * 上下文
     */
    private Context               context;

    /**
     * 消息提示工具
     */
    Toaster                       toastHelper;

    /**
     * UP投票线程
     */
    TeamApplyWorker                   voteThread;
    /**
     * 主题条目
     */
    InteractionTopic                    majorItem;
    /**
     * 是否可以投票
     */
    boolean                       canVote  = true;

    /**
     * 当前请求是否为UP操作
     */
    boolean                       upPending;

    /**
     * UP计数视图
     */
    TextView                      upCountView;
    /**
     * UP图标视图
     */
    ImageView                     upImageView;

    /**
     * 评论回复监听器
     */
    OnMajorOwnerReplyListener     replyListener;

    /**
     * 图片加载器
     */
    private ImageLoader    imageLoader2;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param items 活动条目列表
     * @param headerCount 头部条目数量
     * @param topicId 主题标识符
     * @param topicUserId 主题用户标识符
     */
    public MajorDetailAdapter(Context context,
                             ArrayList items, int headerCount,
                             String topicId, String topicUserId) {
        // Field initializers, including handler and canVote = true, run right after this super
        // call and before creationHook.
        super(context, items, headerCount, topicId, topicUserId);
        this.creationHook(context);
    }


    /**
     * 创建钩子
     *
     * @param context 上下文
     */
    private void creationHook(Context context) {
        // The order matters: viewCountAddHook reads majorItem, so setupData has to load it first.
        this.context = context;
        this.initHelpers(context);
        this.setupData(context);
        this.viewCountAddHook();
    }

    /**
     * 初始化辅助工具
     *
     * @param context 上下文
     */
    private void initHelpers(Context context) {
        this.toastHelper = new Toaster(context);
        // This loader shows the poster's avatar in createHeaderView; the body images go through
        // loadAvatar instead.
        this.imageLoader2 = new ImageLoader(context, "interaction");
    }

    /**
     * 数据初始化
     *
     * @param context 上下文
     */
    private void setupData(Context context) {
        this.majorItemLoadHook();
    }

    /**
     * 条目加载钩子
     */
    private void majorItemLoadHook() {
        // A header item that is not an InteractionTopic throws ClassCastException. A null one
        // leaves majorItem null, which viewCountAddHook skips but createHeaderView dereferences.
        this.majorItem = (InteractionTopic) this.getHeaderItem();
    }

    /**
     * 处理Handler消息
     */
    Handler handler = new Handler(new MajorHandlerCallback(this));

    /**
     * 执行UP操作
     *
     * @param viewCount up计数视图
     * @param thumbnail up图标视图
     */
    void applyUp(TextView viewCount, ImageView thumbnail) {
        // Called by MajorHandlerCallback after the worker reports success, with the views
        // MajorUpClickListener captured from the clicked layout.
        thumbnail.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
        Animation anim = AnimationUtils.loadAnimation(
                this.getContext(), R.anim.interaction_anim_comment_up);
        thumbnail.startAnimation(anim);

        // The count is read back from the view, not from majorItem: "12" becomes "13". Text that
        // is not an integer throws NumberFormatException.
        String upCount = viewCount.getText().toString().trim();
        int count = Integer.valueOf(upCount).intValue();
        count += 1;
        viewCount.setText(count + "");
        Resources rs =  this.getContext().getResources();
        viewCount.setTextColor(rs.getColor(R.color.yellow));
        // Writing the count and liked flag into majorItem makes the next createHeaderView show the
        // same state.
        this.majorItem.setUpCount(count + "");
        this.majorItem.setLiked(true);
        this.notifyDataSetChanged();
    }

    /**
     * 执行DOWN操作
     *
     * @param viewCount up计数视图
     * @param thumbnail up图标视图
     */
    final void applyDown(TextView viewCount, ImageView thumbnail) {
        // Mirror of applyUp: it reads the count from the view, so "13" becomes "12", and the icon
        // and color return to the unliked look.
        thumbnail.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
        String upCount = viewCount.getText().toString().trim();
        int count = Integer.valueOf(upCount).intValue();
        count -= 1;
        viewCount.setText(count + "");
        Resources rs =  this.getContext().getResources();
        viewCount.setTextColor(rs.getColor(R.color.gray));
        this.majorItem.setUpCount(count + "");
        this.majorItem.setLiked(false);
        this.notifyDataSetChanged();
    }

    /**
     * 浏览计数增加钩子
     */
    private void viewCountAddHook() {
        // Counts this construction as one view, locally only: "7" becomes "8". A null item is
        // skipped.
        if (null != this.majorItem) {
            int viewCount = Integer.valueOf(this.majorItem.getViewCount())
                    .intValue();
            this.majorItem.setViewCount((viewCount + 1) + "");
            this.notifyDataSetChanged();
        }
    }

    @SuppressLint({ "InflateParams", "SetTextI18n" })
    @Override
    public View createHeaderView() {
        // Inflates a new header on each call and binds majorItem to it; the up-count and up-icon
        // views found here are the ones MajorUpClickListener later finds again inside the clicked
        // layout.
        View header = View.inflate(this.getContext(),
                R.layout.interaction_lv_item_detail_owner_major_v2, null);
        ImageView headImageView = (ImageView) header
                .findViewById(R.id.iv_item_detail_owner_major_item_head_image);
        TextView userNameTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_major_item_user_name);
        TextView releaseTimeTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_major_item_release_time);
        TextView titleTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_major_item_title);
        TextView contentTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_major_item_content);

        LinearLayout imagesListView = (LinearLayout) header
                .findViewById(R.id.ll_item_detail_owner_major_image_layout);
        TextView academyTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_major_item_academy);
        TextView specialtyTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_major_item_specialty);
        TextView replyCountTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_major_item_reply_count);
        TextView upCountTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_major_item_up_count);
        ImageView upImageView = (ImageView) header
                .findViewById(R.id.iv_item_detail_owner_major_item_up_image);
        LinearLayout upLayout = (LinearLayout) header
                .findViewById(R.id.ll_item_detail_owner_major_item_up_layout);
        Button commentButton = (Button) header
                .findViewById(R.id.btn_item_detail_owner_major_item_reply);

        this.imageLoader2.displayImage(this.majorItem.getAvatar(),
                headImageView, false);
        userNameTextView.setText(this.majorItem.getUserName());
        // An anonymous post gets listeners that only show a refusal toast instead of opening the
        // poster's profile.
        if (!this.majorItem.isAnonymous()) {
            headImageView.setOnClickListener(new MajorHeadClickListener(this));
            userNameTextView
                    .setOnClickListener(new MajorNameClickListener(this));
        } else {
            headImageView.setOnClickListener(new AnonymousMajorHeadClickListener(this));
            userNameTextView
                    .setOnClickListener(new AnonymousMajorNameClickListener(
                            this));
        }
        releaseTimeTextView.setText(
                TimeFormatter.formatRelativeTime(this.majorItem.getReleaseTime()));
        titleTextView.setText(this.majorItem.getTitle());

        // 表情解析
        Spannable span = SmileUtils.getSmiledText(this.context,
                this.majorItem.getContent(), false, 37);
        // 设置内容
        contentTextView.setAutoLinkMask(Linkify.WEB_URLS);
        contentTextView.setText(span, BufferType.SPANNABLE);


        // A null or empty image list hides the image area; the loop below then adds nothing.
        if(this.majorItem.getImages() == null || this.majorItem.getImages().size() == 0){
            imagesListView.setVisibility(View.GONE);
        }
        // Adds one full-width ImageView per image URL. setAdjustViewBounds lets each image keep
        // its aspect ratio at wrap_content height.
        if(this.majorItem.getImages() != null) {
            for(int i = 0; i < this.majorItem.getImages().size(); i++){
                ImageView image = new ImageView(this.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the 10 is not scaled by screen density.
                params.setMargins(0, 10, 0, 0);
                image.setLayoutParams(params);
                image.setAdjustViewBounds(true);
                this.loadAvatar((String) this.majorItem.getImages().get(i), image);
                imagesListView.addView(image);
            }
        }


        // The academy field shows getAuthor and the specialty field shows getDate.
        academyTextView.setText(this.majorItem.getAuthor());
        specialtyTextView.setText(this.majorItem.getDate());
        replyCountTextView.setText("回复(" + this.majorItem.getReplyCount() + ")");

        // Liked posts show the pressed icon and the title-bar color; others show the plain icon in
        // gray.
        if (this.majorItem.isLiked()) {
            upCountTextView.setTextColor(this.getContext().getResources().getColor(R.color.interaction_title_bar_bg));
            upImageView
                    .setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
        } else {
            upCountTextView.setTextColor(this.getContext().getResources().getColor(R.color.gray));
            upImageView.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
        }
        upCountTextView.setText(this.majorItem.getUpCount());
        // The whole up layout is the click target, so the listener receives the layout and
        // searches inside it for the count and icon.
        upLayout.setOnClickListener(new MajorUpClickListener(this));
        commentButton.setOnClickListener(new MajorReplyClickListener(this));
        return header;
    }

    /**
     * 设置回复监听器
     *
     * @param listener 监听器实例
     */
    public void setReplyListener(OnMajorOwnerReplyListener listener) {
        this.replyListener = listener;
    }

    /**
     * 回复计数增加
     */
    public void incrementReplyCount() {
        // For example "4" becomes "5"; a non-numeric count throws NumberFormatException.
        int replyCount = Integer.valueOf(this.majorItem.getReplyCount()).intValue();
        this.majorItem.setReplyCount((replyCount + 1) + "");
        this.notifyDataSetChanged();
    }
}
