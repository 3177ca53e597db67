/*
 * Applies the manage list's background results on the UI thread. 301 builds the check-box adapter
 * over the loaded items and wires item clicks. 302 confirms a delete, marks the list changed and
 * reloads it. 999 shows a load error.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter.LafManageAdapter;

class LafManageHandler extends Handler {
	private final LafManageListAty activity;
	
	LafManageHandler( LafManageListAty activity ){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage( Message msg ){
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch( msg.what ){
			case 301:
				// The adapter is kept in checkedState and rebuilt from items on every 301, so each
				// reload replaces the previous adapter.
				activity.checkedState = new LafManageAdapter( activity, activity.items );
				activity.listView.setAdapter(activity.checkedState);
				activity.listView.setOnItemClickListener(activity.itemClickListener);
				Log.i("dxr", activity.LOG_TAG + "set listener success");
				break;
			case 302:
				Toast.makeText(activity,"删除成功", Toast.LENGTH_SHORT ).show();
				activity.changed=true;
				activity.loadList();
				break;
			case 999:
				Toast.makeText(activity,"网络异常,获取数据失败", Toast.LENGTH_SHORT ).show();
				break;
		}
	}
}
