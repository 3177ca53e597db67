/*
 * Collects delivery details for the cart's items and turns them into order records. initViews
 * prefills the address, phone and memo fields from the FASTFOOD_USERINFO preferences, fills the
 * time spinner from the foodtime array, and reads the device ID and the logged-in user's number.
 * buildOrders checks the inputs and builds one JSON object per item in FastfoodCart.cart, each
 * with its own order number from generateOrderSn. OrderSubmitClickListener and OrderSubmitHandler
 * are given this activity and can reach its package-visible fields, such as loadingDialog, the
 * edits, memo and predictTime.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.FastfoodCart;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fastfood_order_submit extends Activity {

	/**
	 * 订单提交按钮
	 */
	private Button submitButton;

	/**
	 * Sent as predict_time and order_memo with whatever values these fields hold when buildOrders
	 * runs; this class never assigns them.
	 */
	String predictTime;
	String memo;
	EditText telEdit;
	EditText addrEdit;
	EditText memoEdit;
	Spinner timeSpinner;
	private ArrayAdapter timeAdapter;
	Dialog loadingDialog;

	/**
	 * 手机识别码
	 */
	private String deviceId = "";
	private String userNo;
	Intent intent;

	String submitUrl = "http://campus-app.example/index.php/fastfood_c/insertOrder";

	private void initViews() {
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		intent = this.getIntent();

		userNo = MyApplication.getInstance().getUserInfo().getUserNo();
		timeSpinner = (Spinner) findViewById(R.id.fastfood_ordersubmit_time_spinner);
		submitButton = (Button) this
				.findViewById(R.id.fastfood_ordersubmit_button);
		submitButton.setOnClickListener(submitListener);
		timeAdapter = ArrayAdapter.createFromResource(this, R.array.foodtime,
				android.R.layout.simple_spinner_item);
		timeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setSelection(0);

		telEdit = (EditText) this
				.findViewById(R.id.fastfood_ordersubmit_tel_edit);
		addrEdit = (EditText) this
				.findViewById(R.id.fastfood_ordersubmit_addr_edit);
		memoEdit = (EditText) this
				.findViewById(R.id.fastfood_ordersubmit_memo_edit);

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, which buildOrders checks before building.
		deviceId = tm.getDeviceId();

		// Values saved under these keys become the defaults; with nothing saved, the fields start
		// empty.
		SharedPreferences sp = this.getSharedPreferences("FASTFOOD_USERINFO",
				Context.MODE_PRIVATE);
		String defaultAddress = sp.getString("FastfoodAddr", "");
		String defaultTel = sp.getString("FastfoodTel", "");
		String defaultMemo = sp.getString("FastfoodMemo", "");

		addrEdit.setText(defaultAddress);
		telEdit.setText(defaultTel);
		memoEdit.setText(defaultMemo);
	}

	/**
	 * 生成订单数据
	 * 
	 */
	final JSONArray buildOrders() {
		// When the device ID fails this check, only a warning toast is shown, and the build
		// continues with that value.
		if (deviceId == null || deviceId.equals("") || deviceId.equals("000000000000000")) {
			Toast.makeText(this, "获取手机识别码失败!", Toast.LENGTH_LONG).show();
		}
		String userTel = this.telEdit.getText().toString();
		String addrMemo = this.addrEdit.getText().toString();
		// Validation stops at the first failing rule and returns null, which callers must treat as
		// no order. Example: an 11-character phone with a 2-character address passes the first two
		// checks and fails the third.
		if (userTel.isEmpty() || addrMemo.isEmpty()) {
			Toast.makeText(this, "地址或电话不能为空!", Toast.LENGTH_SHORT).show();
			return null;
		} else if (userTel.length() != 11) {
			Toast.makeText(this, "手机号码有误,请输入长号!", Toast.LENGTH_SHORT).show();
			return null;
		} else if (addrMemo.length() < 3) {
			Toast.makeText(this, "送餐地址不够详细!", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			// The dialog is shown only once all checks pass, so a null return leaves it hidden.
			loadingDialog.show();
			JSONArray jsonArray = new JSONArray();
			// An empty cart gives an empty array, not null.
			for (int i = 0; i < FastfoodCart.cart.size(); i++) {
				JSONObject jo = new JSONObject();
				ProductInfo product = (ProductInfo) FastfoodCart.cart.get(i);
				try {
					// Each item calls generateOrderSn again, so items in one submission normally
					// get different numbers.
					jo.put("order_sn", generateOrderSn());
					jo.put("device_id", deviceId);
					jo.put("user_no", userNo);
					jo.put("product_id", product.getProductId());
					jo.put("order_unitprice", product.getPromoPrice());
					jo.put("order_quantity", product.getProductSales());
					jo.put("user_tel", userTel);
					jo.put("order_addr", addrMemo);
					jo.put("promo_type", product.getPromoType());
					jo.put("order_memo", memo);
					jo.put("predict_time", predictTime);
				} catch (JSONException e) {
					// A failed put leaves the object partly filled, but it is still added to the
					// array.
					e.printStackTrace();
				}
				jsonArray.put(jo);
			}
			return jsonArray;
		}
	}

	/**
	 * Builds a 16-digit string from the day, hour, minute, second, milliseconds and a random value
	 * from 0 to 99999. Example: the 5th at 09:03:07.042 with random 123 gives 05, 09, 03, 07, 042
	 * and 00123, which join to 0509030704200123.
	 */
	private String generateOrderSn() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		int millis = c.get(Calendar.MILLISECOND);
		int random = (int) (Math.random() * 100000);
		return padTwo(day) + padTwo(hour) + padTwo(minute) + padTwo(second)
				+ padThree(millis) + padFive(random);
	}

	/**
	 * Left-pads to two digits, so 7 becomes 07. Input of three or more characters collapses to 00,
	 * which the calendar fields passed here never produce.
	 */
	private String padTwo(int c) {
		String str = String.valueOf(c);
		if (str.length() == 2) {
			return str;
		} else if (str.length() == 1) {
			return "0" + str;
		} else {
			return "00";
		}
	}

	/**
	 * Three-digit padding, so 42 becomes 042; milliseconds always fit, since they stay within 0 to
	 * 999.
	 */
	private String padThree(int c) {
		String str = String.valueOf(c);
		if (str.length() == 3) {
			return str;
		} else if (str.length() == 2) {
			return "0" + str;
		} else if (str.length() == 1) {
			return "00" + str;
		} else {
			return "000";
		}
	}

	/**
	 * Five-digit padding, so 123 becomes 00123. The random part never exceeds 99999, so
	 * generateOrderSn never reaches the last branch.
	 */
	private String padFive(int c) {
		String str = String.valueOf(c);
		if (str.length() == 5) {
			return str;
		} else if (str.length() == 4) {
			return "0" + str;
		} else if (str.length() == 3) {
			return "00" + str;
		} else if (str.length() == 2) {
			return "000" + str;
		} else if (str.length() == 1) {
			return "0000" + str;
		} else {
			return "00000";
		}
	}

	/**
	 * Built with the activity on the main thread, so its messages are handled on the main looper.
	 */
	final Handler handler = new OrderSubmitHandler(this);

	View.OnClickListener submitListener = new OrderSubmitClickListener(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fastfood_order_submit);
		this.initViews();// 初始化view
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("Fastfood_order_submit");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("Fastfood_order_submit");
		com.e.a.f.b(this);
	}

}
