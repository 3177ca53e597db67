/*
 * Binds a list of InteractionNotice objects to list rows and wires per-row click handlers that
 * read this adapter's package-visible fields. A vote runs like this: UpVoteClickListener clears
 * canVote, stores the row's count view, icon view and position in the pending fields, and starts a
 * TeamApplyWorker. The worker reports to resultCallback, whose ResultCallback calls markLiked or
 * markUnliked and sets canVote again. The public increment, like and remove methods edit item
 * fields in place and then refresh the list.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionNotice;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活板块列表的 Adapter
 */
public class LifeItemAdapter extends BaseAdapter {
    /**
     * The list given to the constructor is held by reference, so clear, remove and append also
     * change the caller's list.
     */
    List<InteractionNotice> items;
    Context context;

    private ImageLoader imageLoader = null;
    private AnimationDrawable animDrawable = null;
    private MediaPlayer mediaPlayer = null;
    private boolean playing = false;
    private Spannable smileText;
    /**
     * 缩略图 ImageView 的 id
     */
    private int[] thumbnailIds = new int[]{R.id.iv_module_detail_life_item_thumbnail0,
    R.id.iv_module_detail_life_item_thumbnail1, R.id.iv_module_detail_life_item_thumbnail2};

    /**
     * 投票请求使用的凭证
     */
    String token;
    /**
     * 投票请求使用的用户 ID
     */
    String userId;
    /**
     * 用于加载对话框
     */
    LoadingDialog loadingDialog;
    /**
     * 用于显示提示消息
     */
    Toaster toaster;


    /* 以下几个成员记录正在进行的投票，投票结果返回后用于更新对应的控件 */
    /**
     * 最近一个投票是否是 Up
     */
    boolean lastVoteUp;
    /**
     * 显示投票数量的控件
     */
    TextView pendingCountView;
    /**
     * 标志投票方向的图标
     */
    ImageView pendingIconView;
    /**
     * 发生改变的 item 的位置
     */
    int pendingPosition;
    /**
     * 当前列表是否处于可以投票的状态
     */
    boolean canVote = true;

    /**
     * 指示当前列表是否是实名版
     */
    private boolean realNameMode;
    /**
     * 投票任务
     */
    TeamApplyWorker voteTask;
    /**
     * 与投票结果相互作用，改变 UI
     */
    Handler resultCallback = new Handler(new ResultCallback(this));

    /**
     * Field initialisers run before this body, so resultCallback's Handler binds to the Looper of
     * the thread that builds the adapter, and vote results are handled on that thread. context is
     * assigned before initTools because every tool is built with it.
     */
    public LifeItemAdapter(Context context, List<InteractionNotice> items,
                           boolean realNameMode, String userId, String token) {
        this.context = context;
        this.items = items;
        this.realNameMode = realNameMode;
        this.userId = userId;
        this.token = token;
        // 初始化工具
        initTools();
    }


    /**
     * 标记当前 Item 为赞过，显示为赞过的效果
     */
    final void markLiked(TextView upCountTv, ImageView upIconIv, int position) {
        upIconIv.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.interaction_anim_comment_up);
        upIconIv.startAnimation(animation);
        // The new count comes from the text on screen, not from the item, so the view and the item
        // must agree. For example, " 12 " is trimmed, parsed to 12, and both are set to "13".
        // Non-numeric text makes Integer.valueOf throw NumberFormatException.
        int upCount = Integer.valueOf(upCountTv.getText().toString().trim());
        upCountTv.setText((upCount + 1) + "");
        upCountTv.setTextColor(context.getResources().getColor(R.color.yellow));
        //更新相应Item的点赞数
        items.get(position).setUpCount((upCount + 1)+"");
        //更新相应Item的点赞状态为赞过
        items.get(position).setLiked(true);
        notifyDataSetChanged();
    }

    /**
     * 标记当前 Item 为取消赞,显示为没赞过的效果
     */
    final void markUnliked(TextView upCountTv, ImageView upIconIv, int position) {
        upIconIv.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
        // Same count round trip as markLiked but lowered by one, so "13" becomes "12". No
        // animation is played.
        int upCount = Integer.valueOf(upCountTv.getText().toString().trim());
        upCountTv.setText((upCount - 1) + "");
        upCountTv.setTextColor(context.getResources().getColor(R.color.gray));
        //更新相应Item的点赞数
        items.get(position).setUpCount((upCount - 1)+"");
        //更新相应Item的点赞状态为没赞过
        items.get(position).setLiked(false);
        notifyDataSetChanged();
    }

    /**
     * 初始化相关的小工具
     */
    private void initTools() {
        toaster = new Toaster(context);
        imageLoader = new ImageLoader(context);
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * A null list is skipped; the refresh runs in either case.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Negative positions are ignored. A position at or past the end makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        if (items != null && position >= 0) {
            items.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty batch changes nothing; otherwise the notices are added at the end in their
     * given order. The adapter's own list must be non-null here.
     */
    public void appendItems(ArrayList<InteractionNotice> more) {
        if (more != null && more.size() > 0) {
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Counts are stored as strings, so each increment parses, adds one and writes back: "0"
     * becomes "1". A null or empty list returns early, but the position is not range-checked.
     */
    public void incrementReadCount(int position) {
        if (items == null || items.size() == 0) {
            return;
        }
        int readCount = Integer.valueOf(items.get(position).getReadCount());
        items.get(position).setReadCount((readCount + 1) + "");
        notifyDataSetChanged();
    }

    /**
     * Same string round trip as incrementReadCount, for example "4" becomes "5". Only a null list
     * is guarded, so an empty list with any position throws.
     */
    public void incrementCommentCount(int position) {
        if (items == null) {
            return;
        }
        int commentCount = Integer.valueOf(items.get(position).getCommentCount());
        items.get(position).setCommentCount((commentCount + 1) + "");
        notifyDataSetChanged();
    }

    /**
     * Updates only the item's stored count and liked flag, unlike markLiked, which reads the count
     * from a TextView; the row picks up the change on the refresh.
     */
    public void likeItem(int position) {
        int favorCount = Integer.valueOf(items.get(position).getUpCount());
        items.get(position).setUpCount((favorCount + 1) + "");
        items.get(position).setLiked(true);
        notifyDataSetChanged();
    }

    public void unlikeItem(int position) {
        int favorCount = Integer.valueOf(items.get(position).getUpCount());
        items.get(position).setUpCount((favorCount - 1) + "");
        items.get(position).setLiked(false);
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
        // The position doubles as the id, so ids shift when items before it are removed or
        // inserted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. Its children are looked up
        // once and cached in a ViewHolder stored as the row's tag, so later binds skip
        // findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.interaction_lv_module_detail_life_item_v2, null);
            holder = new ViewHolder(this);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_module_detail_life_item_head_image);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_module_detail_life_item_user_name);
            holder.verification1 = convertView.findViewById(R.id.iv_module_detail_life_item_verification1);
            holder.verification2 = convertView.findViewById(R.id.iv_module_detail_life_item_verification2);
            holder.releaseTime = (TextView) convertView.findViewById(R.id.tv_module_detail_life_item_release_time);
            holder.voiceDuration = (TextView) convertView.findViewById(R.id.tv_module_detail_life_item_voice_duration);
            holder.content = (TextView) convertView.findViewById(R.id.tv_module_detail_life_item_content);
            holder.thumbnailLayout = (LinearLayout) convertView.findViewById(R.id.ll_module_detail_life_thumbnail_layout);
            holder.upLayout = (LinearLayout) convertView.findViewById(R.id.ll_module_detail_life_item_up_layout);
            holder.upImage = (ImageView) convertView.findViewById(R.id.iv_module_detail_life_item_up_image);
            holder.upCount = (TextView) convertView.findViewById(R.id.tv_module_detail_life_item_up_count);
            holder.readCount = (TextView) convertView.findViewById(R.id.tv_module_detail_life_item_read_count);
            holder.commentCount = (TextView) convertView.findViewById(R.id.tv_module_detail_life_item_comment_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 显示头像
        holder.headImage.setImageDrawable(null);
        // The old image is cleared just before this because a recycled row would otherwise show
        // the previous user's avatar until this load finishes.
        imageLoader.displayImage(items.get(position).getHeadImageUrl(), holder.headImage, false);
        // 检查当前列表是不是实名版，并处理相应的头像点击事件
        if (realNameMode) {
            // In real-name mode the avatar opens the profile only when the item is both anonymous
            // and has a visible profile. Any other item gets a null listener, which also removes
            // one left on a recycled row.
            if (items.get(position).isAnonymous() && items.get(position).isProfileVisible()) {
                // 点击头像查看个人信息
                holder.headImage.setOnClickListener(new HeadClickListener(this, position));
            } else {
                holder.headImage.setOnClickListener(null);
            }
        }
        // 不是实名版的则需要判断是否是匿名发布
        else {
            // Outside real-name mode a named poster's avatar opens the profile and an anonymous
            // one shows a refusal toast. Either branch replaces the recycled row's listener.
            if (!items.get(position).isAnonymous()) {
                // 点击头像查看个人信息
                holder.headImage.setOnClickListener(new HeadFallbackClickListener(this, position));
            } else {
                // 匿名发布的活动不允许点击头像查看个人信息
                holder.headImage.setOnClickListener(new AnonymousClickListener(this));
            }
        }

        // 显示用户名
        if (realNameMode) {
            // Real-name mode shows the stored user name; clickability follows the same
            // anonymous-and-visible rule as the avatar.
            holder.userName.setText(items.get(position).getUserName());
            // 设置用户名的点击事件
            if (items.get(position).isAnonymous() && items.get(position).isProfileVisible()) {
                holder.userName.setOnClickListener(new NameClickListener(this, position));
            } else {
                holder.userName.setOnClickListener(null);
            }
        } else {
            if (items.get(position).isAnonymous()) {
                holder.userName.setText("匿名发布");
                holder.userName.setOnClickListener(null);
            } else {
                holder.userName.setText(items.get(position).getUserName());
                holder.userName.setOnClickListener(new NameFallbackClickListener(this, position));
            }
        }

        // 显示认证图标
        if (items.get(position).isVerified()) {
            // Only verification1 follows isVerified.
            holder.verification1.setVisibility(View.VISIBLE);
        } else {
            holder.verification1.setVisibility(View.GONE);
        }

        // 显示评论数量
        String temp = items.get(position).getCommentCount();
        // An empty count string is written as an empty string, so the row shows nothing rather
        // than a stale number from a recycled row.
        if (temp.length() > 0) {
            holder.commentCount.setText(temp);
        } else {
            holder.commentCount.setText("");
        }

        // 显示相对发表时间
        holder.releaseTime.setText(TimeFormatter.formatRelativeTime(items.get(position).getReleaseTime()));

        // 通过该条活动是否已读来决定内容的颜色
        if (items.get(position).isRead()) {
            // The colour is set on every bind because the row may be recycled from an item in the
            // other read state.
            holder.content.setTextColor(context.getResources().getColor(R.color.is_read));
        } else {
            holder.content.setTextColor(context.getResources().getColor(R.color.is_not_read_content));
        }
        // 显示该条消息的内容，展示为表情
        smileText = SmileUtils.getSmiledText(context, items.get(position).getContent(),37);
        holder.content.setText(smileText, TextView.BufferType.SPANNABLE);

        // 检查当前 item 是否包含图片，然后处于相应显示
        ArrayList<String> thumnails = items.get(position).getThumbnails();
        if (thumnails != null && thumnails.size() != 0) {
            holder.thumbnailLayout.setVisibility(View.VISIBLE);
            // There are only three slots, so the shown count is capped. Five thumbnails fill slots
            // 0 to 2. One thumbnail fills slot 0 and leaves slots 1 and 2 for the hiding loop
            // below.
            int thirds = Math.min(thumnails.size(), thumbnailIds.length);
            holder.thumbnails = new ImageView[thirds];
            for (int i = 0; i < thirds; ++i) {
                holder.thumbnails[i] = (ImageView) convertView.findViewById(
                        thumbnailIds[i]);
                holder.thumbnails[i].setVisibility(View.VISIBLE);
                holder.thumbnails[i].setImageDrawable(null);
                imageLoader.displayImage((String) items.get(position).getThumbnails().get(i),
                        holder.thumbnails[i], false);
                // Every slot gets the same listener, which passes the item's whole image URL list
                // to openGallery.
                holder.thumbnails[i].setOnClickListener(new ThumbnailClickListener2(this, position));
            }
            // Unused slots are hidden, cleared and stripped of listeners, so a row recycled from
            // an item with more images shows none of them.
            for (int i = thirds; i < thumbnailIds.length; ++i) {
                ImageView extra = (ImageView) convertView.findViewById(thumbnailIds[i]);
                extra.setVisibility(View.GONE);
                extra.setImageDrawable(null);
                extra.setOnClickListener(null);
            }
        } else {
            // Only the strip is hidden; the slot views keep their old state until an item with
            // thumbnails binds this row again.
            holder.thumbnailLayout.setVisibility(View.GONE);
        }

        items.get(position).getAuthor();
        items.get(position).getDate();

        // 显示赞的数量、绑定投票操作事件、使图标处于相应状态
        if (items.get(position).isLiked()) {
            holder.upCount.setTextColor(context.getResources().getColor(R.color.interaction_title_bar_bg));
            holder.upImage.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
        } else {
            holder.upCount.setTextColor(context.getResources().getColor(R.color.gray));
            holder.upImage.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
        }
        holder.upCount.setText(items.get(position).getUpCount());
        holder.upLayout.setOnClickListener(new UpVoteClickListener(this, position));

        // 显示阅读人数
        int readCount = Integer.valueOf(items.get(position).getReadCount());
        // Zero is grey and any other count is yellow, so "7" shows as "7阅读" in yellow. A
        // non-numeric stored string makes the parse throw NumberFormatException.
        if (readCount == 0) {
            holder.readCount.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.readCount.setTextColor(context.getResources().getColor(R.color.yellow));
        }
        holder.readCount.setText(readCount + "阅读");

        return convertView;
    }
}
