package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.view.animation.Animation;

/**
 * Adds to the cart only when the fly animation ends, using adapter.selectedItem as it is at that
 * moment.
 */
class FlyAnimationListener implements Animation.AnimationListener{

	final FastfoodPromotionAdapter adapter;
	FlyAnimationListener(FastfoodPromotionAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		//动画结束后更新购物车中数量
		adapter.container.removeAllViews();

		FastfoodCart.addToCart(adapter.selectedItem.getProductId(), adapter.selectedItem.getProductName(), adapter.selectedItem.getPromoPrice(), adapter.selectedItem.getPriceText(), adapter.selectedItem.getPromoType());         
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
