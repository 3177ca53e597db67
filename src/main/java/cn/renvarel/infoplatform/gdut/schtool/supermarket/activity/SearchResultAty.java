/*
 * Lists goods matching a keyword for one campus, fetched one page at a time by a ProductListLoader
 * that reports to SearchResultHandler. refreshView copies each matching cart quantity onto the
 * listed goods, zeroes the rest and updates the basket bar and totals. Scrolling to the last row
 * and stopping asks for more goods until totalCount is reached. Only one loader thread runs at a
 * time. On resume the screen closes if Order.getCart() now returns a different object.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.MenuAdapter;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.OnCartChangedListener;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.ProductListLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class SearchResultAty extends Activity implements
		AbsListView.OnScrollListener, OnCartChangedListener {
	
	TextView titleView, totalNumView, totalPriceView;
	ListView menuListView;
	LoadingDialog loadingDialog;
	DecimalFormat priceFormat;
	
	Order cart;
	Thread loadThread;
	
	View basketLayout;
	Button basketButton;
	
	Map filterMap;
	
	List goodsList;
	MenuAdapter goodsAdapter;
	String keyword;
	/**
	 * lastVisibleIndex is one past the last visible row position.
	 */
	int totalCount, page, campusId, lastVisibleIndex;
	
	private Handler handler = new SearchResultHandler(this);
	
	/**
	 * Linear search of cart.items comparing ids with equals; it returns the position or -1.
	 * refreshView calls it once per listed item.
	 */
	private int indexOfGoods(GoodsItem goods) {
		for (int i = 0; i < cart.items.size(); i++) {
			GoodsItem item = (GoodsItem) cart.items.get(i);
			if (item.id.equals(goods.id)) {
				return i;
			}
		}
		return -1;
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(
				R.id.tv_titlebar_module_name);
		menuListView = (ListView) findViewById(
				R.id.lv_supermarket_menu_list);
		totalNumView = (TextView) findViewById(
				R.id.tv_supermarket_menu_total_num);
		totalPriceView = (TextView) findViewById(
				R.id.tv_supermarket_menu_total_price);
		basketButton = (Button) findViewById(
				R.id.btn_supermarket_menu_to_basket);
		basketLayout = findViewById(
				R.id.rlyt_supermarket_menu_to_basket);
	}
	
	private void initData() {
		
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		// Campus 1 is used when the caller passes none.
		campusId = intent.getIntExtra("campusId", 1);
		
		// One decimal place with at least one integer digit; for example, 7 shows as 7.0 and 0.5
		// as 0.5.
		priceFormat = new DecimalFormat("##0.0");
		
		loadingDialog = new LoadingDialog(this);
		
		cart = Order.getCart();
		
		goodsList = new ArrayList();
		// The adapter gets the same list and cart objects, so changes to goodsList appear after
		// notifyDataSetChanged.
		goodsAdapter = new MenuAdapter(this, goodsList, cart);
		menuListView.setAdapter(goodsAdapter);
		menuListView.setOnItemClickListener(new SearchResultItemClickListener(this));
		
		menuListView.setOnScrollListener(this);
		
		// Runs before any goods arrive, so here it only sets the basket bar and totals.
		refreshView();
		
		loadGoods();
		
	}
	
	// Syncs the listed goods' quantities with the cart and updates the totals
	final void refreshView() {
		if (cart.totalNum == 0) {
			basketLayout.setVisibility(View.GONE);
		} else {
			basketLayout.setVisibility(View.VISIBLE);
		}
		
		// Goods not in the cart are reset to a quantity of zero.
		for (ListIterator iter = goodsList.listIterator(); iter.hasNext(); ) {
			GoodsItem goods = (GoodsItem) iter.next();
			int index = indexOfGoods(goods);
			if (index != -1) {
				GoodsItem item = (GoodsItem) cart.items.get(index);
				goods.num = item.num;
			} else {
				goods.num = 0;
			}
		}
		
		totalNumView.setText("" + cart.totalNum);
		totalPriceView.setText("￥" + priceFormat.format(cart.totalPrice));
		goodsAdapter.notifyDataSetChanged();
	}
	
	private void loadGoods() {
		// A new loader starts only when none is running, so repeated scroll events can't launch
		// two fetches at once.
		if (loadThread == null || !loadThread.isAlive()) {
			loadingDialog.show();
			loadThread = new ProductListLoader(this, handler, campusId, page, keyword);
			loadThread.start();
		}
	}
	
	@Override
	public void onCartChanged() {
		refreshView();
	}
	
	public void finishActivity(View view) {
		finish();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supermarket_search_result_aty);
		initViews();
		initData();
	}
	
	@Override
	public void onResume() {
		
		// Compares references. If the global cart has been replaced, this screen's cart no longer
		// matches and the activity finishes.
		if (cart != Order.getCart()) {
			finish();
		}
		
		refreshView();
		
		super.onResume();
		com.e.a.f.a("SearchResultAty");
		com.e.a.f.b(this);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first 5 with 6 visible gives 11, which equals goodsList.size() when the
		// eleventh item is the last one.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
				lastVisibleIndex == goodsList.size()) {
			// With 40 of 40 loaded, the toast shows instead of another fetch.
			if (goodsList.size() < totalCount) {
				loadGoods();
			} else {
				Toast.makeText(this, "已加载完所有商品",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void toBasket(View view) {
		if (cart.totalNum == 0) {
			Toast.makeText(this, "购物篮还是空的...先挑一下吧",
					Toast.LENGTH_SHORT).show();
		} else {
			// When the basket returns, onResume redraws the list and totals from the cart.
			startActivityForResult(
					new Intent(this, BasketActivity.class), 107);
		}
	}
	
}
