package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.view.animation.Animation;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

/**
 * Finishes a flight: removes the flying image and adds the item to the cart.
 */
class FlyAnimationListener2 implements Animation.AnimationListener {
	final FastfoodMenuAdapter adapter;
	private final ProductInfo item;

	FlyAnimationListener2(FastfoodMenuAdapter adapter) {
		this.adapter = adapter;
		this.item = adapter.selectedItem;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.container.removeAllViews();
		// Adds the item chosen when this flight began, even if a later click has replaced
		// selectedItem since.
		FastfoodCart.addToCart(item.getProductId(), item.getProductName(), item.getPromoPrice(), item.getPriceText(), item.getPromoType());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
