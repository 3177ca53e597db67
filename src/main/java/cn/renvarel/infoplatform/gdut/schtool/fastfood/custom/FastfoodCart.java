/*
 * Keeps one app-wide cart list and the order badge Fastfood.orderTextView in step. The list holds
 * one entry per product id and promo type pair, with its quantity in productSales, and the badge
 * text holds the total unit count. addToCart and removeFromCart read the badge to decide whether
 * the cart is empty, rebuild the matching entry and move the badge by one, while clearCart resets
 * both. The methods are static and synchronized on the class, so they run one at a time.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

import java.util.LinkedList;

public class FastfoodCart {
	
	public static LinkedList<ProductInfo> cart = new LinkedList<ProductInfo>(); //购物车

	public FastfoodCart() {
		super();
	}
	
	//清空购物车
	public static synchronized void clearCart() {
		//清空购物车数组
		cart.clear(); 
		//同时清空订单数Text
		Fastfood.orderTextView.setText("0");  
		Fastfood.orderTextView.setVisibility(View.INVISIBLE);
	}
	

	//购物车中加物品
	public static synchronized void addToCart(int productId, String productName, float promoPrice, String priceText, int promoType) {
		//如果订单文本中无数据，表示未点过任何东西
		if (Fastfood.orderTextView.getText().equals("") || Fastfood.orderTextView.getText().equals("0")) {
			// An empty or "0" badge counts as an empty cart, so the item goes in at index 0 with
			// quantity 1 and the badge becomes 1.
			ProductInfo productItem = new ProductInfo();
			productItem.setProductId(productId);
			productItem.setProductName(productName);
			productItem.setPromoPrice(promoPrice);
			productItem.setPriceText(priceText);
			productItem.setProductSales(1);
			productItem.setPromoType(promoType);
			 
			cart.add(0, productItem);

			Fastfood.orderTextView.setText("1"); 
			Fastfood.orderTextView.setVisibility(View.VISIBLE);
		}else {
			//订单数为数字
			if (Fastfood.orderTextView.getText().toString().matches("[0-9]+")) {
				// A badge that is not all digits leaves cart and badge untouched. The scan below
				// never breaks, so if several entries matched, the last one is the one updated.
				int num = cart.size();
				int searchnum = -1;
				int sales = 0;
				
				for (int i=0; i<num; i++) {
					ProductInfo selectedItem2 = (ProductInfo)cart.get(i);
					if (productId==selectedItem2.getProductId()&&promoType==selectedItem2.getPromoType()) {
						sales = selectedItem2.getProductSales();
						searchnum = i;
					}
				}
				
				// A new object replaces the old entry instead of editing it, so the stored name,
				// prices and text take the values passed in this call.
				ProductInfo productItem = new ProductInfo();
				productItem.setProductId(productId);
				productItem.setProductName(productName);
				productItem.setPromoPrice(promoPrice);
				productItem.setPriceText(priceText);
				productItem.setPromoType(promoType);
				if (searchnum==-1) {
					productItem.setProductSales(1);
					cart.add(num, productItem);
				}else {
					// Example: badge 3, cart [A x2, B x1]; adding A sets A to 3 in place and the
					// badge to 4.
					sales+=1;
					productItem.setProductSales(sales);
					cart.set(searchnum, productItem);
				}
				Fastfood.orderTextView.setVisibility(View.VISIBLE);
				int n = Integer.parseInt(Fastfood.orderTextView.getText().toString());
					n++;
				Fastfood.orderTextView.setText(n+"");
			}
		}
	}

	//购物车中减物品
	public static synchronized void removeFromCart(int productId, String productName, float promoPrice, String priceText, int promoType) {
		if (Fastfood.orderTextView.getText().toString().matches("[0-9]+")) {
			// totalSales is the badge count after taking one unit away. Example: badge 3 gives 2,
			// the matching entry drops by one and the badge shows 2.
			int totalSales = Integer.parseInt(Fastfood.orderTextView.getText().toString())-1;
			if (totalSales>0) {
				int searchnum = -1;
				int sales = 0;

				for (int i=0; i<cart.size(); i++) {
					ProductInfo selectedItem2 = (ProductInfo)cart.get(i);
					if (selectedItem2.getProductId()==productId&&promoType==selectedItem2.getPromoType()) {
						sales = selectedItem2.getProductSales();
						searchnum = i;
					}
				}
				// An entry whose quantity reaches 0 is removed; otherwise it is replaced by a new
				// object with the lower count.
				sales -= 1;
				if (sales>0) {
					ProductInfo productItem = new ProductInfo();
					productItem.setProductId(productId);
					productItem.setProductName(productName);
					productItem.setPriceText(priceText);
					productItem.setPromoPrice(promoPrice);
					productItem.setProductSales(sales);
					productItem.setPromoType(promoType);
					cart.set(searchnum, productItem);
				} else {
					cart.remove(searchnum);
				}
				Fastfood.orderTextView.setText(totalSales+"");
			} else {
				// Badge was 1 or 0, so removing one empties the cart: the whole list is cleared
				// whatever product was passed, and the badge is hidden.
				cart.clear();
				Fastfood.orderTextView.setText("0");  
				Fastfood.orderTextView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
