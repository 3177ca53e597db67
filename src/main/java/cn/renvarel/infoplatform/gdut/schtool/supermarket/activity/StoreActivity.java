/*
 * Shows one merchant's details and image banner, using the id from the "storeId" extra. A
 * ProductGroup is created with only that id and an empty items list. The banner adapter is given
 * that same list object. A MerchantDetailLoader thread receives the group and this activity's
 * handler. The circle page indicator is styled in code and bound to the pager after the adapter is
 * set.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.view.CirclePageIndicator;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.BannerPagerAdapter;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.ProductGroup;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.MerchantDetailLoader;

import java.util.ArrayList;

public class StoreActivity extends Activity {
	
	TextView titleView, nameView, phoneView, addressView, introView;
	View backButton;
	
	BannerPagerAdapter imageAdapter;
	ViewPager imagePager;
	CirclePageIndicator pageIndicator;
	
	Thread loadThread;
	
	/**
	 * Holds the id from the intent; the loader is given this same object.
	 */
	ProductGroup store;
	
	private Handler handler = new StoreHandler(this);
	
	private void initViews() {
		
		backButton = findViewById(R.id.ibtn_title_bar_back);
		
		imagePager = (ViewPager) findViewById(
				R.id.viewpager_supermarket_store_images);
		
		pageIndicator = (CirclePageIndicator) findViewById(
				R.id.circle_pageindicator_supermarket_store);
		
		titleView = (TextView) findViewById(
				R.id.tv_titlebar_module_name);
		
		nameView = (TextView) findViewById(
				R.id.tv_supermarket_store_name);
		
		phoneView = (TextView) findViewById(
				R.id.tv_supermarket_store_phonenumber);
		
		addressView = (TextView) findViewById(
				R.id.tv_supermarket_store_address);
		
		introView = (TextView) findViewById(
				R.id.tv_supermarket_store_introdution);
	}
	
	private void initData() {
		Intent intent = getIntent();
		store = new ProductGroup();
		store.id = intent.getStringExtra("storeId");
		// Created before the adapter so that the adapter and the group share one list object.
		store.items = new ArrayList();
		
		backButton.setOnClickListener(new StoreBackClickListener(this));
		
		pageIndicator.setRadius(7f);
		pageIndicator.setSnap(true);
		
		Resources res = getResources();
		pageIndicator.setStrokeWidth(0f);
		// Unselected and selected dot colours come from app colour resources.
		pageIndicator.setPageColor(res.getColor(R.color.asso_indicator_fill));
		pageIndicator.setFillColor(res.getColor(R.color.asso_basic_blue));
		
		imageAdapter = new BannerPagerAdapter(this, store.items);
		imagePager.setAdapter(imageAdapter);
		// Bound after setAdapter, so the indicator is attached to a pager that already has its
		// adapter.
		pageIndicator.setViewPager(imagePager);
		
		loadStore();
		
	}
	
	private void loadStore() {
		// A new loader starts only when none is running, so a second call while loading does
		// nothing.
		if (loadThread == null || !loadThread.isAlive()) {
			loadThread = new MerchantDetailLoader(this, handler, store);
			loadThread.start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supermarket_store_aty);
		initViews();
		initData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("StoreActivity");
		com.e.a.f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("StoreActivity");
		com.e.a.f.b(this);
	}
	
}
