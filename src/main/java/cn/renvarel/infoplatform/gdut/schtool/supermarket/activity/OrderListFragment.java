/*
 * Shows a paged list of the current user's orders for one status, which is passed as a string to
 * newInstance and stored as an int argument. onCreateView inflates the views and adds the loading
 * footer, then setupViews wires the adapter, pull-to-refresh and scrolling. onResume calls reload,
 * which restarts from page 0. Loads run on at most one OrderListThread at a time and report to
 * OrderListHandler. Stopping a scroll on the footer loads more while orders.size() is below
 * totalCount; otherwise it removes the footer.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.view.RefreshableView;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.OrderAdapter;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.OrderListThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own scroll listener, so onScroll can record the index that onScrollStateChanged
 * compares against the adapter count.
 */
public class OrderListFragment extends Fragment implements AbsListView.OnScrollListener {

    RefreshableView refreshableView;
    // 订单列表
    ListView listView;

    LoadingDialog loadingDialog;

    // 当前用户id
    String userId;

    public OrderAdapter orderAdapter;
    /**
     * This list object is handed to OrderAdapter in setupViews. refresh clears it and then
     * notifies the adapter.
     */
    List orders;
    /**
     * Holds the single loader thread; loadOrders replaces it only when it is null or finished.
     */
    Thread loadThread;

    /* 订单总数 */
    int totalCount = 0;
    /* 当前页数 */
    int page = 0;
    int status = 0;

    /**
     * Holds the index one past the last visible row, counting the footer row.
     */
    int lastVisibleIndex = 0;

    // 列表底部的加载进度条
    View loadingFooter;
    /**
     * Tracks whether loadingFooter is attached. refresh uses it to decide whether to clear the
     * rows first.
     */
    boolean footerAdded = false;
    boolean pendingRefresh = true;

    public static OrderListFragment newInstance(String status) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        // Integer.valueOf throws NumberFormatException for a non-numeric status string.
        args.putInt("status", Integer.valueOf(status));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created during field initialization, so the handler exists before setupViews passes it to
     * the adapter and the loader threads.
     */
    private Handler handler = new OrderListHandler(this);

    private void setupViews() {
        // 当前用户id
        userId = MyApplication.getInstance().getUserInfo().getUserNo();

        orders = new ArrayList(); // 订单列表
        loadingDialog = new LoadingDialog(getActivity(), "正在处理...");

        orderAdapter = new OrderAdapter(getActivity(), handler, orders, loadingDialog); // 订单列表适配器
        // status + 500 is the key given to RefreshableView, so fragments with different statuses
        // pass different keys; for example, status 2 gives 502.
        refreshableView.setOnRefreshListener(new ReloadCallback(this),
                status+500); // 设置下拉刷新更新方法

        listView.setAdapter(orderAdapter); // 设置订单列表的适配器
        listView.setOnItemClickListener(new OrderItemClickListener(this)); // 设置订单列表的点击监听器
        listView.setOnScrollListener(this); // 订单列表的拉动监听器
    }

    private void loadOrders() { // 加载订单
        // A call while a load is running is dropped, not queued. refresh and reload still reset
        // page to 0 even when their load is dropped.
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new OrderListThread(getActivity(), handler, userId, page, status); // 启动订单列表加载线程
            loadThread.start();
        }
    }

    public void refresh() { // 刷新订单
        // With the footer absent, meaning every order was loaded, refresh clears the rows and
        // re-adds the footer. With the footer present, the current rows stay in this method.
        if (!footerAdded) {
            // 未显示加载条时，先清空列表
            orders.clear();
            orderAdapter.notifyDataSetChanged();

            // 重新显示加载条
            footerAdded = true;
            listView.addFooterView(loadingFooter); // 添加进listview的footer,也就是列表的最低点
        }
        page = 0;
        loadOrders();
    }

    /**
     * Unlike refresh, keeps the current rows and only restarts from page 0, re-adding the footer
     * if it was removed.
     */
    public void reload() { // 重载订单
        // This checks the ListView's footer count directly rather than reading footerAdded.
        if (listView.getFooterViewsCount() == 0) {
            footerAdded = true;
            listView.addFooterView(loadingFooter);
        }
        page = 0;
        loadOrders();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was created through newInstance, and this
        // line would then throw.
        status = getArguments().getInt("status");
        Log.i("OrderFragment" + status, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("OrderFragment" + status, "onCreateView");
        View view = inflater.inflate(R.layout.supermarket_order_listview, container, false);

        refreshableView = (RefreshableView) view
                .findViewById(R.id.refreshable_view);

        listView = (ListView) view.findViewById(R.id.lv_supermarket_order_list); // 订单列表
        // The footer is added before setupViews calls setAdapter, which older Android versions
        // require for footer views.
        loadingFooter = inflater.inflate(R.layout.loading, null); // 正在加载进度条
        listView.addFooterView(loadingFooter);
        footerAdded = true;

        setupViews();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("OrderFragment" + status, "onPause");
        // 页面统计
        com.e.a.f.b("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("OrderFragment" + status, "onResume");
        // Runs on every resume, including the first one after onCreateView, so each return to the
        // list reloads page 0.
        reload();
        // 页面统计
        com.e.a.f.a("MainScreen");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first visible row 10 with 5 rows visible gives 15.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, 20 loaded orders plus the footer means lastVisibleIndex must reach 21. Once
        // the footer is removed, the index can never exceed the adapter count, so bottom loading
        // stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == orderAdapter.getCount() + 1) {
            // 滑动到最底部
            // orderAdapter.getCount()+1包括已经加载的和FooterView(也就是正在加载的进度条)
            if (orders.size() < totalCount) {
                // 判断是否已经加载全部数据
                loadOrders();
            } else {
                Toast.makeText(getActivity(), "已加载完所有订单", Toast.LENGTH_SHORT).show();
                // Removing the footer blocks further bottom loads until refresh or reload adds it
                // back.
                listView.removeFooterView(loadingFooter);
                footerAdded = false;
            }
        }
    }

}
