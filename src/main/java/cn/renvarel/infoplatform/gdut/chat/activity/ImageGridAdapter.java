/*
 * Feeds the picker grid: position 0 is a fixed camera tile, and every later position shows
 * parent.items at index position minus one. Cells are recycled through ImageGridHolder tags, and
 * thumbnails come from the fragment's image loader. The cell height starts at 0 and is set through
 * setItemHeight, which GridLayoutListener calls once the column width is known; a change rebuilds
 * the shared layout params and redraws the grid.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.model.ItemData;
import cn.renvarel.infoplatform.gdut.chat.widget.RecyclingImageView;

import com.easemob.util.DateUtils;
import com.easemob.util.TextFormater;

class ImageGridAdapter extends BaseAdapter {

	final ImageGridFragment parent;
	private final Context context;
	private int itemHeight = 0;
	/**
	 * Shared by every cell and replaced rather than mutated when the height changes, so a cell can
	 * compare heights to spot stale params.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	public ImageGridAdapter(ImageGridFragment fragment, Context context) {
		parent = fragment;
		this.context = context;
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	public void setItemHeight(int height) {
		// Repeated calls with the same height return early, avoiding a redraw on every layout
		// pass.
		if (height == itemHeight) {
			return;
		}
		// The width stays MATCH_PARENT; only the height follows the column width, and the image
		// loader is given the same size.
		itemHeight = height;
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
		// 设置item高度
		parent.imageLoader.setImageSize(height);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return parent.items.size() + 1; // +1，因为有拍照功能
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the camera tile at 0; position 3 maps to items.get(2).
		return position == 0 ? null : parent.items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ImageGridHolder holder;
		// A new cell inflates the layout and caches its four views in a holder stored as the view
		// tag; recycled cells reuse that holder.
		if (convertView == null) {
			holder = new ImageGridHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.im_choose_griditem, group, false);
			holder.image = (RecyclingImageView) convertView
					.findViewById(R.id.imageView);
			holder.videoIcon = (ImageView) convertView
					.findViewById(R.id.video_icon);
			holder.lengthText = (TextView) convertView
					.findViewById(R.id.chatting_length_iv);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.chatting_size_iv);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.image.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridHolder) convertView.getTag();
		}

		// Check the height matches our calculated column width
		if (holder.image.getLayoutParams().height != itemHeight) {
			// A recycled cell may still carry params from before the last height change.
			holder.image.setLayoutParams(layoutParams);
		}

		// The camera tile hides the video icon and length, and shows a fixed label and icon
		// instead of a thumbnail.
		if (position == 0) {
			holder.videoIcon.setVisibility(View.GONE);
			holder.lengthText.setVisibility(View.GONE);
			holder.sizeText.setText("拍摄录像");
			holder.image.setImageResource(R.drawable.actionbar_camera_icon);
		} else {
			holder.videoIcon.setVisibility(View.VISIBLE);
			final ItemData item = parent.items.get(position - 1);
			holder.lengthText.setVisibility(View.VISIBLE);
			// The item's height field is shown as a time through DateUtils.toTime, and its width
			// field as a data size through TextFormater.getDataSize.
			holder.lengthText.setText(DateUtils.toTime(item.height));
			holder.sizeText.setText(TextFormater.getDataSize(item.width));
			// The placeholder is set before the load request, so a recycled cell does not keep the
			// previous item's image in the meantime.
			holder.image.setImageResource(R.drawable.empty_photo);
			parent.imageLoader.loadImage(item.path, holder.image);
		}
		return convertView;
	}
}
