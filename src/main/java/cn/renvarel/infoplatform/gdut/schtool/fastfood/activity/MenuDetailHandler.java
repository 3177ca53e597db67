/*
 * Applies the results of Fastfood_menu_detail's worker threads on the main thread, keyed by what.
 * 1 binds the comment adapter, 2 appends a page, 3 reports that no data is left, 4 fills the
 * merchant fields and image, and 5 reports a poor network.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

import java.util.List;

class MenuDetailHandler extends Handler {
	final Fastfood_menu_detail owner;

	MenuDetailHandler(Fastfood_menu_detail mainIn) {
		this.owner = mainIn;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 绑定适配器
			owner.loadingDialog.dismiss();
			owner.bindAdapter();
			break;
		case 2:// 刷新
			owner.loadingDialog.dismiss();
			// Needs commentAdapter, which exists only after a what 1 message has been handled.
			owner.commentAdapter.addItems((List) msg.obj);
			owner.commentAdapter.notifyDataSetChanged();
			owner.footerText.setText("点击加载更多");
			break;
		case 3:// 无数据
			owner.loadingDialog.dismiss();
			Toast.makeText(owner, "所有数据加载完啦!", Toast.LENGTH_SHORT).show();
			break;
		case 4:// 查询商家信息
			// fetchDetail sends 4 only when details has exactly one entry, so index 0 exists.
			ProductInfo info = (ProductInfo) owner.details.get(0);
			owner.addrText.setText(info.getMerchantAddress());
			owner.merchantText.setText(info.getMerchantName());
			String promoImageUrl = info.getPromoImage();
			// The image is requested only for a non-null, non-empty URL; otherwise foodImage is
			// left unchanged.
			if (promoImageUrl != null && !promoImageUrl.isEmpty()) {
				owner.imageLoader.displayImage(info.getPromoImage(), owner.foodImage,
						false);
			}
			break;
		case 5:// 网络不通畅
			Toast.makeText(owner, "当前网络很差!", Toast.LENGTH_SHORT).show();
			break;
		default:
			owner.loadingDialog.dismiss();
			break;
		}
	}
}
