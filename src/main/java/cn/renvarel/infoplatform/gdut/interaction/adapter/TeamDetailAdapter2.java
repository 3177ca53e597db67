/*
 * Binds InteractionDetail posts to activity rows showing author, verification badge, relative
 * release time, title, emoji-expanded content, up to three thumbnails, end time, location, limit,
 * sign-up count and read count. Several InteractionDetail fields carry other meanings here: place
 * is the sign-up count, author a "1"/"0" support flag, hashtag the end time, summary the location
 * and date the limit. updateSupport and the increment methods rewrite these numeric strings in
 * place and then refresh. Listeners reach back through the package-visible context, items and
 * notifier.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionDetail;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动类文章说列表适配器
 */
public class TeamDetailAdapter2 extends BaseAdapter {
	Context context;
	/**
	 * Held by reference from the caller; clear, removeItem and addItems change it directly.
	 */
	List items;
	private ImageLoader imageLoader;
	private int[] thumbnailIds = new int[] {
			R.id.iv_module_detail_team_item_thumbnail0,
			R.id.iv_module_detail_team_item_thumbnail1,
			R.id.iv_module_detail_team_item_thumbnail2};
	/**
	 * getView overwrites this on every bind, so it only ever holds the most recently bound row's
	 * text.
	 */
	private Spannable smiledText;
	/**
	 * This Toaster is shared by the anonymous avatar and name listeners.
	 */
	Toaster notifier;

	public TeamDetailAdapter2(Context context, List items) {
		this.context = context;
		this.items = items;
		// The helpers are built in the constructor, so notifier and imageLoader exist before any
		// row is bound.
		initHelpers();
	}

	// 初始化辅助工具
	private void initHelpers() {
		notifier = new Toaster(context);
		imageLoader = new ImageLoader(context);
	}

	public void clear() {
		if (items != null) {
			items.clear();
		}
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// A negative position or a null list skips the removal but still refreshes. A position
		// past the end is not checked here.
		if (items != null && position >= 0) {
            items.remove(position);
		}
		notifyDataSetChanged();
	}

	public void updateSupport(int position, boolean isSupported) {
		if (items != null) {
			// Counts are kept as decimal strings. A support turns "7" into "8" and sets the flag
			// to "1", and an unsupport turns "7" into "6" and sets it to "0". A string that is not
			// a number makes Integer.valueOf throw NumberFormatException.
			int supportCount = Integer.valueOf(((InteractionDetail) items
					.get(position)).getPlace());
			if (isSupported) {
				supportCount += 1;
				((InteractionDetail) items.get(position)).setPlace(""
						+ supportCount);
				((InteractionDetail) items.get(position)).setAuthor("1");
			} else {
				supportCount -= 1;
				((InteractionDetail) items.get(position)).setPlace(""
						+ supportCount);
				((InteractionDetail) items.get(position)).setAuthor("0");
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Null or empty input only refreshes. Otherwise the new posts are appended to the shared list.
	 */
	public void addItems(ArrayList items) {
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void incrementReadCount(int position) {
		if (items != null) {
			// The read count is parsed, increased and stored back as a string. For example, "0"
			// becomes "1", which also switches the read-count colour from gray to yellow on the
			// next bind.
			int count = Integer.valueOf(((InteractionDetail) items.get(position))
					.getReadCount());
			++count;
			((InteractionDetail) items.get(position))
					.setReadCount("" + count);
			notifyDataSetChanged();
		}
	}

	public void incrementOptionCount(int position) {
		if (items != null) {
			// The option count follows the same parse, add one and store-as-string steps as the
			// read count.
			int optionCount = Integer.valueOf(((InteractionDetail) items.get(position))
					.getOptionCount());
			++optionCount;
			((InteractionDetail) items.get(position))
					.setOptionCount("" + optionCount);
			notifyDataSetChanged();
		}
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
		// The row index is used as the id, so ids shift after removeItem or addItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamItemHolder holder;
		// On the first use of a row view, the layout is inflated and each child is looked up once
		// into a holder on the tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.interaction_lv_module_detail_team_item_v2, null);
			holder = new TeamItemHolder(this);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_module_detail_team_item_head_image);
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.tv_module_detail_team_item_user_name);
			holder.verifiedView1 = (ImageView) convertView
					.findViewById(R.id.iv_module_detail_team_item_verification1);
			holder.verifiedView2 = (ImageView) convertView
					.findViewById(R.id.iv_module_detail_team_item_verification2);
			holder.releaseTimeView = (TextView) convertView
					.findViewById(R.id.tv_module_detail_team_item_release_time);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_module_detail_team_item_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_module_detail_team_item_content);
			holder.thumbnailLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_module_detail_team_thumbnail_layout);
			holder.endTimeView = (TextView) convertView
					.findViewById(R.id.tv_module_detail_team_item_end_time);
			holder.locationView = (TextView) convertView
					.findViewById(R.id.tv_module_detail_team_item_location);
			holder.limitedCountView = (TextView) convertView
					.findViewById(R.id.tv_module_detail_team_item_limited_count);
			holder.attendedCountView = (TextView) convertView
					.findViewById(R.id.tv_module_detail_team_item_attended_count);
			holder.readCountView = (TextView) convertView
					.findViewById(R.id.tv_module_detail_team_item_read_count);
			convertView.setTag(holder);
		} else {
			holder = (TeamItemHolder) convertView.getTag();
		}

		// 设置头像
		holder.avatarView.setImageDrawable(null);
		imageLoader.display(((InteractionDetail) items.get(position)).getAvatar(),
				holder.avatarView, false);
		// Anonymous posts get listeners that only toast, so neither the avatar nor the name opens
		// the author's profile.
		if (!((InteractionDetail) items.get(position)).isAnonymous())
			holder.avatarView.setOnClickListener(new ItemAvatarClickListener(this,position));
		else
			holder.avatarView.setOnClickListener(new AnonymousAvatarClickListener(this));

		// 设置用户昵称
		holder.userNameView.setText(((InteractionDetail) items.get(position)).getNickname());
		if (!((InteractionDetail) items.get(position)).isAnonymous())
			holder.userNameView.setOnClickListener(new ItemUserNameClickListener(this,position));
		else
			holder.userNameView
					.setOnClickListener(new AnonymousNameClickListener2(this));

		// 设置认证标志
		if (((InteractionDetail) items.get(position)).isVerified())
			holder.verifiedView1.setVisibility(View.VISIBLE);
		else
			holder.verifiedView1.setVisibility(View.GONE);

		// 设置发布时间
		holder.releaseTimeView.setText(TimeFormatter
				.formatRelativeTime(((InteractionDetail) items.get(position)).getReleaseTime()));

		// 设置标题
		if (((InteractionDetail) items.get(position)).isRead())
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.is_read));
		else
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.is_not_read_title));
		// The title colour was chosen just above from the read flag; here only the text is set.
		holder.titleView.setText(((InteractionDetail) items.get(position))
				.getTitleText());

		// 设置摘要
		if (((InteractionDetail) items.get(position)).isRead())
			holder.contentView.setTextColor(context.getResources().getColor(
					R.color.is_read));
		else
			holder.contentView.setTextColor(context.getResources().getColor(
					R.color.is_not_read_content));
		// Emoji markup in the content is turned into a spannable. The 37 is passed to SmileUtils
		// as it stands.
		smiledText = SmileUtils.getSmiledText(context,
                ((InteractionDetail) items.get(position)).getContent(), 37);
		holder.contentView
				.setText(smiledText, TextView.BufferType.SPANNABLE);

		// 设置缩略图及其布局
		if (((InteractionDetail) items.get(position)).getThumbnails() != null
				&& ((InteractionDetail) items.get(position)).getThumbnails()
						.size() != 0) {
			holder.thumbnailLayout.setVisibility(View.VISIBLE);

			// Only as many thumbnails are shown as there are slots. With 5 images, slots 0 to 2
			// are filled; with 2, slots 0 and 1 are shown and slot 2 is cleared in the next loop.
			int size = Math.min(((InteractionDetail) items.get(position)).getThumbnails().size(),
					thumbnailIds.length);
			// A new array is built on each bind, sized to the thumbnails actually shown.
			holder.thumbnailViews = new ImageView[size];
			for (int i = 0; i < size; ++i) {
				holder.thumbnailViews[i] = (ImageView) convertView
						.findViewById(thumbnailIds[i]);
				holder.thumbnailViews[i].setVisibility(View.VISIBLE);
				holder.thumbnailViews[i].setImageDrawable(null);
				imageLoader.display(
						(String) ((InteractionDetail) items.get(position)).getThumbnails().get(i),
						holder.thumbnailViews[i], false);
				// Every thumbnail in a row opens the same gallery of the post's full image list.
				holder.thumbnailViews[i].setOnClickListener(
						new ThumbnailClickListener4(this, position));
			}
			// Unused slots are emptied, lose their listener and become INVISIBLE rather than GONE,
			// so they keep their space in the layout.
			for (int i = size; i < thumbnailIds.length; ++i) {
				ImageView unused = (ImageView) convertView.findViewById(thumbnailIds[i]);
				unused.setImageDrawable(null);
				unused.setOnClickListener(null);
				unused.setVisibility(View.INVISIBLE);
			}
		} else {
			// A post without thumbnails collapses the whole thumbnail strip.
			holder.thumbnailLayout.setVisibility(View.GONE);
		}

		// 设置结束时间
		holder.endTimeView.setText(((InteractionDetail) items.get(position)).getHashtag());

		// 设置地点
		holder.locationView.setText(((InteractionDetail) items.get(position)).getSummary());

		// 设置限报人数
		holder.limitedCountView.setText("限定("
				+ ((InteractionDetail) items.get(position)).getDate() + ")");

		// 设置已报名人数
		holder.attendedCountView.setText("已报名("
				+ ((InteractionDetail) items.get(position)).getPlace() + ")");

		// 设置阅读数
		int readCount = Integer.valueOf(((InteractionDetail) items
				.get(position)).getReadCount());
		// A read count of 0 is drawn in gray and any other count in yellow, for example "0阅读" in
		// gray and "3阅读" in yellow.
		if (readCount == 0)
			holder.readCountView.setTextColor(context.getResources().getColor(
					R.color.gray));
		else
			holder.readCountView.setTextColor(context.getResources().getColor(
					R.color.yellow));
		holder.readCountView.setText(readCount + "阅读");

		return convertView;
	}
}
