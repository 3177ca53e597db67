/*
 * Shows the results of a user search, one row per ContactItem in the list the activity passed in.
 * getView reuses rows through a small holder and fills the text fields and avatar. It also gives
 * each row a click listener that opens that user's profile through InteractionUtils. The list is
 * read directly on each call, so the activity must call notifyDataSetChanged after changing it.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.AddContactActivity;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ContactItem;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

import java.util.List;

/**
 * Rows of the user search: avatar, nickname, gender, academy and signature. Tapping a row opens
 * the user's profile, where a friend request can be sent.
 */
public class FriendSearchAdapter extends BaseAdapter {
	final AddContactActivity activity;
	/**
	 * This is the activity's own list, not a copy; getCount and getView read it live.
	 */
	final List<ContactItem> users;
	/** the search screen's handler; the rows post nothing to it */
	final Handler handler;
	private final LayoutInflater inflater;
	private final ImageLoader avatarLoader;

	public FriendSearchAdapter(AddContactActivity activity, List<ContactItem> users, Handler handler) {
		this.activity = activity;
		this.users = users;
		this.handler = handler;
		inflater = LayoutInflater.from(activity);
		avatarLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserRowHolder holder;
		// Lookups happen once per inflated view, and the holder is kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_activity_add_contact_notify_result_item,
					parent, false);
			holder = new UserRowHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.im_find_result_iv_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.im_find_result_tv_owner);
			holder.genderView = (TextView) convertView.findViewById(R.id.im_find_result_tv_name);
			holder.academyView = (TextView) convertView.findViewById(R.id.im_find_result_tv_brief);
			holder.signatureView = (TextView) convertView.findViewById(R.id.im_find_result_tv_time);
			holder.applyButton = (LinearLayout) convertView
					.findViewById(R.id.im_find_result_bt_receive);
			convertView.setTag(holder);
		} else {
			holder = (UserRowHolder) convertView.getTag();
		}
		final ContactItem user = users.get(position);
		// The user number stands in when the nickname is empty.
		holder.nameView.setText(TextUtils.isEmpty(user.getNickName()) ? user.getUserNo() : user
				.getNickName());
		holder.genderView.setText("性别：" + user.getGender());
		holder.academyView.setText("学院：" + user.getAcademy());
		holder.signatureView.setText("签名：" + user.getSignature());
		// users are befriended from their profile page, so the apply button is not used here
		holder.applyButton.setVisibility(View.GONE);

		// The default head is set first, so a recycled row shows no stale avatar; a null URL
		// leaves the default in place.
		holder.avatar.setImageResource(R.drawable.user_head);
		String url = user.getAvatarUrl();
		if (url != null) {
			// ImageLoader keys its cache on a file name with an extension; without one it downloads
			String name = url.substring(url.lastIndexOf("/") + 1);
			avatarLoader.loadImageWithCache(holder.avatar, name.contains(".") ? name : "", url);
		}
		// A new listener is made on each bind and captures this position's user, so a recycled row
		// opens the right profile.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InteractionUtils.openPersonalInformation(activity, user.getUserNo());
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's views. applyButton is looked up only to be hidden.
	 */
	private static final class UserRowHolder {
		ImageView avatar;
		TextView nameView;
		TextView genderView;
		TextView academyView;
		TextView signatureView;
		LinearLayout applyButton;
	}
}
