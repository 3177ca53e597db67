/*
 * Shows newspaper article summaries in a list, with each row holding a thumbnail, title,
 * publisher, release time and browse count. Rows reuse their views through a
 * NewspaperListViewHolder kept in the view's tag. addAll appends new summaries to the caller's
 * list and then refreshes the view.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.model.NewsSummary;

import java.util.ArrayList;

public class NewspaperListAdapter extends BaseAdapter {
	
	private Context context;
	
	private ArrayList items;

	private ImageLoader imageLoader;
	
	public NewspaperListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(context, "newspaper");
	}

	public void addAll(ArrayList items) {
		for(Object temp : items) {
			// Null elements are dropped; the rest are cast to NewsSummary, so an element of
			// another type fails with ClassCastException.
			if (temp!=null) {
				this.items.add((NewsSummary) temp);
			}
		}
		this.notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewspaperListViewHolder holder = null;
		// Inflating and looking up the child views happen only for a fresh row; a recycled row
		// brings its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.newspaper_news_paper_lv_item, null);
			holder = new NewspaperListViewHolder(this);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_news_paper_item_news_thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.tv_news_paper_item_news_title);
			holder.digest = (TextView) convertView.findViewById(R.id.tv_news_paper_item_news_digest);
			holder.releaseTime = (TextView) convertView.findViewById(R.id.tv_news_paper_item_news_release_time);
			holder.browseCount = (TextView) convertView.findViewById(R.id.tv_news_paper_item_news_browse_count);
			convertView.setTag(holder);
		} else {
			holder = (NewspaperListViewHolder) convertView.getTag();
		}
		// The thumbnail is reset first and loaded only when the summary has an image. A recycled
		// row for an article without an image therefore shows the default instead of the previous
		// article's picture.
		holder.thumbnail.setImageResource(R.drawable.newspaper_ic_iv_news_title_image_default);
		if(((NewsSummary)items.get(position)).isHasImage())imageLoader.displayImage(((NewsSummary)items.get(position)).getImageUrl(), holder.thumbnail, false);
		holder.title.setText(((NewsSummary)items.get(position)).getTitle());
		// The view named digest shows the publisher.
		holder.digest.setText(((NewsSummary)items.get(position)).getPublisher());
		holder.releaseTime.setText(((NewsSummary)items.get(position)).getAddTime());
		holder.browseCount.setText(((NewsSummary)items.get(position)).getBrowseCount());
		
		return convertView;
	}

}
