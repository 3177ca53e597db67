/*
 * Runs on the thread whose looper backs the handler and reacts to result codes posted for
 * AddInterestedByNameAty. On code 22 it takes the association map and type-name list out of the
 * message payload, builds an ExpandableListView inside the activity's list layout and calls
 * setupList. On codes 23 and 15 it only closes the loading dialog.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cn.renvarel.infoplatform.gdut.R;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class AddInterestedByNameHandler extends Handler {
	
	final AddInterestedByNameAty activity;
	
	AddInterestedByNameHandler(AddInterestedByNameAty addInterestedByNameAty) {
		activity = addInterestedByNameAty;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// 获取全部社团列表成功
		case 22:
			// The dialog may be absent or already closed, so it is dismissed only when it exists
			// and is showing.
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			// 检索出需要的数据
			Map outHere = (Map) msg.obj;
			// The payload map must hold the keys assoMap and typeNameList.
			activity.childrenMap = (HashMap) outHere.get("assoMap");
			activity.groups = (ArrayList) outHere.get("typeNameList");

			activity.listView = new ExpandableListView(activity);
			activity.listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			activity.listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			activity.listView.setCacheColorHint(0);
			activity.listView.setSelector(R.drawable.lv_item_selector);
			activity.listView.setVerticalScrollBarEnabled(false);
			activity.listLayout.addView(activity.listView);
			
			// setupList runs only after the list view is attached and both data fields are filled.
			activity.setupList();
			break;

		// 获取全部社团列表失败
		case 23:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			break;

		// 发起关注社团操作成功
		case 15:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			break;

		default:
			break;
		}
	}
}
