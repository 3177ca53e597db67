/*
 * Handles messages on the main thread for an order list fragment, reading and changing its fields
 * directly: page counter, total, orders, footer and dialogs. Code 3 delivers one page of orders as
 * a map holding "list" and, optionally, "totalNum". The other codes report reload, cancel or urge
 * outcomes with a dialog dismissal and a toast. After every message, including unknown codes, the
 * adapter is told that the data changed.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

import java.util.List;
import java.util.Map;

class OrderListHandler extends Handler {
	
	final OrderListFragment fragment;
	
	OrderListHandler(OrderListFragment f) {
		fragment = f;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Ends both the loading dialog and the pull-to-refresh state before the toast.
		case 99:
			fragment.loadingDialog.dismiss();
			fragment.refreshableView.onReload();
			Toast.makeText(fragment.getActivity(), 
					"JSONBOMB", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			/**
			 * 加载订单列表
			 */
			// A result for another page than the one now wanted (a refresh reset page to 0 while
			// it loaded) is dropped, and the wanted page is asked for again.
			if (msg.arg1 != fragment.page) {
				fragment.loadThread = null;
				fragment.reload();
				break;
			}
			fragment.refreshableView.onReload();
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			//获得订单总数
			if (result.containsKey("totalNum")) {
				// Cast to Integer, so the map must hold totalNum as a boxed Integer.
				fragment.totalCount = (Integer) result.get("totalNum");
			}
			//获得订单列表
			List<Order> list = (List<Order>) result.get("list");
			//判断订单列表
			if (list == null || list.size() == 0) {
				//订单列表为空
				if (fragment.page == 0) {
					fragment.orders.clear();
				}
				fragment.listView.removeFooterView(fragment.loadingFooter);
				fragment.footerAdded = false;
				break;
			}
			//读取正常则刷新
			if (fragment.page == 0) {
				fragment.orders.clear();
			}
			// page counts the pages merged so far, for example 2 after pages 0 and 1. The arg1
			// check above expects the next result to carry that number.
			fragment.page++;
			fragment.orders.addAll(list);
			
			//读取所有则移除底部
			if (fragment.orders.size() == fragment.totalCount) {
				fragment.listView.removeFooterView(fragment.loadingFooter);
				fragment.footerAdded = false;
			}
			break;
		case 4:
			fragment.refreshableView.onReload();
			break;
		case 20:
			/**
			 * 取消订单
			 */
			fragment.loadingDialog.dismiss();
			Toast.makeText(fragment.getActivity(), 
					"取消订单失败，请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case 21:
			/**
			 * 催单
			 */
			fragment.loadingDialog.dismiss();
			Toast.makeText(fragment.getActivity(), 
					"催单成功", Toast.LENGTH_SHORT).show();
			break;
		case 22:
			/**
			 * 催单
			 */
			fragment.loadingDialog.dismiss();
			Toast.makeText(fragment.getActivity(), 
					"催单失败，请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case 19:
			fragment.loadingDialog.dismiss();
			String obj = (String) msg.obj;
			Toast.makeText(fragment.getActivity(), 
					obj, 2000).show();
			break;
		}
		// Runs for every code, so the list redraws even when only a toast was shown.
		fragment.orderAdapter.notifyDataSetChanged();
	}
	
}
