package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Caches one row's views for the menu, promotion and review lists. Each adapter fills only the
 * fields of its own row layout and stores the holder as the row's tag.
 */
class MenuViewHolder {

	//菜单列表项控件
	public TextView statusText;
	public TextView nameText;
	public TextView salesText;
	public TextView priceText;
	public TextView campusText;
	public LinearLayout itemLayout;
	public RatingBar ratingBar;
	public Button buyButton;

	//活动列表项控件
	public TextView statusView;
	public TextView foodNameView;
	public TextView campusView;
	public TextView priceView;
	public TextView joinedView;  //已参与人数
	public TextView countdownView;  //活动倒计时
	public TextView merchantView;
	public TextView merchantAddrView;
	public TextView remarksView;
	public ImageView imageView;
	public Button joinButton;

	//评论列表项控件
	public TextView usernameView;
	public TextView remarkView;
	public TextView remarkTimeView;
}
