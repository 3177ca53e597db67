/*
 * Adapter for the main lost-and-found list. SimpleAdapter binds the mapped text, and getView then
 * adjusts each row from its map: a lost or found logo from "type", an attachment marker from
 * "imageExist", and a nickname label from "nickName". Later pages are appended to the same list
 * through addItems, and getCount reads the list directly so new rows appear once the adapter is
 * notified.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.List;
import java.util.Map;

public class LafListAdapter extends SimpleAdapter {

	Context context;
	List items;

	public LafListAdapter(Context mContext, List mItems, int resource,
			String[] from, int[] to) {
		super(mContext, mItems, resource, from, to);

		items = mItems;
		context = mContext;
	}

	// 添加加载出来列表
	public void addItems(List list) {
		// Appends into the list passed to the constructor. Null entries are skipped, so the count
		// rises by the number of non-null maps only.
		for (Object o : list) {
			Map map = (Map) o;
			if (map != null)
				items.add(map);
		}
	}

	@Override
	public int getCount() {
		// Counts the live list, so it includes rows added by addItems.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = super.getView(position, convertView, parent);
		try {
			ImageView imgTitle = (ImageView) item
					.findViewById(R.id.lost_and_found_lv_item_type_img);
			TextView nickname = (TextView) item
					.findViewById(R.id.lost_and_found_lv_item_nickname_tv);
			Map map = (Map) items.get(position);

			String title = (String) map.get("type");
			// Type "1" shows the lost logo and "2" the found logo. Any other value leaves the
			// recycled view's previous background in place.
			if ("1".equals(title))
				imgTitle.setBackgroundResource(R.drawable.laf_logo_lost);
			else if ("2".equals(title))
				imgTitle.setBackgroundResource(R.drawable.laf_logo_found);
			ImageView imgAttachImg = (ImageView) item
					.findViewById(R.id.lost_and_found_image_iv);
			String imageExist = (String) map.get("imageExist");
			// "0" hides the marker but keeps its space (INVISIBLE). Other values leave the
			// previous visibility unchanged.
			if ("0".equals(imageExist)) {
				imgAttachImg.setVisibility(ImageView.INVISIBLE);
			} else if ("1".equals(imageExist)) {
				imgAttachImg.setVisibility(ImageView.VISIBLE);
			}
			if (((String)((Map) items.get(position)).get("nickName"))
					.startsWith("昵称")) {
				nickname.setVisibility(View.VISIBLE);
			} else {
				nickname.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

}
