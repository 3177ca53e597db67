/*
 * Fills a grid with followed associations, each cell showing the head image and name. getView
 * reuses cells through InterestedViewHolder tags. setItems swaps the backing list without
 * notifying the grid, so callers must call notifyDataSetChanged afterwards for the change to show.
 */
package cn.renvarel.infoplatform.gdut.association.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;

import java.util.ArrayList;

/**
 * 已关注社团适配器
 * 
 */
public class InterestedGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private ImageLoader imageLoader;

	public String getName(int position) {
		return ((Association) items.get(position)).getName();
	}

	public InterestedGridAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.imageLoader = new ImageLoader(context, "association");
	}
	public void setItems(ArrayList items){
		this.items=items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the association's name as a String, not the Association object.
		return this.getName(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterestedViewHolder holder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.association_manage_interested_grid_item, null);
			holder = new InterestedViewHolder(this);
			holder.avatar = (ImageView) view
					.findViewById(R.id.iv_manage_interested_head);
			holder.name = (TextView) view
					.findViewById(R.id.tv_manage_interested_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (InterestedViewHolder) view.getTag();
		}
		// Clearing the drawable keeps a recycled cell from showing the previous association's
		// image while the new one loads.
		holder.avatar.setImageDrawable(null);
		imageLoader.displayImage(((Association) items.get(position)).getHeadUrl(), holder.avatar,false);
		holder.name.setText(((Association) items.get(position)).getName());
		return view;
	}

}
