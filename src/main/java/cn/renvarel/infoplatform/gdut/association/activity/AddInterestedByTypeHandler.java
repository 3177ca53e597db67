/*
 * Receives the load result for AddInterestedByTypeAty on the main thread. Message 22 carries a map
 * whose assoMap and typeNameList entries become the activity's children and groups; then the
 * adapter is set up and the list shown. Message 23 only closes the loading dialog.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

class AddInterestedByTypeHandler extends Handler {
	
	final AddInterestedByTypeAty activity;
	
	AddInterestedByTypeHandler(AddInterestedByTypeAty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 22: // 数据加载完成
			Map map = (Map) msg.obj;
			activity.children = (Map) map.get("assoMap");
			activity.groups = (ArrayList) map.get("typeNameList");

			activity.setupAdapter();

			activity.classifyView.setVisibility(View.VISIBLE);

			// The dialog may not exist or may already be closed, so it is dismissed only when
			// present and showing.
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}

			break;
		case 23: // 加载失败
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			break;
		}
	}
}
