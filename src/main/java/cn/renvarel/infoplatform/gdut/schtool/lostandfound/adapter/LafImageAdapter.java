/*
 * List adapter for rows that show up to three attached images. It lets SimpleAdapter bind the
 * mapped text fields, then for each row shows or hides a nickname label and the three image views
 * from the row's map. Images are decoded from local files under the imageNpath keys. Each shown
 * image uses the one shared ImageClickListener, which reads this adapter's context and items
 * fields.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.List;
import java.util.Map;

public class LafImageAdapter extends SimpleAdapter {

	Context context;
	List items;
	/**
	 * A single listener instance serves every row and every image slot; it tells the slots apart
	 * by view id.
	 */
	View.OnClickListener imageClickListener = new ImageClickListener(this);

	public LafImageAdapter(Context mContext, List mItems, int resource,
			String[] from, int[] to) {
		super(mContext, mItems, resource, from, to);
		context = mContext;
		items = mItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = super.getView(position, convertView, parent);
		Map map = (Map) items.get(position);
		TextView nickname = (TextView) item.findViewById(R.id.tv_laf_content_reply_nickname);
		// The label stays visible only when the nickName value starts with "昵称". A missing
		// nickName makes the cast value null and throws here.
		if (((String) map.get("nickName")).startsWith("昵称")) {
			nickname.setVisibility(View.VISIBLE);
		} else {
			nickname.setVisibility(View.GONE);
		}
		ImageView image1 = (ImageView) item.findViewById(R.id.iv_laf_content_iamge1);
		ImageView image2 = (ImageView) item.findViewById(R.id.iv_laf_content_iamge2);
		ImageView image3 = (ImageView) item.findViewById(R.id.iv_laf_content_iamge3);
		String path = null;
		// The imageN key decides visibility, while the bitmap comes from the matching imageNpath
		// key, so both keys must be filled for a picture to appear.
		if ((path = (String) map.get("image1")) != null && path.length() > 0) {
			image1.setVisibility(View.VISIBLE);
			// decodeFile runs on the UI thread during each getView call. A missing file yields
			// null, which leaves the view blank.
			image1.setImageBitmap(BitmapFactory.decodeFile((String) map.get("image1path")));
			image1.setOnClickListener(imageClickListener);
		} else
			image1.setVisibility(View.GONE);
		if ((path = (String) map.get("image2")) != null && path.length() > 0) {
			image2.setVisibility(View.VISIBLE);
			image2.setImageBitmap(BitmapFactory.decodeFile((String) map.get("image2path")));
			image2.setOnClickListener(imageClickListener);
		} else
			image2.setVisibility(View.GONE);
		if ((path = (String) map.get("image3")) != null && path.length() > 0) {
			image3.setVisibility(View.VISIBLE);
			image3.setImageBitmap(BitmapFactory.decodeFile((String) map.get("image3path")));
			image3.setOnClickListener(imageClickListener);
		} else
			image3.setVisibility(View.GONE);

		return item;
	}

}
