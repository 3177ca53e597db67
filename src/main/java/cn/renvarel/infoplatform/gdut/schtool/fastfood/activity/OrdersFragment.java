/*
 * Shows the signed-in user's fast-food orders in a list that loads more pages as the user scrolls.
 * Each resume reads the user id and starts a background fetch while the loading dialog is shown.
 * OrdersHandler then dismisses the dialog and acts on a message code: 1 builds the list from
 * orderList, 2 appends a further page, 3 shows the empty text and 4 shows an error toast.
 * Scrolling to the bottom while idle asks for the next page when fewer than totalCount orders are
 * held. The dialog is created in onCreate, before any fetch or onDestroy touches it.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.FastfoodOrderAdapter;

import java.util.List;

public class OrdersFragment extends Fragment implements
		AbsListView.OnScrollListener
{
	/**
	 * Guarded by isAlive checks in loadOrders, so at most one page fetch runs at a time;
	 * loadThread plays the same role for full reloads.
	 */
	private Thread fetchThread;
	ListView ordersListView;
	FastfoodOrderAdapter orderAdapter;
	TextView emptyText;
	Dialog loadingDialog;
	List orderList;
	/**
	 * onScrollStateChanged reads these to decide whether another page exists and which page index
	 * to request.
	 */
	int page = 0, totalCount = 0, pageSize = 0; // 配合分页刷新使用
	String userId;
	String orderListUrl = "http://api.example/index.php/fastfood_c/getOrderList";
	private Thread loadThread;
	private ImageButton titleRightButton;
	Handler handler = new OrdersHandler(OrdersFragment.this);

	/**
	 * If a fetch is still running, no new thread starts, but page and userId are still overwritten
	 * and the dialog is shown again.
	 */
	private void loadOrders(int pageIndex, String userId)
	{
		this.page = pageIndex;
		this.userId = userId;
		loadingDialog.show();

		if (fetchThread == null || !fetchThread.isAlive())
		{
			fetchThread = new FetchListThread(OrdersFragment.this);
			fetchThread.start();
		}
	}

	View.OnClickListener rightButtonClickListener = new OrdersClickListener(OrdersFragment.this);

	final void showOrders(List ordersList) // 显示所有订单
	{
		// getActivity is null once the fragment is detached, so a late reply builds no adapter.
		if (getActivity() != null)
		{
			// A new adapter replaces any earlier rows rather than adding to them.
			orderAdapter = new FastfoodOrderAdapter(ordersList, getActivity());
			ordersListView.setAdapter(orderAdapter);
			ordersListView.setOnScrollListener(this); // 因为要实现分页刷新，所以要加上这句
			ordersListView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}
	}

	private void fetchOrders()
	{
		loadingDialog.show();

		if (loadThread == null || !loadThread.isAlive())
		{
			loadThread = new Thread(new FetchInfoTask(OrdersFragment.this));
			loadThread.start();
		}
	}

	public void showLoading()
	{
		// Built in onCreate, so the dialog exists before onCreateView and every later fetch.
		loadingDialog = LoadingDialogs
				.createLoadingDialog(getActivity());
		loadingDialog.show();
	}

	public void refreshOrders() // 刷新订单页面，用于外部调用
	{
		// Skipped before the first code-1 reply, when no adapter exists yet.
		if (orderAdapter != null && orderAdapter.getCount() > 0)
		{
			orderAdapter.clearItems();
		}

		fetchOrders();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		showLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fastfood_tab4_orders, container,
				false); // false代表不返回根，true代表返回根

		ordersListView = (ListView) v
				.findViewById(R.id.fastfood_orders_listview);
		emptyText = (TextView) v.findViewById(R.id.fastfood_orders_none);
		titleRightButton = (ImageButton) v
				.findViewById(R.id.fastfood_title_orders_right_button_layout);

		titleRightButton.setOnClickListener(rightButtonClickListener);

		return v;
	}

	@Override
	public void onDestroy()
	{
		if (loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		com.e.a.f.b("MainScreen");
	}

	@Override
	public void onResume()
	{
		super.onResume();

		com.e.a.f.a("MainScreen");
		// Read on every resume, so a user change takes effect on the next fetch.
		userId = MyApplication.getInstance().getUserInfo().getUserId();
		fetchOrders();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}

	// 当状态发生变化的时候响应
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (orderList == null || orderList.size() == 0) // 如果数据为0，直接返回
			return;

		// 只在滚动到底之后才加载
		if (scrollState == SCROLL_STATE_IDLE)
		{

			// 获取最后一条显示的数据
			if (view.getLastVisiblePosition() == view.getCount() - 1) // 判断滚动是否到底
			{
				// 显示更多
				Log.e("TestORDERS", "firstData.size()为:" + orderList.size() + "条"
						+ page);
				// If orderList holds more than totalCount, neither branch runs and nothing
				// happens.
				if (orderList.size() < totalCount) // 说明当前有更多的数据需要加载
				{
					// Integer division gives the next page index. For example, 20 orders with
					// pageSize 10 gives page 2, and 25 orders also gives 2. A pageSize of 0 leaves
					// page unchanged and avoids dividing by zero.
					if (pageSize != 0)
						page = orderList.size() / pageSize;

					loadOrders(page, userId);
				}
				else if (orderList.size() == totalCount)
					// 说明已经加载完所有数据了
					Toast.makeText(getActivity(), "已加载完所有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
