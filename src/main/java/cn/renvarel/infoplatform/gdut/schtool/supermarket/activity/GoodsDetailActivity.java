/*
 * Shows one item passed in the intent under the key "goods" and lets the user add it to the shared
 * basket. onCreate inflates the layout, bindViews looks up the views, then initData fills the
 * labels, wires the clicks, builds the image banner and comment list on empty lists, and starts
 * two request threads that report back through the handler. A put-in click updates the Order
 * singleton's item list and its running totals. onResume rechecks that singleton and closes the
 * screen if it has been replaced.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.view.CirclePageIndicator;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.BannerPagerAdapter;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.EvaluationAdapter;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.ProductDetailThread;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.ProductRemarkListThread;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情界面
 */

public class GoodsDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Built in the constructor and passed to both request threads, which reply through it.
	 */
	private Handler handler;

	TextView nameText, priceText, introText, totalNumText,
			storeNameText, storeAddressText;

	TextView titleText;
	
	RatingBar ratingBar;

	View backButton, backButton2, storeLayout, putInButton;

	private ViewPager imagePager;

	BannerPagerAdapter imageAdapter;

	EvaluationAdapter evaluationAdapter;

	private CirclePageIndicator indicator;

	ListView evaluationList;

	ScrollView scrollView;

	/**
	 * The shared Order singleton, captured in initData; onResume compares it with the current
	 * instance.
	 */
	Order basket;

	GoodsItem goods;

	int page;

	/**
	 * Backing list of the comment adapter; the adapter holds this same object, so only what is
	 * added to it is shown.
	 */
	List evaluations;

	/**
	 * Each slot keeps the last request thread started, so loadData can skip starting another while
	 * it is alive.
	 */
	private Thread goodsThread;
	private Thread commentThread;

	public GoodsDetailActivity() {
		super();
		this.handler = new GoodsDetailHandler(this);
	}

	/**
	 * Linear search of the basket by id using equals, so a different GoodsItem object with the
	 * same id matches; returns the first matching position or -1. A basket entry with a null id
	 * throws NullPointerException.
	 */
	private int indexOfGoods(GoodsItem goods) {
		int index = -1;
		for (int i = 0; i < basket.goodsList.size(); ++i) {
			if (((GoodsItem) basket.goodsList.get(i)).id
					.equals(goods.id)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void bindViews() {
		backButton2 = findViewById(R.id.ibtn_title_bar_back);
		backButton = findViewById(R.id.rlyt_supermarket_goods_detail_basket);
		scrollView = (ScrollView) findViewById(R.id.svvp_supermarket_goods_detail);
		indicator = (CirclePageIndicator) findViewById(R.id.circle_pageindicator_supermarket_goods_detail);
		imagePager = (ViewPager) findViewById(R.id.viewpager_supermarket_goods_detail_images);
		evaluationList = (ListView) findViewById(R.id.lv_supermarket_goods_detail_eva_list);
		titleText = (TextView) findViewById(R.id.tv_titlebar_module_name);
		nameText = (TextView) findViewById(R.id.tv_supermarket_goods_detail_name);
		priceText = (TextView) findViewById(R.id.tv_supermarket_goods_detail_price);
		introText  = (TextView) findViewById(R.id.tv_supermarket_goods_detail_introdution);
		storeNameText = (TextView) findViewById(R.id.tv_supermarket_goods_detail_store_name);
		storeAddressText = (TextView) findViewById(R.id.tv_supermarket_goods_detail_store_address);
		totalNumText = (TextView) findViewById(R.id.tv_supermarket_goods_detail_total_num);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar_supermarket_goods_detail_avg_credit);
		storeLayout = findViewById(R.id.rlyt_supermarket_goods_detail_store);
		putInButton = findViewById(R.id.btn_supermarket_goods_detail_put_in);
	}

	private void initData() {
		Intent intent = getIntent();
		basket = Order.getInstance();
		// The item must arrive as a Serializable extra; if it is missing, goods is null and the
		// next line throws.
		goods = (GoodsItem) intent.getSerializableExtra("goods");
		// The banner adapter below is given this same list object, so whatever is added to
		// goods.images is what the pager pages over.
		goods.images = new ArrayList();
		backButton2.setOnClickListener(this);
		backButton.setOnClickListener(this);
		putInButton.setOnClickListener(this);
		// Any saleStatus above 1 hides the put-in button, so the item cannot be added from this
		// screen.
		if(goods.saleStatus>1){
			putInButton.setVisibility(View.GONE);
		}
		storeLayout.setOnClickListener(this);
		// One decimal place with at least one integer digit: 3 shows as 3.0 and 12.34 as 12.3.
		DecimalFormat priceFormatter = new DecimalFormat("##0.0");
		scrollView.smoothScrollTo(0, 0);
		titleText.setText(goods.name);
		totalNumText.setText(basket.totalNum + "");
		// The title bar shows the raw name, while this label renders it as HTML.
		nameText.setText(Html.fromHtml(goods.name));
		priceText.setText(priceFormatter.format(goods.price) + "");
		ratingBar.setRating((float) goods.rating);
		indicator.setRadius(7.0f);
		indicator.setSnap(true);
		Resources resources = getResources();
		indicator.setStrokeWidth(0);
		indicator.setPageColor(resources.getColor(R.color.asso_indicator_fill));
		indicator
				.setFillColor(resources.getColor(R.color.asso_basic_blue));
		imageAdapter = new BannerPagerAdapter(this, goods.images);
		imagePager.setAdapter(imageAdapter);
		indicator.setViewPager(imagePager);
		evaluations = new ArrayList();
		evaluationAdapter = new EvaluationAdapter(this, evaluations);
		evaluationList.setAdapter(evaluationAdapter);
		loadData();
	}

	private void loadData() {
		// A request starts only when no earlier one is still running, so repeated calls don't
		// stack threads. Both requests get the shared handler, and the remark request is given the
		// page field, which keeps its default of 0 here.
		if (goodsThread == null || !goodsThread.isAlive()) {
			goodsThread = new ProductRemarkListThread(this, handler, goods.id, page);
			goodsThread.start();
		}
		if (commentThread == null || !commentThread.isAlive()) {
			commentThread = new ProductDetailThread(this, handler, goods);
			commentThread.start();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
		case R.id.rlyt_supermarket_goods_detail_basket:
			// An empty basket only shows a toast; otherwise the basket screen opens.
			if (basket.totalNum == 0)
				Toast.makeText(this, "购物篮还是空的...先挑一下吧", Toast.LENGTH_SHORT)
						.show();
			else
				startActivity(new Intent(this, BasketActivity.class));
			break;
		case R.id.btn_supermarket_goods_detail_put_in:
			// Shows the basket button, which onResume hides again when the basket holds nothing.
			backButton.setVisibility(View.VISIBLE);
			int index = indexOfGoods(goods);
			// When absent, the item object itself is appended, so the second search returns the
			// last position and the increment below lands on this same object.
			if (index == -1) {
				basket.goodsList.add(goods);
				index = indexOfGoods(goods);
			}
			((GoodsItem) basket.goodsList.get(index)).num+=1;
			// totalNum and totalPrice are running sums kept in step with each entry's num: adding
			// an item priced 2.5 whose entry held num 1 gives num 2 and raises totalNum by 1 and
			// totalPrice by 2.5.
			basket.totalNum += 1;
			totalNumText.setText(basket.totalNum + "");
			basket.totalPrice += goods.price;
			break;
		case R.id.rlyt_supermarket_goods_detail_store:
			Intent intent = new Intent(this,StoreActivity.class);
			// The store screen receives the item's merchantId under the key storeId.
			intent.putExtra("storeId", goods.merchantId);
			startActivity(intent);
			break;
		}
	}

	/**
	 * bindViews must run after setContentView and before initData, since initData uses the views
	 * it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supermarket_goods_detail_aty);
		bindViews();
		initData();
	}
	
	@Override
	public void onResume() {
		// If the Order singleton was replaced while this screen was hidden, the screen closes; the
		// lines below still run against the old basket.
		if (basket != Order.getInstance())
			finish();
		if (basket.totalNum == 0)
			backButton.setVisibility(View.GONE);
		else
			backButton.setVisibility(View.VISIBLE);
		super.onResume();
		com.e.a.f.a("GoodsDetailActivity"/* 页面名 */);
		com.e.a.f.b(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("GoodsDetailActivity"/* 页面名 */);
		com.e.a.f.a(this);
	}
}
