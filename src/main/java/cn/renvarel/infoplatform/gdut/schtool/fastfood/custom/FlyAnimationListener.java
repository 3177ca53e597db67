package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.view.animation.Animation;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

/**
 * Adds to the cart only when the fly animation ends, the item that adapter.selectedItem held when
 * the flight began.
 */
class FlyAnimationListener implements Animation.AnimationListener{

	final FastfoodPromotionAdapter adapter;
	private final ProductInfo item;
	FlyAnimationListener(FastfoodPromotionAdapter adapter) {
		this.adapter=adapter;
		this.item=adapter.selectedItem;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		//动画结束后更新购物车中数量
		adapter.container.removeAllViews();

		FastfoodCart.addToCart(item.getProductId(), item.getProductName(), item.getPromoPrice(), item.getPriceText(), item.getPromoType());         
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
