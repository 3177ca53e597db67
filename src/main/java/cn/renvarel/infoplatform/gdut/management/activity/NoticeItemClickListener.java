/*
 * Opens NoticeDetailAty for a tapped notice, passing its notice_url as "url" and its title as
 * "notice_title" in the intent extras.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 公告列表点击监听
 * 
 */
class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final NoticeManageAty activity;

	NoticeItemClickListener(NoticeManageAty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position indexes noticeList directly because NoticeHandler builds the adapter from that
		// same list; the raw Map casts rely on each entry being the String map NoticeLoadThread
		// adds.
		String url = (String) ((Map) activity.noticeList.get(position)).get("notice_url");
		String notice_title = (String) ((Map) activity.noticeList.get(position)).get(
				"notice_title");
		Intent intent = new Intent(activity, NoticeDetailAty.class);
		intent.putExtra("url", url);
		intent.putExtra("notice_title", notice_title);
		activity.startActivity(intent);
	}

}
