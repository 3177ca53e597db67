/*
 * Turns the promotion workers' message codes into UI updates: 1 builds the adapter from the first
 * page, 2 appends the page in obj, 3 says everything is loaded and 4 says there are no promotions.
 * The progress dialog is dismissed for every code.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

class PromotionsHandler extends Handler {
	final PromotionsFragment fragment;

	PromotionsHandler(PromotionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.fragment.progressDialog.dismiss();
			this.fragment.setupAdapter();
			break;
		case 2:
			this.fragment.progressDialog.dismiss();
			this.fragment.adapter.addItems((List) msg.obj);
			this.fragment.adapter.notifyDataSetChanged();
			break;
		case 3:
			this.fragment.progressDialog.dismiss();
			Toast.makeText(this.fragment.getActivity(), "所有数据加载完啦!", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			this.fragment.progressDialog.dismiss();
			Toast.makeText(this.fragment.getActivity(), "暂时没有活动!", Toast.LENGTH_SHORT).show();
			break;
		default:
			this.fragment.progressDialog.dismiss();
		}

	}
}
