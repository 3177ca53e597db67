/*
 * Adapter for a team-up thread whose header is built from an InteractionDetail taken from
 * getHeaderItem. Construction loads that item, creates an AttendedListAdapter over a list it owns,
 * and starts a ListQueryThread whose results reach TeamHandlerCallback through the handler field.
 * createHeaderView binds the item, including the nested attendee list and a join button labelled
 * from a state code kept in the item's author field. markJoined and markUnjoined rewrite that code
 * after the join or cancel workers report success. needsRefresh, hideAttendedList,
 * attendedListLayout and itemView are state shared with TeamHandlerCallback and the click
 * listeners.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionDetail;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.MultifunctionListView;
import cn.renvarel.infoplatform.gdut.interaction.worker.CancelJoinWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.JoinTeamWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TeamDetailAdapter extends AbstractDetailAdapter {

    /**
     * 组队列表线程
     */
    private ListQueryThread         attendedListThread;

    /**
     * 上下文
     */
    private Context                 context;

    /**
     * 消息提示工具
     */
    Toaster                         toastHelper;

    /**
     * 提交应答工作线程
     */
    JoinTeamWorker                      requestHelper;

    /**
     * 取消应答工作线程
     */
    CancelJoinWorker                      actionHelper;

    /**
     * 确定或取消组队视图
     */
    View                            itemView;

    /**
     * 组队主题条目
     */
    InteractionDetail                     teamItem;

    /**
     * 是否需要刷新结果
     */
    boolean                         needsRefresh       = false;

    /**
     * 结果列表视图
     */
    LinearLayout                    attendedListLayout;

    /**
     * 结果列表是否始终不可见
     */
    boolean                         hideAttendedList   = false;

    /**
     * 结果列表适配器
     */
    AttendedListAdapter             attendedAdapter;

    /**
     * 组队列表条目
     */
    private ArrayList               attendedItems;


    /**
     * Created in initHelpers and used by createHeaderView for the poster's avatar; body images go
     * through loadAvatar.
     */
    private ImageLoader    imageLoader3;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param items 条目列表
     * @param headerCount 头部条目数量
     * @param topicId 主题标识符
     * @param topicUserId 主题用户标识符
     */
    public TeamDetailAdapter(Context context,
                                ArrayList items, int headerCount,
                                String topicId, String topicUserId) {
        // Field initializers, including handler, run right after this super call and before
        // creationHook, so fetchAttendedList inside it already has a handler to give the thread.
        super(context, items, headerCount, topicId, topicUserId);
        this.creationHook(context);
    }

    /**
     * 创建钩子
     *
     * @param context 上下文
     */
    private void creationHook(Context context) {
        this.context = context;
        this.initHelpers(context);
        this.setupData(context);
    }

    /**
     * 初始化辅助工具
     *
     * @param context 上下文
     */
    public void initHelpers(Context context) {
        this.toastHelper = new Toaster(context);
        this.imageLoader3 = new ImageLoader(context, "interaction" );
    }

    /**
     * 执行确定组队操作
     *
     * @param view 点击视图
     */
    void markJoined(View view) {
        // Stores "1" as the state code. createHeaderView maps "1", "2" and "3" to 取消 and "0" to
        // 参加, so a rebuilt header agrees with the text set here.
        Button action = (Button) view;
        action.setText("取消");
        this.teamItem.setAuthor("1");
        this.notifyDataSetChanged();
    }

    /**
     * 执行取消组队操作
     *
     * @param view 点击视图
     */
    void markUnjoined(View view) {
        // Stores "0", which createHeaderView maps back to the 参加 label.
        Button action = (Button) view;
        action.setText("参加");
        this.teamItem.setAuthor("0");
        this.notifyDataSetChanged();
    }

    /**
     * 数据初始化
     *
     * @param context 上下文
     */
    private void setupData(Context context) {
        // teamItem must be loaded first, because the list adapter receives it and
        // fetchAttendedList reads its post id.
        this.teamItemLoadHook();
        this.adapterCreationHook(context);
        this.fetchAttendedList();
    }

    /**
     * 创建组队列表适配器
     */
    private void adapterCreationHook(Context context) {
        // The same list object goes to AttendedListAdapter, so its clearItems and addItems act on
        // attendedItems.
        this.attendedItems = new ArrayList();
        this.attendedAdapter = new AttendedListAdapter(
                context, this.attendedItems, this.teamItem);
    }

    /**
     * 主题条目加载钩子
     */
    private void teamItemLoadHook() {
        this.teamItem = (InteractionDetail) this.getHeaderItem();
    }

    /**
     * 拉取组队列表
     */
    final void fetchAttendedList() {
        // Only one list query runs at a time; a call made while the previous thread is alive is
        // dropped, not queued.
        if (this.attendedListThread == null
                || !this.attendedListThread.isAlive()) {
            this.attendedListThread = new ListQueryThread(
                    this, this.teamItem.getPostId(), this.getTopicId(), this.handler);
            this.attendedListThread.start();
        }
    }

    /**
     * 处理Handler消息
     */
    Handler          handler = new Handler(new TeamHandlerCallback(this));

    /**
     * Inflates a new header on each call and binds teamItem to it. The attendee layout is kept in
     * a field so TeamHandlerCallback can hide it when a list result arrives.
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View createHeaderView() {
        View header = View.inflate(this.getContext(),
                R.layout.interaction_lv_item_detail_owner_team_v2, null);
        ImageView avatarView = (ImageView) header
                .findViewById(R.id.iv_item_detail_owner_team_item_head_image);
        TextView userNameTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_team_item_user_name);
        TextView releaseTimeTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_team_item_release_time);
        TextView titleTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_team_item_title);
        TextView contentTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_team_item_content);
        LinearLayout images = (LinearLayout ) header
                .findViewById(R.id.ll_item_detail_owner_team_image_layout);
        this.attendedListLayout = (LinearLayout) header
                .findViewById(R.id.ll_item_detail_owner_team_attended_list_layout);
        MultifunctionListView attendedListView = (MultifunctionListView) header
                .findViewById(R.id.lv_item_detail_owner_team_item_attened_list);
        TextView hashTagTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_team_item_end_time);
        TextView summaryTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_team_item_location);
        TextView replyCountTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_team_item_reply_count);
        Button joinButton = (Button) header
                .findViewById(R.id.btn_item_detail_owner_team_item_attend);
        TextView kindTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_team_item_limited_count);
        TextView dateTextView = (TextView) header
                .findViewById(R.id.tv_item_detail_owner_team_item_attended_count);

        this.imageLoader3.displayImage(this.teamItem.getAvatar(),
                avatarView, false);
        userNameTextView.setText(this.teamItem.getUserName());
        // An anonymous post gets listeners in place of the profile-opening ones.
        if (!this.teamItem.isAnonymous()) {
            avatarView.setOnClickListener(new TeamHeadClickListener(this));
            userNameTextView
                    .setOnClickListener(new PageClickListener(this));
        } else {
            avatarView
                    .setOnClickListener(new AnonymousPostTipListener(this));
            userNameTextView
                    .setOnClickListener(new AnonymousPostWarningListener(this));
        }
        releaseTimeTextView.setText(
                TimeFormatter.formatRelativeTime(this.teamItem.getReleaseTime()));
        titleTextView.setText(this.teamItem.getTitle());
        // 表情解析
        Spannable span = SmileUtils.getSmiledText(this.context,
                this.teamItem.getContent(), false, 37);
        // 设置内容
        contentTextView.setAutoLinkMask(Linkify.WEB_URLS);
        contentTextView.setText(span, BufferType.SPANNABLE);

        // A null or empty image list hides the image area; otherwise one full-width ImageView is
        // added per URL, with a 10-pixel top margin.
        if(this.teamItem.getImages() == null || this.teamItem.getImages().size() == 0){
            images.setVisibility(View.GONE);
        }
        if(this.teamItem.getImages() != null) {
            for (int i = 0; i < this.teamItem.getImages().size(); i++) {
                ImageView image = new ImageView(this.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                image.setLayoutParams(params);
                image.setAdjustViewBounds(true);
                this.loadAvatar((String) this.teamItem.getImages().get(i), image);
                images.addView(image);
            }
        }
        // Applies a hide requested by a list result that arrived before any header existed.
        if (this.hideAttendedList
                && this.attendedListLayout.getVisibility() == View.VISIBLE) {
            this.attendedListLayout.setVisibility(View.GONE);
        }

        attendedListView.setAdapter(this.attendedAdapter);
        attendedListView.setExtendable(true);
        hashTagTextView.setText("截止["
                + this.teamItem.getHashtag() + "]");
        summaryTextView.setText("地点["
                + this.teamItem.getSummary() + "]");
        replyCountTextView.setText("回复("
                + this.teamItem.getReplyCount() + ")");
        String state = this.teamItem.getAuthor();
        // The deadline text is compared as a string below; a null hashtag throws
        // NullPointerException here.
        String endTime = this.teamItem.getHashtag().trim();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(new Date());
        // An ended team hides the button and frees its space. A passed deadline only makes it
        // INVISIBLE, so the row keeps its layout.
        if(this.teamItem.isEnded()){
            joinButton.setVisibility(View.GONE);
        }else{
            // Both strings follow the fixed-width yyyy-MM-dd HH:mm:ss pattern with the largest
            // field first, so string order equals time order, but only if the hashtag uses exactly
            // that pattern.
            if (currentTime.compareTo(endTime) > 0) {
                joinButton.setVisibility(View.INVISIBLE);
            } else {
                joinButton.setVisibility(View.VISIBLE);
                // Any code other than "0" to "3" leaves the button with its layout text.
                if (state.equals("1") || state.equals("2")
                        || state.equals("3")) {
                    joinButton.setText("取消");
                } else if (state.equals("0")) {
                    joinButton.setText("参加");
                }
                // The listener keeps the state code as read during this build.
                joinButton
                        .setOnClickListener(new TypeLoadListener(this, state));
            }
        }
        // The limit label shows getDate and the joined label shows getKind.
        kindTextView.setText("限定("
                + this.teamItem.getDate() + ")");
        dateTextView.setText("已参加("
                + this.teamItem.getKind() + ")");
        return header;
    }

    /**
     * 回复计数增加
     */
    public void incrementReplyCount() {
        // For example "4" becomes "5"; a non-numeric count throws NumberFormatException.
        int replyCount = Integer.valueOf(this.teamItem.getReplyCount()).intValue();
        this.teamItem.setReplyCount(String.valueOf(replyCount + 1));
        this.notifyDataSetChanged();
    }

    /**
     * 当前用户的用户号 (given to the constructor as topicId)
     */
    String getUserNo() {
        return getTopicId();
    }

    /**
     * 当前用户的昵称 (given to the constructor as topicUserId)
     */
    String getNickname() {
        return getTopicUserId();
    }
}
