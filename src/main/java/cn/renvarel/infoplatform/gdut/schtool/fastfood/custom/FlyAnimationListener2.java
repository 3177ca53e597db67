package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.view.animation.Animation;

/**
 * Finishes a flight: removes the flying image and adds the item to the cart.
 */
class FlyAnimationListener2 implements Animation.AnimationListener {
	final FastfoodMenuAdapter adapter;

	FlyAnimationListener2(FastfoodMenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.container.removeAllViews();
		// Uses selectedItem as it is now, which a later click may have replaced since the flight
		// began.
		FastfoodCart.addToCart(adapter.selectedItem.getProductId(), adapter.selectedItem.getProductName(), adapter.selectedItem.getPromoPrice(), adapter.selectedItem.getPriceText(), adapter.selectedItem.getPromoType());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
