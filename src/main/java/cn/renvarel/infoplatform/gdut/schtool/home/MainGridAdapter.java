/*
 * Supplies the thirteen rows of the home list from three parallel arrays indexed by position:
 * Chinese title, icon and English title, which must keep the same length and order as
 * MainFragment's activity class array. getView reuses convertView when given and fills it per
 * position; infoText, pushed in by MainHandler through setInfoText, decorates only row 0.
 */
package cn.renvarel.infoplatform.gdut.schtool.home;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

/**
 * 外部表调用adapter
 */
public class MainGridAdapter extends BaseAdapter {

	static final String logTag = MainGridAdapter.class.getSimpleName() + "--";
	final String[] titles = { "宵夜超市", "课程表", "教务系统", "图书馆",
			"校内新闻", "工大校报", "新生指南", "失物招领", "教材互借", "兼职就业", "实时公交",
			"快递查询", "校内地图" };
	final int[] icons = { R.drawable.schtool_fastfood_v2,
			R.drawable.schtool_timetable_v2, R.drawable.schtool_teachmanage_v2,
			R.drawable.schtool_library_v2, R.drawable.schtool_news_v2,
			R.drawable.schtool_newspaper_v2,R.drawable.schtool_entrance_v2, R.drawable.schtool_laf_v2,
			R.drawable.schtool_usedbook_v2, R.drawable.schtool_job_v2,
			R.drawable.schtool_bus_v2, R.drawable.schtool_express_v2,
			R.drawable.schtool_map_v2 };
	final String[] englishTitles = { "Night Snack", "Syllabus",
			"Educational Administration System", "Library", "School News",
			"University Newspaper","Freshman Guide", "Lost & Found", "Used Book",
			"Part Time & Careers", "Real Time Bus", "Express", "Map" };
	Context context;
	String infoText;

	public MainGridAdapter(Context context, String infoText) {
		super();
		this.context = context;
		this.infoText = infoText;
	}

	/**
	 * Does not refresh the list itself; the caller must then call notifyDataSetChanged, as
	 * MainHandler does.
	 */
	public void setInfoText(String info) {
		this.infoText = info;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows arrive already filled for another position, so every field below is set on
		// each call, not only after inflating.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.schtool_main_lv_item,
					parent, false);
		}

		ImageView image = (ImageView) convertView
				.findViewById(R.id.iv_schtool_lv_item);
		TextView text = (TextView) convertView
				.findViewById(R.id.tv_schtool_lv_item);
		TextView textEn = (TextView) convertView
				.findViewById(R.id.tv_schtool_lv_item_en);
		View view = (View) convertView.findViewById(R.id.item_bottomline);
		image.setImageResource(icons[position]);
		/* 第一项（宵夜超市）后面显示活动信息 */
		if (position == 0 && infoText != null && infoText.length() < 50) {
			// The info text is appended raw and parsed as HTML, so tags in it render; a text of 50
			// characters or more, e.g. length 50, falls back to the plain title.
			String temp = titles[position] + infoText;
			text.setText(Html.fromHtml(temp));
		} else {
			text.setText(titles[position]);
		}
		textEn.setText(englishTitles[position]);


		// Bottom divider shows after every third row: positions 2, 5, 8 and 11 show it, the rest
		// are INVISIBLE, which keeps row height unchanged.
		if ((position + 1) % 3 == 0) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
