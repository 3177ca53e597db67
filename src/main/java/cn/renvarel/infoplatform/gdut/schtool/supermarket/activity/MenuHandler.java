/*
 * Applies goods-list responses to the menu screen. On code 1 it stores the category map and, while
 * showAll is set, builds the type, sort and area spinners once. It then reads the total and
 * replaces, appends to or clears the goods list, advancing page after each non-null batch. Code 2
 * shows a network error toast. The footer loading view is removed before any message is handled.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品列表handler
 */
class MenuHandler extends Handler {
	
	final MenuActivity activity;
	
	MenuHandler(MenuActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Removed for every message, so the footer also disappears after an error or an unknown
		// code.
		activity.goodsListView.removeFooterView(activity.loadingView);
		switch (msg.what) {
		case 1:
			activity.categoryMap = (Map<String, Object>) msg.obj;
			// showAll works as a one-shot flag: the spinners are built on the first load only, and
			// later loads reuse them.
			if (activity.showAll) {
				activity.showAll = false;
				activity.types = new ArrayList<String>();
				activity.typeIds = (SparseArray<String>) activity.categoryMap.get("cat");
				// Options follow the SparseArray's ascending key order, so option i matches
				// typeIds.keyAt(i).
				for (int i = 0; i < activity.typeIds.size(); i++) {
					activity.types.add((String) activity.typeIds.valueAt(i));
				}
				
				activity.areas = new ArrayList<String>();
				activity.areaIds = (SparseArray<String>) activity.categoryMap.get("campus");
				for (int i = 0; i < activity.areaIds.size(); i++) {
					activity.areas.add((String) activity.areaIds.valueAt(i));
				}
				
				activity.typeAdapter = new ArrayAdapter<String>(activity,
						android.R.layout.simple_spinner_item, activity.types);
				// Built from the supermarket_sort_method string array rather than from the map's
				// data.
				activity.areaAdapter = ArrayAdapter.createFromResource(activity, R.array.supermarket_sort_method,
						android.R.layout.simple_spinner_item);
				activity.sortAdapter = new ArrayAdapter<String>(activity,
						android.R.layout.simple_spinner_item, activity.areas);
				
				activity.typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				activity.typeSpinner.setAdapter(activity.typeAdapter);
				activity.sortSpinner.setAdapter(activity.areaAdapter);
				activity.areaSpinner.setAdapter(activity.sortAdapter);
				
				// Each spinner starts on its first option; the listeners are attached only after
				// that.
				activity.typeSpinner.setSelection(0, true);
				activity.sortSpinner.setSelection(0, true);
				activity.areaSpinner.setSelection(0, true);
				
				activity.typeSpinner.setOnItemSelectedListener(activity);
				activity.sortSpinner.setOnItemSelectedListener(activity);
				activity.areaSpinner.setOnItemSelectedListener(activity);
			}
			// The cast unboxes to int, so a missing "totalNum" throws NullPointerException.
			activity.total = (Integer) activity.categoryMap.get("totalNum");
			List goods = (List) activity.categoryMap.get("list");
			// A null list clears what is shown and leaves page unchanged.
			if (goods == null) {
				activity.goods.clear();
				activity.goodsAdapter.notifyDataSetChanged();
				Toast.makeText(activity, "木有这类商品哦", Toast.LENGTH_SHORT).show();
			} else {
				// At page 0 the batch replaces the old list, and later pages are appended. For
				// example, a first batch of 10 shows 10 items and sets page to 1, then the next 10
				// make 20 and set page to 2.
				if (activity.page == 0) {
					activity.goods.clear();
					activity.goods.addAll(goods);
				} else {
					activity.goods.addAll(goods);
				}
				activity.page++;
				activity.goodsAdapter.notifyDataSetChanged();
			}
			break;
		case 2:
			Toast.makeText(activity, "获取商品列表失败，请检查网络或稍后重试", 1000).show();
			break;
		default:
			break;
		}
	}

}
