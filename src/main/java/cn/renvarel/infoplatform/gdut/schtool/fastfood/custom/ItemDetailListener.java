/*
 * Opens the product detail screen when a menu row is tapped. It reads the product stored on the
 * row layout under tag_menu_first and records it as the adapter's selectedItem. It passes the
 * product's id, name, price text, sales and rating as extras.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood_menu_detail;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

class ItemDetailListener implements View.OnClickListener {
	final FastfoodMenuAdapter adapter;

	ItemDetailListener(FastfoodMenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Overwriting the shared selectedItem here also changes what the next flight's listener
		// captures.
		adapter.selectedItem = (ProductInfo) v
				.getTag(R.id.tag_menu_first);
		Intent iDetail = new Intent(adapter.context, Fastfood_menu_detail.class);
		iDetail.putExtra("productID", adapter.selectedItem.getProductId());
		iDetail.putExtra("foodname", adapter.selectedItem.getProductName());
		iDetail.putExtra("foodprice", adapter.selectedItem.getPriceText());
		iDetail.putExtra("foodsales", adapter.selectedItem.getProductSales());
		iDetail.putExtra("rating", adapter.selectedItem.getEvaluate());
		Fastfood.instance.startActivity(iDetail);
	}
}
