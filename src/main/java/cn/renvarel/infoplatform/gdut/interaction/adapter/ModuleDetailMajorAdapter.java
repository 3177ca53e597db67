/*
 * Feeds a list view with the discussion topics of one module and keeps each row's counters in step
 * with the data. getView fills a recycled row from an InteractionTopic and attaches click
 * listeners that capture the row position. Thumbs-up voting runs one request at a time:
 * UpVoteClickListener2 records the target row on shared fields and starts a worker thread, and
 * MajorMessageHandler later applies the result through applyUpState or applyDownState. Counts live
 * as strings in the model, so every counter method parses the string, adjusts it by one and writes
 * it back before notifying the list.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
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
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionTopic;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

import java.util.ArrayList;
import java.util.List;

public class ModuleDetailMajorAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list of InteractionTopic whose elements every accessor casts. The add, remove and clear
	 * methods change this same object in place, so the list the caller passed in changes too.
	 */
	List items;
	String userId;
	String token;
	Toaster toaster;
	/**
	 * Only one vote request runs at a time; a new one starts only when this is null or its thread
	 * has finished.
	 */
	TeamApplyWorker voteThread;
	private ImageLoader imageLoader;
	/**
	 * Reused scratch value for the content text of the row being bound; it has no meaning between
	 * getView calls.
	 */
	private Spannable span;
	/**
	 * False from when a vote request starts until MajorMessageHandler handles a success or
	 * network-failure result; while it is false, taps on any row's vote area are ignored.
	 */
	boolean clickable;
	/**
	 * Direction of the pending vote: true for up, false for down; it chooses which apply method
	 * the handler calls.
	 */
	boolean upPending;
	/**
	 * Row index, count text and icon of the pending vote, written by the click listener and read
	 * by the handler when the result arrives.
	 */
	int position;
	TextView countView;
	ImageView upImage;
	LoadingDialog loadingDialog;
	Handler handler;
	/**
	 * The row layout has three thumbnail slots; the length of this array caps how many image URLs
	 * a row shows.
	 */
	private int[] thumbnailIds = { R.id.iv_module_detail_major_item_thumbnail0,
			R.id.iv_module_detail_major_item_thumbnail1,
			R.id.iv_module_detail_major_item_thumbnail2 };

	public ModuleDetailMajorAdapter(Context context, List items,
			String userId, String token) {
		this.clickable = true;
		// Without an explicit Looper the handler binds to the looper of the thread that constructs
		// the adapter, so results are handled on that thread.
		this.handler = new Handler(new MajorMessageHandler(this));
		this.context = context;
		this.items = items;
		this.userId = userId;
		this.token = token;
		// The helpers take the context, so they are created only after it has been stored.
		initHelpers();
	}

	/**
	 * Shows a successful up-vote: pressed icon, the up animation, count plus one in yellow, and
	 * the same count and flag written into the model so the next getView keeps them. The base
	 * number comes from the visible text, not the model: " 12 " trims to 12, becomes 13 and is
	 * stored as "13".
	 */
	final void applyUpState(TextView countView, ImageView upImage,
			int position) {
		upImage
				.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
		Animation animation = AnimationUtils.loadAnimation(this.context,
				R.anim.interaction_anim_comment_up);
		upImage.startAnimation(animation);
		int i = 1 + Integer.valueOf(countView.getText().toString().trim())
				.intValue();
		countView.setText("" + i);
		countView.setTextColor(this.context.getResources().getColor(
				R.color.yellow));
		((InteractionTopic) this.items.get(position))
				.setUpCount("" + i);
		((InteractionTopic) this.items.get(position)).setThumbsUp(true);
		notifyDataSetChanged();
	}

	private void initHelpers() {
		this.toaster = new Toaster(this.context);
		this.imageLoader = new ImageLoader(this.context);
		this.loadingDialog = new LoadingDialog(this.context);
	}

	/**
	 * Reverse of applyUpState, without animation: plain icon, count minus one in gray, model flag
	 * cleared; for example, text "13" becomes 12.
	 */
	final void applyDownState(TextView countView,
			ImageView upImage, int position) {
		upImage.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
		int i = -1 + Integer.valueOf(countView.getText().toString().trim())
				.intValue();
		countView.setText("" + i);
		countView.setTextColor(this.context.getResources().getColor(
				R.color.gray));
		((InteractionTopic) this.items.get(position))
				.setUpCount("" + i);
		((InteractionTopic) this.items.get(position)).setThumbsUp(false);
		notifyDataSetChanged();
	}

	/**
	 * A null list is left alone, but the view is still notified.
	 */
	public void clearItems() {
		if (this.items != null)
			this.items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Negative positions are ignored; an index at or past the list size reaches List.remove, which
	 * throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		if ((this.items != null) && (position >= 0))
			this.items.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows; a null or empty batch only triggers a refresh.
	 */
	public void addItems(ArrayList newItems) {
		if ((newItems != null) && (newItems.size() > 0))
			this.items.addAll(newItems);
		notifyDataSetChanged();
	}

	/**
	 * The read count is stored as text, so it is parsed, raised by one and stored back; "5"
	 * becomes "6". Text that is not a number makes Integer.valueOf throw NumberFormatException.
	 */
	public void incrementReadCount(int position) {
		int i = 1 + Integer
				.valueOf(((InteractionTopic) this.items
						.get(position)).getReadCount())
				.intValue();
		((InteractionTopic) this.items.get(position))
				.setReadCount("" + i);
		notifyDataSetChanged();
	}

	/**
	 * Uses the same parse-and-store pattern for the comment count; "0" becomes "1".
	 */
	public void incrementCommentCount(int position) {
		int i = 1 + Integer
				.valueOf(((InteractionTopic) this.items
						.get(position)).getCommentCount())
				.intValue();
		((InteractionTopic) this.items.get(position))
				.setCommentCount("" + i);
		notifyDataSetChanged();
	}

	/**
	 * Model-only up-vote: raises the stored count by one and sets the thumbs-up flag without
	 * touching views or sending a request; the next getView draws the result.
	 */
	public void incrementUpCount(int position) {
		int i = 1 + Integer
				.valueOf(((InteractionTopic) this.items
						.get(position)).getUpCount())
				.intValue();
		((InteractionTopic) this.items.get(position))
				.setUpCount("" + i);
		((InteractionTopic) this.items.get(position)).setThumbsUp(true);
		notifyDataSetChanged();
	}

	/**
	 * Model-only counterpart that lowers the stored count by one and clears the flag; "4" becomes
	 * "3".
	 */
	public void decrementUpCount(int position) {
		int i = -1 + Integer
				.valueOf(((InteractionTopic) this.items
						.get(position)).getUpCount())
				.intValue();
		((InteractionTopic) this.items.get(position))
				.setUpCount("" + i);
		((InteractionTopic) this.items.get(position)).setThumbsUp(false);
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * Row IDs are just positions, so they shift when items are removed or inserted above a row.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row. Every text, color, listener and visibility is set again on each call, because
	 * a recycled row still shows its previous item.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		// On a row's first use, inflate the layout, look up its views once and store them as the
		// tag.
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.interaction_lv_module_detail_major_item_v2, null);
			holder = new ViewHolder2(this);
			holder.headImage = ((ImageView) convertView.findViewById(R.id.iv_module_detail_major_item_head_image));
			holder.userName = ((TextView) convertView.findViewById(R.id.tv_module_detail_major_item_user_name));
			holder.verification1 = ((ImageView) convertView.findViewById(R.id.iv_module_detail_major_item_verification1));
			holder.verification2 = ((ImageView) convertView.findViewById(R.id.iv_module_detail_major_item_verification2));
			holder.releaseTime = ((TextView) convertView.findViewById(R.id.tv_module_detail_major_item_release_time));
			holder.title = ((TextView) convertView.findViewById(R.id.tv_module_detail_major_item_title));
			holder.content = ((TextView) convertView.findViewById(R.id.tv_module_detail_major_item_content));
			holder.thumbnailLayout = ((LinearLayout) convertView.findViewById(R.id.ll_module_detail_major_thumbnail_layout));
			holder.collegeMajorLayout = ((LinearLayout) convertView.findViewById(R.id.ll_module_detail_major_collegemajor_layout));
			holder.academy = ((TextView) convertView.findViewById(R.id.tv_module_detail_major_item_academy));
			holder.specialty = ((TextView) convertView.findViewById(R.id.tv_module_detail_major_item_specialty));
			holder.upLayout = ((LinearLayout) convertView.findViewById(R.id.ll_module_detail_major_item_up_layout));
			holder.upCount = ((TextView) convertView.findViewById(R.id.tv_module_detail_major_item_up_count));
			holder.upImage = ((ImageView) convertView.findViewById(R.id.iv_module_detail_major_item_up_image));
			holder.readCount = ((TextView) convertView.findViewById(R.id.tv_module_detail_major_item_read_count));
			holder.commentCount = ((TextView) convertView.findViewById(R.id.tv_module_detail_life_item_comment_count));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		// Clearing first keeps a recycled row from showing the previous poster's avatar while the
		// new one loads.
		holder.headImage.setImageDrawable(null);
		this.imageLoader.loadImage(((InteractionTopic) this.items.get(position)).getHeadImageUrl(), holder.headImage, false);
		// Anonymous rows get listeners that only show a toast, so tapping them never opens a
		// personal page.
		if (!((InteractionTopic) this.items.get(position)).isAnonymous()) {
			holder.headImage.setOnClickListener(new HeadClickListener2(this, position));
		} else {
			holder.headImage.setOnClickListener(new AnonymousHeadClickListener(this));
		}
		holder.userName.setText(((InteractionTopic) this.items.get(position)).getUserName());
		if (!((InteractionTopic) this.items.get(position)).isAnonymous()) {
			holder.userName.setOnClickListener(new UserNameClickListener2(this, position));
		} else {
			holder.userName.setOnClickListener(new AnonymousNameClickListener(this));
		}
		if (((InteractionTopic) this.items.get(position)).isVerified()) {
			holder.verification1.setVisibility(View.VISIBLE);
		} else {
			holder.verification1.setVisibility(View.GONE);
		}
		holder.releaseTime.setText(TimeFormatter.formatRelativeTime(((InteractionTopic) this.items.get(position)).getReleaseTime()));
		String commentCount = ((InteractionTopic) this.items.get(position)).getCommentCount();
		if (commentCount.length() > 0) {
			holder.commentCount.setText(commentCount);
		} else {
			holder.commentCount.setText("");
		}
		// Read topics use the is_read color for both title and content; unread topics use separate
		// title and content colors.
		if (((InteractionTopic) this.items.get(position)).isRead()) {
			holder.title.setTextColor(this.context.getResources().getColor(R.color.is_read));
		} else {
			holder.title.setTextColor(this.context.getResources().getColor(R.color.is_not_read_title));
		}
		holder.title.setText(((InteractionTopic) this.items.get(position)).getTitle());
		if (((InteractionTopic) this.items.get(position)).isRead()) {
			holder.content.setTextColor(this.context.getResources().getColor(R.color.is_read));
		} else {
			holder.content.setTextColor(this.context.getResources().getColor(R.color.is_not_read_content));
		}
		// The content goes through SmileUtils.getSmiledText and is set as spannable text, so any
		// spans that call adds are kept.
		this.span = SmileUtils.getSmiledText(this.context, ((InteractionTopic) this.items.get(position)).getContent(), 37);
		holder.content.setText(this.span, TextView.BufferType.SPANNABLE);
		// A null or empty thumbnail list hides the whole strip.
		if ((((InteractionTopic) this.items.get(position)).getThumbnailUrls() == null) || (((InteractionTopic) this.items.get(position)).getThumbnailUrls().size() == 0)) {
			holder.thumbnailLayout.setVisibility(View.GONE);
		} else {
			holder.thumbnailLayout.setVisibility(View.VISIBLE);
			// Shows at most as many images as there are slots: 5 URLs give 3 thumbnails, while 1
			// URL gives 1 and the loop below hides slots 1 and 2.
			int size = Math.min(((InteractionTopic) this.items.get(position)).getThumbnailUrls().size(), this.thumbnailIds.length);
			// A fresh array is made on each bind, because items bound into the same row can show
			// different numbers of thumbnails.
			holder.thumbnails = new ImageView[size];
			for (int j = 0; j < size; j++) {
				holder.thumbnails[j] = ((ImageView) convertView.findViewById(this.thumbnailIds[j]));
				holder.thumbnails[j].setVisibility(View.VISIBLE);
				holder.thumbnails[j].setImageDrawable(null);
				String thumbnailUrl = (String) ((InteractionTopic) this.items.get(position)).getThumbnailUrls().get(j);
				this.imageLoader.loadImage(thumbnailUrl, holder.thumbnails[j], false);
				// Tapping any thumbnail opens the gallery with the topic's full image URL list,
				// not just this thumbnail's URL.
				holder.thumbnails[j].setOnClickListener(new ThumbnailClickListener3(this, position));
			}
			// Hide leftover slots that a recycled row may still show from an item with more
			// images.
			for (int k = size; k < this.thumbnailIds.length; k++) {
				convertView.findViewById(this.thumbnailIds[k]).setVisibility(View.GONE);
			}
		}
		// The college/major line is hidden only when both values are exactly the empty string; a
		// null value is not equal to "" and keeps the line visible.
		if (("".equals(((InteractionTopic) this.items.get(position)).getAcademy()))
				&& ("".equals(((InteractionTopic) this.items.get(position)).getSpecialty()))) {
			holder.collegeMajorLayout.setVisibility(View.GONE);
		} else {
			holder.collegeMajorLayout.setVisibility(View.VISIBLE);
			holder.academy.setText(((InteractionTopic) this.items.get(position)).getAcademy());
			holder.specialty.setText(((InteractionTopic) this.items.get(position)).getSpecialty());
		}
		// Color and icon follow the model flag, which applyUpState and applyDownState update, so
		// the right state survives recycling.
		if (((InteractionTopic) this.items.get(position)).isThumbsUp()) {
			holder.upCount.setTextColor(this.context.getResources().getColor(R.color.interaction_title_bar_bg));
			holder.upImage.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
		} else {
			holder.upCount.setTextColor(this.context.getResources().getColor(R.color.gray));
			holder.upImage.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
		}
		holder.upCount.setText(((InteractionTopic) this.items.get(position)).getUpCount());
		// The vote listener is rebound on every call so it carries this row's current position.
		holder.upLayout.setOnClickListener(new UpVoteClickListener2(this, position));
		// Zero reads show in gray and any other count in yellow, with the word for reads appended;
		// 12 shows as "12阅读".
		int readCountInt = Integer.valueOf(((InteractionTopic) this.items.get(position)).getReadCount()).intValue();
		if (readCountInt == 0) {
			holder.readCount.setTextColor(this.context.getResources().getColor(R.color.gray));
		} else {
			holder.readCount.setTextColor(this.context.getResources().getColor(R.color.yellow));
		}
		holder.readCount.setText(readCountInt + "阅读");
		return convertView;
	}
}
