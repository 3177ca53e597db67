/*
 * Updates the store screen from a loaded ProductGroup on code 17. It copies the group's fields
 * into activity.store and then into the text views. Codes 18 and 99 only show a toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.ProductGroup;

/**
 * 商家hanlder
 */
class StoreHandler extends Handler {
	
	final StoreActivity activity;
	
	StoreHandler(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 18:
			Toast.makeText(activity, "咦，再来一遍", 1000).show();
			break;
		case 17:
			// The fields are copied into the store first and the views then read them back from
			// the store, so the two stay in step.
			ProductGroup re = (ProductGroup) msg.obj;
			// A null result leaves every view untouched and the image pager not refreshed.
			if (re != null) {
				activity.store.name = re.name;
				activity.store.code = re.code;
				activity.store.description = re.description;
				activity.store.imageUrl = re.imageUrl;
				
				activity.titleView.setText(activity.store.name);
				// The title and name views both show the store name.
				activity.nameView.setText(activity.store.name);
				activity.phoneView.setText(activity.store.code);
				activity.addressView.setText(activity.store.description);
				activity.introView.setText(activity.store.imageUrl);
				
				activity.imageAdapter.notifyDataSetChanged();
			}
			break;
		case 99:
			Toast.makeText(activity, "BOMB", 1000).show();
			break;
		default:
			break;
		}
	}

}
