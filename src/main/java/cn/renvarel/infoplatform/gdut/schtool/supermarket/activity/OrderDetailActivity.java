/*
 * Shows one order passed in the intent under the "order" extra: its placing time, goods and
 * quantity, plus a status label and action buttons chosen by updateButtons. An OrderDetailLoader
 * thread, started with this activity's handler, fetches the order again while a loading dialog is
 * up. When a screen opened with request 106 returns RESULT_OK, the order is marked evaluated and
 * the buttons are redrawn. The order is then fetched again and RESULT_OK is passed on to this
 * activity's own caller.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.OrderDetailLoader;

public class OrderDetailActivity extends Activity {
	
	View backButton, cancelButton, ratingsLayout;
	Button operateButton;
	TextView placingTimeView, bookingTimeView, addressView,
			telephoneView, statusView, goodsNameView, goodsNumView;
	RatingBar goodsRating, speedRating, attitudeRating;
	
	LoadingDialog loadingDialog, processingDialog;
	
	Order order;
	
	/**
	 * Only statusThread is assigned in this class; it holds the most recently started loader.
	 */
	Thread cancelThread, operateThread, statusThread;
	
	Handler handler = new OrderDetailHandler(this);
	
	private void initViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		
		placingTimeView = (TextView) findViewById(
				R.id.tv_supermarket_order_detail_placingtime);
		
		bookingTimeView = (TextView) findViewById(
				R.id.tv_supermarket_order_detail_bookingtime);
		
		addressView = (TextView) findViewById(
				R.id.tv_supermarket_order_detail_to_address);
		
		telephoneView = (TextView) findViewById(
				R.id.tv_supermarket_order_detail_to_telephone);
		
		statusView = (TextView) findViewById(
				R.id.tv_supermarket_order_detail_status);
		
		goodsNameView = (TextView) findViewById(
				R.id.tv_supermarket_order_detail_goods_name);
		
		goodsNumView = (TextView) findViewById(
				R.id.tv_supermarket_order_detail_goods_num);
		
		operateButton = (Button) findViewById(
				R.id.btn_supermarket_order_detail_operate);
		
		cancelButton = findViewById(
				R.id.btn_supermarket_order_detail_cancel);
		
		goodsRating = (RatingBar) findViewById(
				R.id.rb_supermarket_order_detail_goods_credit);
		
		speedRating = (RatingBar) findViewById(
				R.id.rb_supermarket_order_detail_speed_credit);
		
		attitudeRating = (RatingBar) findViewById(
				R.id.rb_supermarket_order_detail_attitude_credit);
		
		ratingsLayout = findViewById(
				R.id.llyt_supermarket_order_detail_ratingbars);
	}
	
	private void initData() {
		
		// The caller must put a Serializable Order under "order". Its addTime, goods and status
		// are read at once below.
		order = (Order) getIntent().getSerializableExtra("order");
		
		placingTimeView.setText(order.addTime);
		goodsNameView.setText(order.goods.name);
		// Quantity followed by a unit suffix; for example, 3 shows as "3份".
		goodsNumView.setText(order.goods.num + "份");
		
		// Runs before the dialogs are created. That order is fine because updateButtons only
		// touches views and listeners.
		updateButtons();
		
		loadingDialog = new LoadingDialog(this);
		processingDialog = new LoadingDialog(this, "正在处理...");
		
		// Shown before the loader starts, so the first status fetch is covered from its start.
		loadingDialog.show();
		
		statusThread = new OrderDetailLoader(this, handler, order);
		statusThread.start();
		
	}
	
	// Updates the status text and the operate/cancel buttons for the order's current state
	final void updateButtons() {
		// Statuses 1 to 3 offer urging, but only 1 offers cancelling. Status 4 depends on
		// evaluated, and 5 and 6 hide the action button. Any other value leaves the views as they
		// are.
		switch (order.status) {
		case 1:
			statusView.setText("待确认");
			// Cancel is made visible only for status 1. Status 6 hides it, and other states leave
			// it as the layout or an earlier call set it.
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(
					new CancelOrderListener(this));
			// urged 1 disables the urge button and greys its background; any other value leaves it
			// active with the urge label.
			if (order.urged == 1) {
				operateButton.setText("已催");
				operateButton.setEnabled(false);
				operateButton.setBackgroundResource(
						R.drawable.supermarket_shape_btn_fill_grey);
			} else {
				operateButton.setText("催单");
			}
			break;
		case 2:
			statusView.setText("已确认");
			if (order.urged == 1) {
				operateButton.setText("已催");
				operateButton.setEnabled(false);
				operateButton.setBackgroundResource(
						R.drawable.supermarket_shape_btn_fill_grey);
			} else {
				operateButton.setText("催单");
			}
			break;
		case 3:
			statusView.setText("配送中");
			if (order.urged == 1) {
				operateButton.setText("已催");
				operateButton.setEnabled(false);
				operateButton.setBackgroundResource(
						R.drawable.supermarket_shape_btn_fill_grey);
			} else {
				operateButton.setText("催单");
			}
			break;
		case 4:
			// evaluated 0 offers the rate action. Any other value shows the rating bars and hides
			// the button.
			if (order.evaluated == 0) {
				statusView.setText("待评价");
				operateButton.setText("评价");
			} else {
				statusView.setText("已评价");
				ratingsLayout.setVisibility(View.VISIBLE);
				operateButton.setVisibility(View.GONE);
			}
			break;
		case 5:
			statusView.setText("被退单");
			operateButton.setVisibility(View.GONE);
			break;
		case 6:
			statusView.setText("已取消");
			operateButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Set again on every call, replacing the earlier listeners, so redrawing after a status
		// change still leaves one listener per button.
		operateButton.setOnClickListener(new OrderActionListener(this));
		backButton.setOnClickListener(new OrderDetailCloseListener(this));
	}
	
	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {
		if (requestCode == 106 && resultCode == RESULT_OK) {
			// Marked evaluated locally before the fetch, so updateButtons switches to the rated
			// layout at once.
			order.evaluated = 1;
			updateButtons();
			// Starts a new loader with the same handler to pick up the order's state after the
			// change.
			statusThread = new OrderDetailLoader(this, handler, order);
			statusThread.start();
			// The caller receives RESULT_OK as well, whatever result it had before.
			setResult(RESULT_OK);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supermarket_order_detail_aty);
		initViews();
		initData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("OrderDetailActivity");
		com.e.a.f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("OrderDetailActivity");
		com.e.a.f.b(this);
	}
	
}
