/*
 * Handles the buy button on a menu row. It reads the product stored on the button under
 * tag_menu_second. If the product's status is not 2, it flies a marker image from the button to
 * the order counter; status 2 only shows a sold-out toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

class AddToCartListener implements View.OnClickListener {
	final FastfoodMenuAdapter adapter;

	AddToCartListener(FastfoodMenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// selectedItem must be set before flyToTarget runs, because the animation listener built
		// there captures it.
		adapter.selectedItem = (ProductInfo) v
				.getTag(R.id.tag_menu_second);
		if (adapter.selectedItem.getStatus() != 2) {
			int[] location = new int[2];
			// These are window coordinates of the clicked button, used as the flight's start
			// point.
			v.getLocationInWindow(location);
			adapter.flyingImage = new ImageView(adapter.context);
			adapter.flyingImage
					.setImageResource(R.drawable.fastfood_sign); // 设置飞行图片
			// Nothing is added yet; FlyAnimationListener2 adds this selectedItem once the flight ends.
			adapter.flyToTarget(adapter.flyingImage, location,
					Fastfood.orderTextView); // 开始执行动画
		} else {
			Toast.makeText(adapter.context, "快餐已售罄!", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
