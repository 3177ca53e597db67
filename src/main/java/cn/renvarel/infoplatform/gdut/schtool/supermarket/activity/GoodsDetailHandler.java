/*
 * Applies loaded goods-detail data to the screen. Code 7 appends a page of evaluations, code 9
 * shows the goods intro and merchant name and address, and the remaining codes only refresh
 * images.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * 商品详情handler
 */
class GoodsDetailHandler extends Handler {
	
	final GoodsDetailActivity activity;
	
	GoodsDetailHandler(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 7:
			// page advances by one for each batch received, before the batch is added to the list.
			activity.page++;
			List goods = (List) msg.obj;
			activity.evaluations.addAll(goods);
			activity.evaluationAdapter.notifyDataSetChanged();
			break;
		case 9:
			activity.imageAdapter.notifyDataSetChanged();
			// The intro view is made visible only for non-empty text and is never hidden here; its
			// text is set in either case.
			if (activity.goods.intro != null && !"".equals(activity.goods.intro)) {
				activity.introText.setVisibility(View.VISIBLE);
			}
			activity.introText.setText(activity.goods.intro);
			activity.storeNameText.setText(activity.goods.merchantName);
			activity.storeAddressText.setText(activity.goods.merchantAddr);
			break;
		case 10:
			// 10 and 99 only refresh the image pager.
			activity.imageAdapter.notifyDataSetChanged();
			break;
		case 99:
			activity.imageAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
