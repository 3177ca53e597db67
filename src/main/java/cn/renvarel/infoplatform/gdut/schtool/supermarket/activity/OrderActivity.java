/*
 * Shows the user's orders in five paged lists, each an OrderListFragment created with its index as
 * a string. The user switches lists by tapping one of five tab views or by paging. Tab clicks go
 * through selectTab, which moves the pager only when the index differs from currentTab. An order
 * action opens the evaluation screen, and an OK result for request 106 or 108 refreshes the
 * fragment at currentTab.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.FragmentListAdapter;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.OrderActionListener;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.ui.TabHighlightListener;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends FragmentActivity implements OrderActionListener {
	
	View backButton;

	/**
	 * Five tab views; a tab's position in this array equals its pager page and fragment index.
	 */
	ViewGroup[] tabs;	
	
	ViewPager pager;
	
	FragmentListAdapter pagerAdapter;
	
	List fragments;
	
	/**
	 * currentTab is the page this class last moved the pager to; selectedTab is the index of the
	 * last tapped tab.
	 */
	int currentTab=0;
	
	int selectedTab =0;
	
	String userId;
	
	int pendingCount=0;
	@SuppressWarnings("unused")
	int receivedCount=0;
	@SuppressWarnings("unused")
	int deliveredCount=0;
	@SuppressWarnings("unused")
	int cancelledCount=0;
	
	private void bindViews(){
		backButton  = (View) findViewById(R.id.ibtn_title_bar_back);
		tabs = new ViewGroup[5];
		tabs[0] = (ViewGroup) findViewById(R.id.tab_supermarket_order_1);
		tabs[1] = (ViewGroup) findViewById(R.id.tab_supermarket_order_2);
		tabs[2] = (ViewGroup) findViewById(R.id.tab_supermarket_order_3);
		tabs[3] = (ViewGroup) findViewById(R.id.tab_supermarket_order_4);
		tabs[4] = (ViewGroup) findViewById(R.id.tab_supermarket_order_5);
		pager = (ViewPager) findViewById(R.id.vp_supermarket_order);
	}
	
	/**
	 * A view not in tabs leaves selectedTab at its previous value, so nothing changes. Tapping tab
	 * 3 while on page 0 pages to 3 and sets currentTab to 3.
	 */
	void selectTab(View tab){
		int tabCount = 5;
        for (int i = 0; i < tabCount; i++) {
            if (tabs[i] == tab){
               selectedTab= i;
            }
        }
        if (currentTab != selectedTab) {
			pager.setCurrentItem(selectedTab);
			currentTab = selectedTab;
		}
	}

	private void initData() {
		userId = MyApplication.getInstance().getUserInfo().getUserId();
		backButton.setOnClickListener(new OrderBackClickListener(this));
		OrderTabClickListener tabClickListener = new OrderTabClickListener(this);
		for(ViewGroup tab:tabs){
			tab.setOnClickListener(tabClickListener);
		}
		fragments = new ArrayList();
		for(int i=0;i<5;i++){
			Fragment orderListFragment = OrderListFragment.newInstance(i+"");
			fragments.add(orderListFragment);
		}
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
		// A limit of 4 keeps the other four pages alive beside the shown one, so no order list is
		// torn down when paging.
		pager.setOffscreenPageLimit(4);
        pager.setAdapter(pagerAdapter);
        // The two ints are passed by value, so the listener gets copies; currentTab here changes
        // only through selectTab.
        TabHighlightListener tabHighlightListener = new TabHighlightListener(this, tabs, fragments,
				currentTab, selectedTab); 
		pager.setOnPageChangeListener(tabHighlightListener);
		pager.setCurrentItem(0);
	}
	
	@Override
	public void onOrderAction(Order order) {
		Intent intent = new Intent(this,EvaluationEditActivity.class);
		intent.putExtra("order", order);
		// Request 106 makes onActivityResult refresh the current list after an OK result.
		startActivityForResult(intent, 106);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode:"+requestCode+" resultCode:"+resultCode);
		switch(requestCode){
		case 106:
			if(resultCode==Activity.RESULT_OK){
				((OrderListFragment) fragments.get(currentTab)).refresh();
			}
			break;
		case 108:
			if(resultCode==Activity.RESULT_OK){
				((OrderListFragment) fragments.get(currentTab)).refresh();
			}
			break;
		default:break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supermarket_order_aty);
        bindViews();
        initData();
    }
    
    @Override
	public void onPause() {
		super.onPause();
        com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
        com.e.a.f.b(this);
	}
}
