/*
 * Handles a join click on a promotion row. It reads the row's ProductInfo from the button tag into
 * the adapter's selectedItem, then checks, in order, that the status is not 2 (ended), that a user
 * id is set, and that promoAllow is 1. The first failed check shows a short toast; passing all
 * three starts the fly animation from the button toward the order badge.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

class PromotionJoinClickListener implements View.OnClickListener{

	final FastfoodPromotionAdapter adapter;
	
	PromotionJoinClickListener(FastfoodPromotionAdapter adapter) {
		this.adapter=adapter;
	}
	
	@Override
	public void onClick(View view) {

		//点击事件
		adapter.selectedItem = (ProductInfo) view.getTag(R.id.tag_promotions_first);
		//活动进行中
		if(adapter.selectedItem.getStatus()!=2){
			if(!MyApplication.getInstance().getUserInfo().getUserId().equals("")){
				//符合参加条件
				if(adapter.selectedItem.getPromoAllow()==1){
					//view 加特效
					int[] location = new int[2];
					// Window coordinates, the same kind flyToCart reads for the badge.
					view.getLocationInWindow(location);  //点击的按钮的位置
					adapter.flyImage = new ImageView(adapter.context);  //整个销量图标飞动画
					adapter.flyImage.setImageResource(R.drawable.fastfood_sign);
					adapter.flyToCart(adapter.flyImage, location,Fastfood.orderTextView); //从view上面飞出来

				}else{
					Toast toast = Toast.makeText(adapter.context, "亲,你还不符合参加该活动哦", Toast.LENGTH_SHORT);
					toast.show();
				}
			
			}else{
				Toast toast = Toast.makeText(adapter.context, "未注册,不能参加活动哦", Toast.LENGTH_SHORT);
				toast.show();
			}
		}else {
			Toast toast = Toast.makeText(adapter.context, "该活动今天已结束", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
