/*
 * Shows a news item's remarks, each with an avatar, name, time, text and thumbs-up count, and
 * handles liking them. Its package-private fields are shared state. UpClickListener sets liked,
 * position and count and clears enabled when a request starts. DetailHandler later reads those
 * fields and calls the count methods, which rewrite the remark's count string and refresh the
 * list.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.thread.ThumbsUpThread;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.model.Remark;

import java.util.ArrayList;
import java.util.List;

public class NewspaperDetailAdapter extends BaseAdapter {
	
	Context context;

	List items;

	private ImageLoader imageLoader;
	
	/*
	 * 顶的事件处理，handler和相关变量
	 */
	ThumbsUpThread thread;
	/**
	 * Up count of the row last tapped, read before the change; the handler adds or subtracts one
	 * from it.
	 */
	int count;
	/**
	 * Down count passed by the handler to increaseTally and decreaseTally.
	 */
	int tally;
	int position;
	boolean liked=false;
	boolean disliked = false;
	/**
	 * Gate for the thumbs-up button: a tap is ignored while this is false, and the handler sets it
	 * back to true.
	 */
	boolean enabled = true;
	@SuppressLint("HandlerLeak")
	Handler handler = new DetailHandler(this);
	

	public NewspaperDetailAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(context, "newspaper");
	}
	
	/*
	 * 点顶后点数增加
	 */
	final void increaseUpCount(int count, int i) {
		((Remark)items.get(i)).setUp(count + 1 + "");
		// The written value is parsed back and clamped at zero, so decreasing from a count of 0
		// gives -1, which is stored as "0". Every count method here runs the same check.
		if (Integer.valueOf(((Remark)items.get(i)).getUp()).intValue() < 0) {
			((Remark)items.get(i)).setUp("0");
		}
		// Makes the list rebuild its rows, so getView shows the new count string.
		this.notifyDataSetChanged();
	}
	
	/*
	 * 取消顶后点数减少
	 */
	final void decreaseUpCount(int count, int i) {
		((Remark)items.get(i)).setUp((count - 1) + "");
		if (Integer.valueOf(((Remark)items.get(i)).getUp()).intValue() < 0) {
			((Remark)items.get(i)).setUp("0");
		}
		this.notifyDataSetChanged();
	}

	final void increaseTally(int count, int i) {
		((Remark)items.get(i)).setDown(count + 1 + "");
		if (Integer.valueOf(((Remark)items.get(i)).getDown()).intValue() < 0) {
			((Remark)items.get(i)).setDown("0");
		}
		this.notifyDataSetChanged();
		
	}

	final void decreaseTally(int count, int i) {
		((Remark)items.get(i)).setDown((count - 1) + "");
		if (Integer.valueOf(((Remark)items.get(i)).getDown()).intValue() < 0) {
			((Remark)items.get(i)).setDown("0");
		}
		this.notifyDataSetChanged();
	}
	
	public void addAll(ArrayList items) {
		for(Object temp : items) {
			// Null entries are skipped; every other element is cast to Remark, so an element of
			// another type throws ClassCastException.
			if (temp!=null) {
				this.items.add((Remark) temp);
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
		DetailViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.newspaper_news_detail_lv_item, null);
			holder = new DetailViewHolder(this);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_news_detail_item_head);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_news_detail_item_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_news_detail_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_news_detail_item_content);
			holder.upLayout = (LinearLayout) convertView.findViewById(R.id.ll_news_detail_item_up);
			holder.upCount = (TextView) convertView.findViewById(R.id.tv_news_detail_item_up_count);
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}
		
		// The default avatar is set before the load is requested, so a reused row doesn't keep the
		// previous remark's photo.
		holder.headImage.setImageResource(R.drawable.newspaper_ic_iv_news_detail_head_default);
		imageLoader.displayImage(((Remark)items.get(position)).getUserPhotos(), holder.headImage, false);
		holder.userName.setText(((Remark)items.get(position)).getUserName());
		holder.time.setText(((Remark)items.get(position)).getAddTime());
		holder.content.setText(((Remark)items.get(position)).getContent());
		holder.upCount.setText(((Remark)items.get(position)).getUp());
		// The thumb shows this row's own liked state, so a recycled row doesn't keep another's.
		((ImageView) holder.upLayout.findViewById(R.id.iv_news_detail_item_up)).setBackgroundResource(
				UpClickListener.likedItems.contains(items.get(position)) ? R.drawable.interaction_ic_thumbs_up_press
						: R.drawable.interaction_ic_thumbs_up);
		// Each bind sets a new listener for this position, replacing the one a recycled view
		// carried from its earlier row.
		holder.upLayout.setOnClickListener(new UpClickListener(this, position));
		
		return convertView;
	}
	
}
