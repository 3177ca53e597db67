/*
 * Takes the results from MenuInitTask (what 1) and MenuLoadThread (2, with the new products in
 * obj, or 3 when nothing came back). It dismisses the progress dialog for each of them and builds
 * or extends the list.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

class MenuHandler extends Handler {

	final MenuFragment owner;

	MenuHandler(MenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.e("Test", "当前总item为:" + this.owner.totalCount + "条");
		switch (msg.what) {
		case 1:
			this.owner.progressDialog.dismiss();
			// Builds a new adapter over the list that MenuInitTask stored in items.
			this.owner.showItems(this.owner.items);
			break;
		case 2:
			this.owner.progressDialog.dismiss();
			// Appends the extra page to the adapter that the initial load created.
			this.owner.adapter.addItems((List) msg.obj);
			this.owner.adapter.notifyDataSetChanged();
			break;
		case 3:
			this.owner.progressDialog.dismiss();
			break;
		default:
			break;
		}

	}
}
