/*
 * Lists shop items page by page with type, area and sort filters, and keeps a bottom bar with the
 * shared basket's item count and price. Users who are not logged in are sent to the login screen,
 * and this one finishes without building its views. Each load runs on a ProductListThread whose
 * replies reach the main handler through a per-load wrapper, so a load replaced by a filter change
 * is ignored. The listed items' num fields mirror the basket quantities, copied over by
 * refreshTotals on each resume and on each cart change the adapter reports.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.MenuAdapter;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.OnCartChangedListener;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.ProductListThread;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is the supermarket menu.
 */
public class MenuActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener, OnCartChangedListener {

	/**
	 * Receives the forwarded replies of list loads; built in the constructor.
	 */
	private Handler handler;

	View personalCenterView, searchButton, basketLayout;

	ListView goodsListView;

	TextView totalNumText, totalPriceText;

	Button basketButton;

	Spinner typeSpinner,areaSpinner,sortSpinner;

	View loadingView;

	MenuAdapter goodsAdapter;

	ArrayAdapter typeAdapter,areaAdapter,sortAdapter;

	DecimalFormat priceFormat;

	Order basket;

	/**
	 * Items on screen, shared with the list adapter; cleared when a load starts from page 0 or a
	 * filter changes.
	 */
	List goods;

	Map categoryMap;

	List types, areas;

	/**
	 * areaIds maps campus id to name, as the search click reads it. Spinner positions are turned
	 * into ids with keyAt, which walks keys in ascending order.
	 */
	SparseArray typeIds, areaIds;

	int typeId, areaId, sortId;

	/**
	 * total is the upper bound checked against goods.size() before another page is loaded.
	 */
	int total, page;

	/**
	 * One past the position of the last visible row, stored by onScroll.
	 */
	int lastVisible;

	Thread loadThread;

	/**
	 * Handler of the latest load; a wrapper that no longer matches this field stops forwarding.
	 */
	Handler loadHandler;

	boolean showAll=true;

	public MenuActivity() {
		super();
		this.handler = new MenuHandler(this);
	}

	/**
	 * The same id-based linear search used for the basket: first match or -1.
	 */
	private int indexOfGoods(GoodsItem goods) {
		int index = -1;
		for (int i = 0; i < basket.goodsList.size(); ++i) {
			GoodsItem temp = (GoodsItem) basket.goodsList.get(i);
			if (temp.id.equals(goods.id)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void bindViews() {
		personalCenterView = findViewById(R.id.rlyt_supermarket_menu_personal_center);
		searchButton = findViewById(R.id.ibtn_supermarket_menu_search);
		goodsListView = (ListView) findViewById(R.id.lv_supermarket_menu_list);
		totalNumText = (TextView) findViewById(R.id.tv_supermarket_menu_total_num);
		totalPriceText = (TextView) findViewById(R.id.tv_supermarket_menu_total_price);
		basketButton = (Button) findViewById(R.id.btn_supermarket_menu_to_basket);
		basketLayout = findViewById(R.id.rlyt_supermarket_menu_to_basket);
		typeSpinner = (Spinner) findViewById(R.id.spinner_supermarket_menu_type);
		areaSpinner = (Spinner) findViewById(R.id.spinner_supermarket_menu_area);
		sortSpinner = (Spinner) findViewById(R.id.spinner_supermarket_menu_sort);
		loadingView = LayoutInflater.from(this).inflate(
				R.layout.loading, null);
	}

	private void initData() {
		priceFormat = new DecimalFormat("##0.0");
		basket = Order.getInstance();
		goods = new ArrayList();
		personalCenterView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		goodsAdapter = new MenuAdapter(this, goods, basket);
		// Adding a footer before setAdapter makes the ListView wrap its adapter so loadGoods can
		// add footers later, which older platform versions reject after setAdapter. It is removed
		// at once so nothing shows until a load starts.
		goodsListView.addFooterView(loadingView);
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.removeFooterView(loadingView);
		goodsListView.setOnItemClickListener(new MenuItemClickListener(this));
		goodsListView.setOnScrollListener(this);
		loadGoods();
	}

	private void refreshTotals(){
		// The basket bar hides when nothing has been picked.
		if (basket.totalNum == 0)
			basketLayout.setVisibility(View.GONE);
		else
			basketLayout.setVisibility(View.VISIBLE);
		// Copies each listed item's quantity from the basket entry with the same id. Items not in
		// the basket keep their current num, which is why onResume zeroes them when the basket is
		// swapped.
		Iterator nodeIterator = goods.iterator();
		while (nodeIterator.hasNext()) {
			GoodsItem goodsItem = (GoodsItem) nodeIterator.next();
			int index = indexOfGoods(goodsItem);
			if (index != -1)
				goodsItem.num = (((GoodsItem) basket.goodsList
						.get(index)).num);
		}
		totalNumText.setText(basket.totalNum + "");
		// For example, a totalPrice of 7.5 shows as ￥7.5 and 12 as ￥12.0.
		totalPriceText.setText("￥"+priceFormat.format(basket.totalPrice));
		goodsAdapter.notifyDataSetChanged();
	}
	
	private void loadGoods() {
		// Does nothing while a load is still running; onItemSelected clears loadThread first to
		// force a new one.
		if (loadThread == null || !loadThread.isAlive()) {
			// Page 0 means a fresh list, so old items are cleared before the request.
			if (page == 0) {
				goods.clear();
				goodsAdapter.notifyDataSetChanged();
			}
			// The loading footer is added only when no footer is present, which avoids duplicates.
			if (goodsListView.getFooterViewsCount() == 0)
				goodsListView.addFooterView(loadingView);
			final Handler target = handler;
			// Created on the main thread, so dispatchMessage runs there and the comparison with
			// loadHandler needs no locking.
			loadHandler = new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					// Replies of a replaced load are dropped.
					if (loadHandler == this)
						target.dispatchMessage(msg);
				}
			};
			// The request gets the current page and filter ids plus showAll, which stays true in
			// this class.
			loadThread = new ProductListThread(this, loadHandler, page, typeId,
					sortId, areaId, showAll);
			loadThread.start();
		}
	}

	@Override
	public void onCartChanged(){
		refreshTotals();
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
		case R.id.rlyt_supermarket_menu_personal_center:
			startActivity(new Intent(this,PersonalCenterActivity.class));
			break;
		case R.id.ibtn_supermarket_menu_search:
			// Search opens only once the area map exists. The two arrays are parallel, so
			// campusNameArray[i] names the campus whose id is campusIdArray[i].
			if(areaIds!=null){
				Intent intent = new Intent(this,SupermaketSearchDialogAty.class);
				String[] campusNameArray = new String[areaIds.size()]; 
				int[] campusIdArray = new int[areaIds.size()];
				for(int i=0;i<areaIds.size();i++){
					campusNameArray[i] = (String)areaIds.valueAt(i);
					campusIdArray[i] = (int) areaIds.keyAt(i);
				}
				intent.putExtra("campusNameArray", campusNameArray);
				intent.putExtra("campusIdArray", campusIdArray);
				startActivity(intent);
			}
			break;
		case R.id.btn_supermarket_menu_to_basket:
			// An empty basket shows a toast; otherwise the basket screen opens with request code
			// 107.
			if (basket.totalNum == 0)
				Toast.makeText(this, "购物篮还是空的...先挑一下吧", Toast.LENGTH_SHORT)
						.show();
			else
				startActivityForResult(new Intent(this, BasketActivity.class),
						107);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login screen receives this class's name under target. Finishing without
		// setContentView leaves every view field and basket null, which is why onDestroy checks
		// basket.
		if(!MyApplication.getInstance().loggedIn){
			Intent intent = new Intent(this, UserLoginAty.class);
			intent.putExtra("target", MenuActivity.class.getName());
			startActivity(intent);
			finish();
		}else{
			setContentView(R.layout.supermarket_menu_aty);
			bindViews();
			initData();
		}
	}

	protected void onDestroy() {
		// basket is null when onCreate took the login path; otherwise the shared order's status is
		// set to -1 as this screen goes away.
		if (basket != null)
			basket.status = -1;
		super.onDestroy();
	}

	public void onItemSelected(AdapterView parent ,View view,int position, long id) {
		switch(parent.getId()){
		case R.id.spinner_supermarket_menu_type:
		case R.id.spinner_supermarket_menu_sort:
		case R.id.spinner_supermarket_menu_area:
			// Any of the three spinners restarts the listing from page 0 with all current
			// selections re-read, not only the one that changed.
			goods.clear();
			goodsAdapter.notifyDataSetChanged();
			// Positions become ids via keyAt: with typeIds keys 3, 7 and 12, position 1 gives
			// typeId 7. Sort uses the raw position.
			typeId = typeIds.keyAt(typeSpinner.getSelectedItemPosition());
			areaId = areaIds.keyAt(areaSpinner.getSelectedItemPosition());
			sortId = sortSpinner.getSelectedItemPosition();
			page = 0;
			// Dropping the old thread lets loadGoods start at once; the old thread's later replies
			// go to a stale wrapper and are ignored.
			loadThread = null;
			loadGoods();
			break;
		}
	}

	public void onNothingSelected(AdapterView view) {
	}

	public void onPause() {
		super.onPause();
		com.e.a.f.b("MenuActivity"/* 页面名 */);
		com.e.a.f.a(this);
	}

	public void onResume() {
		// When the Order singleton was replaced, listed quantities are zeroed so refreshTotals
		// restores only those found in the new basket, and the adapter is pointed at the new
		// basket.
		if (basket != Order.getInstance()) {
			basket = Order.getInstance();
			Iterator nodeIterator = goods.iterator();
			while (nodeIterator.hasNext()) {
				GoodsItem goodsItem1 = (GoodsItem) nodeIterator.next();
				goodsItem1.num = 0;
			}
			goodsAdapter.setCart(basket);
		}
		refreshTotals();
		super.onResume();
		com.e.a.f.a("MenuActivity"/* 页面名 */);
		com.e.a.f.b(this);
	}

	public void onScroll(AbsListView absListView, int firstVisible,
			int visibles, int total) {
		// For example, rows 10 to 17 on screen give firstVisible 10 and visibles 8, so lastVisible
		// is 18. The total parameter shadows the field and is not stored.
		lastVisible = firstVisible + visibles;
	}

	public void onScrollStateChanged(AbsListView absListView, int state) {
		// State 0 is SCROLL_STATE_IDLE. When scrolling stops with the last loaded item on screen,
		// another load starts while fewer than total items are held; otherwise a toast says all
		// items are loaded.
		if (state == 0 && lastVisible == goods.size())
			if (goods.size() < total)
				loadGoods();
			else
				Toast.makeText(this, "已加载完所有商品", Toast.LENGTH_SHORT).show();
	}

}
