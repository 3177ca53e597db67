/*
 * Binds a list of InteractionSummary knowledge posts to list rows, and keeps the read, comment and
 * up counts (stored as decimal strings) in step with those rows. getView fills each row and
 * attaches click listeners, bound to the row's position, for profiles, thumbnails and praise.
 * Praise is a round trip: PraiseClickListener records the pending views and position in this
 * adapter's fields and starts a worker with this adapter's handler. KnowledgeMessageHandler then
 * calls praise or unpraise on that handler's looper. The ready flag allows one such request at a
 * time, and the increment and decrement methods change only the model before redrawing.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionSummary;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeAdapter extends BaseAdapter {

    Context context;

    /**
     * Backing list; every element is cast to InteractionSummary, so it must hold only that type,
     * and the click listeners read it by position when clicked.
     */
    List items;

    String userId;

    /**
     * Holds the constructor's userName argument; PraiseClickListener passes it after userId to
     * each TeamApplyWorker it starts.
     */
    String token;

    private ImageLoader imageLoader;

    /**
     * Layout ids of the three thumbnail slots; the array length caps how many thumbnails a row
     * shows.
     */
    private int[] thumbnailIds = {R.id.iv_module_detail_knowledge_item_thumbnail0,
            R.id.iv_module_detail_knowledge_item_thumbnail1, R.id.iv_module_detail_knowledge_item_thumbnail2};

    /**
     * Scratch holder for the current row's converted content, overwritten on every getView call.
     */
    private Spannable smiledText;

    /**
     * Handed to each praise worker; the messages it receives are processed by
     * KnowledgeMessageHandler on the looper of the thread that built the adapter.
     */
    Handler handler;

    Toaster interactionHelper;

    LoadingDialog loadingDialog;

    /**
     * Gate for praise clicks: PraiseClickListener proceeds only while this is true and clears it,
     * and KnowledgeMessageHandler sets it again for messages 70 and 71.
     */
    boolean ready;

    /**
     * Count view, icon, row position and direction of the praise request in flight;
     * PraiseClickListener records them and KnowledgeMessageHandler consumes them when message 71
     * arrives.
     */
    TextView pendingCountView;

    ImageView pendingIconView;

    int pendingPosition;

    /**
     * True for an up request and false for a down request; it selects praise() or unpraise() in
     * the handler.
     */
    boolean pendingUp;

    /**
     * Last praise worker started; a new one is created only when this is null or no longer alive.
     */
    TeamApplyWorker praiseTask;

    /**
     * The Handler is built with no explicit Looper, so it binds to the calling thread's looper;
     * construct the adapter on the UI thread so the handler callbacks can touch views.
     */
    public KnowledgeAdapter(Context context, List items, String userId, String userName) {
        super();
        this.ready = true;
        this.handler = new Handler(new KnowledgeMessageHandler(this));
        this.context = context;
        this.items = items;
        this.userId = userId;
        this.token = userName;
        this.initClients();
    }

    /**
     * Applies a confirmed up-vote. The new count comes from the view's current text, not the
     * model: text " 12 " trims to 12 and becomes 13, which is then written to both the view and
     * the item. Integer.valueOf throws if the text is not an integer.
     */
    final void praise(TextView view, ImageView imageView, int position) {
        imageView.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.interaction_anim_comment_up));
        int upNum = Integer.valueOf(view.getText().toString().trim()) + 1;
        view.setText("" + upNum);
        // This colour lasts only until the rebind caused by notifyDataSetChanged, where getView
        // recolours a praised row from the model.
        view.setTextColor(context.getResources().getColor(R.color.yellow));
        ((InteractionSummary) items.get(position)).setUpNum("" + upNum);
        ((InteractionSummary) items.get(position)).setPraised(true);
        this.notifyDataSetChanged();
    }

    private void initClients() {
        this.interactionHelper = new Toaster(context);
        this.imageLoader = new ImageLoader(context);
        this.loadingDialog = new LoadingDialog(context);
    }

    /**
     * Mirror of praise() without the animation: text "13" becomes "12" and the item is marked
     * unpraised; text "0" would become "-1".
     */
    final void unpraise(TextView view, ImageView imageView, int position) {
        imageView.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
        int upNum = Integer.valueOf(view.getText().toString().trim()) - 1;
        view.setText("" + upNum);
        view.setTextColor(context.getResources().getColor(R.color.gray));
        ((InteractionSummary) items.get(position)).setUpNum("" + upNum);
        ((InteractionSummary) items.get(position)).setPraised(false);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so any other holder of the same list reference sees the change;
     * the view is notified even when items is null.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Removes by index. A negative position skips the removal but still notifies, and a position
     * at or beyond getCount() makes List.remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        if (items != null && position >= 0) {
            items.remove(position);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends to the existing list; null or empty input only triggers a refresh. Unlike clear and
     * removeItem, this method needs items to be non-null.
     */
    public void addItems(ArrayList tagList) {
        if (tagList != null && tagList.size() > 0) {
            items.addAll(tagList);
        }

        notifyDataSetChanged();
    }

    /**
     * Counters round-trip through strings: "7" is parsed, incremented and stored back as "8". A
     * non-numeric or empty value makes Integer.valueOf throw.
     */
    public void incrementReadCount(int position) {
        int readNum = Integer.valueOf(((InteractionSummary) items.get(position)).getReadNum());
        ((InteractionSummary) items.get(position)).setReadNum("" + (readNum + 1));
        notifyDataSetChanged();
    }

    /**
     * Same string round trip for the comment count, for example "0" becomes "1".
     */
    public void incrementCommentCount(int position) {
        int commentNum = Integer.valueOf(((InteractionSummary) items.get(position)).getCommentNum());
        ((InteractionSummary) items.get(position)).setCommentNum("" + (commentNum + 1));
        notifyDataSetChanged();
    }

    /**
     * Changes only the model, unlike praise(); the praised flag set here makes the next getView
     * draw the pressed icon and the highlight colour.
     */
    public void incrementUpCount(int position) {
        int upNum = Integer.valueOf(((InteractionSummary) items.get(position)).getUpNum());
        ((InteractionSummary) items.get(position)).setUpNum("" + (upNum + 1));
        ((InteractionSummary) items.get(position)).setPraised(true);
        notifyDataSetChanged();
    }

    /**
     * Model-only counterpart of incrementUpCount: "1" becomes "0" and the row is redrawn
     * unpraised; "0" would become "-1".
     */
    public void decrementUpCount(int position) {
        int upNum = Integer.valueOf(((InteractionSummary) items.get(position)).getUpNum());
        ((InteractionSummary) items.get(position)).setUpNum("" + (upNum - 1));
        ((InteractionSummary) items.get(position)).setPraised(false);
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

    /**
     * Ids are positions, so they do not stay stable across insertions or removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the view-holder pattern: a new row is inflated and its child views are cached in a
     * KnowledgeViewHolder stored as the tag, while a recycled row reuses that tag. Every field and
     * listener is reset on each call because a recycled row still carries the previous item's
     * state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KnowledgeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.interaction_lv_module_detail_knowledge_item_v2, null);
            holder = new KnowledgeViewHolder(this);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_module_detail_knowledge_item_head_image);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_module_detail_knowledge_item_user_name);
            holder.verifiedIcon1 = (ImageView) convertView.findViewById(R.id.iv_module_detail_knowledge_item_verification1);
            holder.verifiedIcon2 = (ImageView) convertView.findViewById(R.id.iv_module_detail_knowledge_item_verification2);
            holder.releaseTime = (TextView) convertView.findViewById(R.id.tv_module_detail_knowledge_item_release_time);
            holder.questionView = (TextView) convertView.findViewById(R.id.tv_module_detail_knowledge_item_question);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_module_detail_knowledge_item_content);
            holder.thumbnailLayout = (LinearLayout) convertView.findViewById(R.id.ll_module_detail_knowledge_thumbnail_layout);
            holder.upLayout = (LinearLayout) convertView.findViewById(R.id.ll_module_detail_knowledge_item_up_layout);
            holder.upCountView = (TextView) convertView.findViewById(R.id.tv_module_detail_knowledge_item_up_count);
            holder.upIcon = (ImageView) convertView.findViewById(R.id.iv_module_detail_knowledge_item_up_image);
            holder.readCountView = (TextView) convertView.findViewById(R.id.tv_module_detail_knowledge_item_read_count);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_module_detail_life_item_comment_count);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgeViewHolder) convertView.getTag();
        }
        // Cleared before loading so that a recycled row does not keep the previous item's avatar.
        holder.headImage.setImageDrawable(null);
        imageLoader.loadImage(((InteractionSummary) items.get(position)).getHeadImageUrl(), holder.headImage, false);
        // Listeners are recreated on each bind so they capture this position; anonymous posts get
        // a refusal toast instead of a profile link.
        if (!((InteractionSummary) items.get(position)).isAnonymous()) {
            holder.headImage.setOnClickListener(new UserAvatarClickListener(this, position));
        } else {
            holder.headImage.setOnClickListener(new AnonymousAvatarTipListener(this));
        }
        holder.userName.setText(((InteractionSummary) items.get(position)).getUserName());
        if (!((InteractionSummary) items.get(position)).isAnonymous()) {
            holder.userName.setOnClickListener(new UserNameClickListener(this, position));
        } else {
            holder.userName.setOnClickListener(new AnonymousNameTipListener(this));
        }
        if (((InteractionSummary) items.get(position)).isVerified()) {
            holder.verifiedIcon1.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedIcon1.setVisibility(View.GONE);
        }
        holder.releaseTime.setText(TimeFormatter.formatRelativeTime(((InteractionSummary) items.get(position)).
        		getReleaseTime()));
        // Both branches write the text, so a recycled row never shows a stale count; a null value
        // would throw on length().
        String commentNum = ((InteractionSummary) items.get(position)).getCommentNum();
        if (commentNum.length() > 0) {
            holder.commentCountView.setText(commentNum);
        } else {
            holder.commentCountView.setText("");
        }
        // Read items are dimmed: title and content both take is_read, while unread items use
        // separate title and content colours.
        if (((InteractionSummary) items.get(position)).isRead()) {
            holder.questionView.setTextColor(context.getResources().getColor(R.color.is_read));
        } else {
            holder.questionView.setTextColor(context.getResources().getColor(R.color.is_not_read_title));
        }
        holder.questionView.setText(((InteractionSummary) items.get(position)).getQuestion());
        if (((InteractionSummary) items.get(position)).isRead()) {
            holder.contentView.setTextColor(context.getResources().getColor(R.color.is_read));
        } else {
            holder.contentView.setTextColor(context.getResources().getColor(R.color.is_not_read_content));
        }
        // The content goes through SmileUtils, and setting it as SPANNABLE keeps the resulting
        // spans.
        smiledText = SmileUtils.getSmiledText(context, ((InteractionSummary) items.get(position))
        		.getContent(), 35);
        holder.contentView.setText(smiledText, TextView.BufferType.SPANNABLE);
        if (((InteractionSummary) items.get(position)).getThumbnails() != null
                && ((InteractionSummary) items.get(position)).getThumbnails().size() != 0) {
            holder.thumbnailLayout.setVisibility(View.VISIBLE);
            // At most thumbnailIds.length slots are filled: 5 thumbnails fill all 3 slots, while 2
            // thumbnails fill slots 0 and 1 and the loop below hides slot 2.
            int thumbnailSize = Math.min(((InteractionSummary) items.get(position)).getThumbnails().size(),
                    thumbnailIds.length);
            holder.thumbnailViews = new ImageView[thumbnailSize];
            for (int i = 0; i < thumbnailSize; i++) {
                holder.thumbnailViews[i] = ((ImageView) convertView.findViewById(thumbnailIds[i]));
                holder.thumbnailViews[i].setVisibility(View.VISIBLE);
                holder.thumbnailViews[i].setImageDrawable(null);
                imageLoader.loadImage((String) ((InteractionSummary) items.get(position)).getThumbnails().get(i), holder.thumbnailViews[i], false);
                // Every thumbnail gets the same listener, which opens the gallery with the item's
                // full image URL list rather than the tapped index.
                holder.thumbnailViews[i].setOnClickListener(new ThumbnailClickListener(this, position));
            }
            // Hide thumbnail slots still visible from a recycled row
            for (int i = thumbnailSize; i < thumbnailIds.length; i++) {
                convertView.findViewById(thumbnailIds[i]).setVisibility(View.GONE);
            }
        } else {
            holder.thumbnailLayout.setVisibility(View.GONE);
        }
        // The praised state sets the colour and icon from the model, overriding any colour that
        // praise() or unpraise() set directly on the view.
        if (((InteractionSummary) items.get(position)).isPraised()) {
            holder.upCountView.setTextColor(context.getResources().getColor(R.color.interaction_title_bar_bg));
            holder.upIcon.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
        } else {
            holder.upCountView.setTextColor(context.getResources().getColor(R.color.gray));
            holder.upIcon.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
        }
        holder.upCountView.setText(((InteractionSummary) items.get(position)).getUpNum());
        // The listener sits on the whole up layout, and PraiseClickListener looks up the count and
        // icon inside the clicked view, so both must stay descendants of that layout.
        holder.upLayout.setOnClickListener(new PraiseClickListener(this, position));
        // The read count must parse as an integer; zero reads show grey and any other count
        // yellow, and the label is the number followed by the read suffix, so 5 becomes "5阅读".
        int readNum = Integer.valueOf(((InteractionSummary) items.get(position)).getReadNum());
        if (readNum == 0) {
            holder.readCountView.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.readCountView.setTextColor(context.getResources().getColor(R.color.yellow));
        }
        holder.readCountView.setText(new StringBuilder(String.valueOf(readNum)).append("阅读").toString());
        return convertView;
    }
}
