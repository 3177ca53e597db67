package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/**
 * 宵夜超市个人中心：当前用户、我的订单、配送地址。
 */
public class PersonalCenterActivity extends Activity implements View.OnClickListener {

	View backButton, ordersLayout, distributionLayout;

	TextView titleView, userView;

	private void bindViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		titleView = (TextView) findViewById(R.id.tv_titlebar_module_name);
		userView = (TextView) findViewById(R.id.tv_supermarket_personal_center_user);
		ordersLayout = findViewById(R.id.rlyt_supermarket_personal_center_orders);
		distributionLayout = findViewById(R.id.rlyt_supermarket_personal_center_distribution);
	}

	private void initData() {
		titleView.setText("个人中心");
		userView.setText(MyApplication.getInstance().getUserInfo().getNickname());
		backButton.setOnClickListener(this);
		ordersLayout.setOnClickListener(this);
		distributionLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
		case R.id.rlyt_supermarket_personal_center_orders:
			startActivity(new Intent(this, OrderActivity.class));
			break;
		case R.id.rlyt_supermarket_personal_center_distribution:
			startActivity(new Intent(this, DistributionChooseActivity.class));
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supermarket_personal_center_aty);
		bindViews();
		initData();
	}

	public void onPause() {
		super.onPause();
		com.e.a.f.b("PersonalCenterActivity");
		com.e.a.f.a(this);
	}

	public void onResume() {
		super.onResume();
		com.e.a.f.a("PersonalCenterActivity");
		com.e.a.f.b(this);
	}

}
