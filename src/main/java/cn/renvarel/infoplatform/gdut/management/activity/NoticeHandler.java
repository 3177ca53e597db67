/*
 * Receives NoticeLoadThread results on the UI thread, closing the loading dialog first if it is
 * showing. On 701 it binds noticeList to the list view with title and time columns and enables
 * item clicks; on 702 it says there are no notices, and on 999 it reports a load failure.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

/**
 * 取公告处理
 * 
 */
class NoticeHandler extends Handler {

	final NoticeManageAty activity;

	NoticeHandler(NoticeManageAty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 701:
			Log.i("mgmt", NoticeManageAty.TAG + "get notice success");
			// The adapter reads the same noticeList the load thread filled, mapping notice_title
			// and publish_time to the row's two text views.
			activity.adapter = new SimpleAdapter(
					activity, activity.noticeList,
					R.layout.notice_listview_item, new String[] {
							"notice_title", "publish_time" }, new int[] {
							R.id.tv_notice_title, R.id.tv_notice_time });
			activity.noticeListView.setAdapter(activity.adapter);
			activity.noticeListView
					.setOnItemClickListener(new NoticeItemClickListener(
							activity));
			break;
		case 702:
			Toast.makeText(activity, "亲,暂时没有公告哦", Toast.LENGTH_SHORT)
					.show();
			break;
		case 999:
			Toast.makeText(activity, "获取公告失败,请检查网络设置后稍后再试",
					Toast.LENGTH_SHORT).show();

			break;

		}
	}
}
