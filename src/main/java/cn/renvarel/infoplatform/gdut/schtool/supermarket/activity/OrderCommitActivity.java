/*
 * Builds the checkout screen for the shared cart. It wires the views, then gives the cart order a
 * new Address, the device id and the current user's id. It fills the delivery address from a
 * cached list or from the result of a chooser screen. Any chosen address is copied both into the
 * on-screen fields and into order.address, so the order carries what the user sees. Each resume
 * shows a loading dialog and starts a SupperTimeTipsThread that reports back through this
 * activity's handler. Clicks are handled by separate listener classes that receive this activity.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.common.util.CacheFileUtil;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Address;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.SupperTimeTipsThread;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.util.DistributionStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderCommitActivity extends Activity {
	
	View backButton, tipLayout, distributionLayout, bookingTimeLayout;
	TextView telephoneView, addressView, changeButton, tipView;
	Spinner bookingSpinner;
	
	View submitButton;
	
	/**
	 * Starts false; no code in this class changes it.
	 */
	boolean isSubmitting = false;
	
	LoadingDialog submitDialog;
	LoadingDialog loadingDialog;
	
	Order order;
	/**
	 * Address now on screen. It stays null until a cached entry marked selected is found or a
	 * chooser result arrives.
	 */
	Address distribution;
	
	SimpleDateFormat timeFormat;
	/**
	 * Created empty in initListeners; nothing in this class fills it.
	 */
	List timeSlots;
	
	String deviceId;
	
	/**
	 * Built by the field initializer, so it exists before onResume hands it to the tips thread.
	 */
	Handler handler = new OrderCommitHandler(this);
	
	Thread loadThread;
	
	private void initViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		
		tipLayout = findViewById(
				R.id.llyt_supermarket_order_commit_tip);
		
		distributionLayout = findViewById(
				R.id.rlyt_supermarket_order_commit_distribution);
		
		bookingTimeLayout = findViewById(
				R.id.llyt_supermarket_order_commit_booking_time);
		
		addressView = (TextView) findViewById(
				R.id.tv_supermarket_order_commit_to_address);
		
		telephoneView = (TextView) findViewById(
				R.id.tv_supermarket_order_commit_to_telephone);
		
		changeButton = (TextView) findViewById(
				R.id.btn_supermarket_order_commit_change);
		
		bookingSpinner = (Spinner) findViewById(
				R.id.spinner_supermarket_order_commit_booking_time);
		
		tipView = (TextView) findViewById(
				R.id.tv_supermarket_order_commit_tip);
		
		submitButton = findViewById(
				R.id.btn_supermarket_order_commit);
		
	}
	
	/**
	 * Hides the tip prompt, shows the address panel and copies both fields into order.address. It
	 * relies on initListeners having set order.address first.
	 */
	private void showDistribution(Address distribution) {
		distributionLayout.setVisibility(View.VISIBLE);
		tipLayout.setVisibility(View.GONE);
		addressView.setText(distribution.address);
		telephoneView.setText(distribution.telephone);
		order.address.address = distribution.address;
		order.address.telephone = distribution.telephone;
	}
	
	private void initListeners() {
		
		submitDialog = new LoadingDialog(this, "正在提交...");
		loadingDialog = new LoadingDialog(this);
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Read once here and stored, so the order and any later use share the same value.
		deviceId = telephonyManager.getDeviceId();
		
		order = Order.getCart();
		// A fresh Address replaces whatever the cart held, so no earlier address carries over;
		// loadDistribution then fills it.
		order.address = new Address();
		order.deviceId = deviceId;
		order.userNo = MyApplication.getInstance().getUserInfo().getUserId();
		
		// Must come after the order setup above, because showDistribution writes into
		// order.address.
		loadDistribution();
		
		backButton.setOnClickListener(new OrderCommitCloseListener(this));
		
		// One listener instance serves both the tip prompt and the change button, so both react
		// the same way.
		DistributionChooseListener l = new DistributionChooseListener(this);
		tipLayout.setOnClickListener(l);
		changeButton.setOnClickListener(l);
		
		// 24-hour hour:minute pattern; for example, 9:05 pm formats as 21:05.
		timeFormat = new SimpleDateFormat("HH:mm");
		timeSlots = new ArrayList();
		
		submitButton.setOnClickListener(new OrderSubmitListener(this));
	}
	
	// Shows the saved default distribution address, creating an empty store if none exists yet
	private void loadDistribution() {
		
		String cachePath = CacheFileUtil.getCachePath(this, "supermarket");
		File path = new File(cachePath);
		// The folder and an empty list are created on first use, so the load below has a file to
		// read.
		if (!path.exists()) {
			path.mkdirs();
		}
		
		File file = new File(cachePath, "distribution");
		if (!file.exists()) {
			DistributionStorage.save(file, new ArrayList());
		}
		ArrayList<Address> list = (ArrayList<Address>) DistributionStorage.load(file);
		// Only the first entry flagged selected is shown. If none is flagged, the tip layout stays
		// visible and distribution stays null.
		for (Address dt : list) {
			if (dt.selected) {
				distribution = dt;
				showDistribution(distribution);
				break;
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 99. Any other result, such as backing
		// out of the chooser, leaves the current address unchanged.
		if (requestCode == 99) {
			if (resultCode == 99) {
				distribution = (Address) data.getSerializableExtra("distribution");
				showDistribution(distribution);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supermarket_order_commit_aty);
		initViews();
		initListeners();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("OrderCommitActivity");
		com.e.a.f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Shown on every resume, not only the first, because the tips thread is started again each
		// time.
		loadingDialog.show();
		new SupperTimeTipsThread(this, handler).start();
		com.e.a.f.a("OrderCommitActivity");
		com.e.a.f.b(this);
	}
	
}
