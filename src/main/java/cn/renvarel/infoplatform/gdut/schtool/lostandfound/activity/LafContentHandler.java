/*
 * Turns the content activity's message codes into UI changes on the handler's thread. 201 binds
 * the parsed floors to the list, 203 clears the reply box and reloads after a reply is sent, and
 * 999 shows a network error toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter.LafImageAdapter;

class LafContentHandler extends Handler {
	private final LafContentAty activity;
	
	LafContentHandler( LafContentAty activity ){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage( Message msg ){
		// Every message ends a pending request, so the loading dialog is closed before any case
		// runs.
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		// Keys of each floor map are paired by position with the row views they fill, so both
		// arrays must keep the same length and order.
		String[] from=new String[]{"floor", "content", "nickName", "time"};
		int[] to=new int[]{R.id.tv_laf_content_floornum,R.id.tv_laf_content_replycontent,
				R.id.tv_laf_content_reply_nickname,R.id.tv_laf_content_reply_time};
		switch( msg.what ){
			case 201:
				if (activity.floors != null) {
					activity.adapter = new LafImageAdapter(activity, activity.floors,R.layout.laf_content_listview_item, from, to);
					activity.contentList.setAdapter( activity.adapter );
				} else {
					Toast.makeText(activity, "列表为空", Toast.LENGTH_SHORT).show();
				}
				break;
			case 203:
				activity.replyEdit.setText("");
				activity.loadContent();
				break;
			case 999:
				Toast.makeText(activity, "网络异常,请检查网络设置或稍后再试", Toast.LENGTH_SHORT ).show();
				break;
		}
	}
}
