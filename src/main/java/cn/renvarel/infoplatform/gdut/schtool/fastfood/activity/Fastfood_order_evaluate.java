/*
 * Lets the user rate and comment on a product from an order. initViews reads product_id and
 * order_id from the Intent, creates the loading dialog, and wires the submit button to
 * EvaluateSubmitListener. The rating bar reports each change into rating. submitEvaluation runs
 * EvaluateSubmitTask on a new thread, and EvaluateHandler, created here on the main thread,
 * finishes the page on what 0 and stays on what 1.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;

/**
 * 订单评价页
 * 
 * 
 */
public class Fastfood_order_evaluate extends Activity implements
		RatingBar.OnRatingBarChangeListener {

	Dialog loadingDialog;
	private Button submitButton;
	EditText contentEdit;
	private RatingBar ratingBar;
	float rating;

	String productId;
	String orderId;
	private Intent intent;
	String submitUrl = "http://campus-app.example/index.php/fastfood_c/remarkProduct";

	private void initViews() {
		// The dialog must exist before any result arrives, since EvaluateHandler dismisses it on
		// both outcomes.
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		intent = this.getIntent();

		productId = intent.getStringExtra("product_id");
		orderId = intent.getStringExtra("order_id");
		submitButton = (Button) this
				.findViewById(R.id.fastfood_order_evaluate_submit);
		submitButton.setOnClickListener(submitListener);
		contentEdit = (EditText) this
				.findViewById(R.id.fastfood_order_evaluate_content);
		ratingBar = (RatingBar) this
				.findViewById(R.id.fastfood_order_evaluate_rating);
		ratingBar.setOnRatingBarChangeListener(this);
	}

	/**
	 * 提交评论线程
	 * 
	 */
	final void submitEvaluation(String userId, String orderId,
			String productId, String remarkStar, String remark) {
		// All five values go to EvaluateSubmitTask as given. The thread is not kept, so it cannot
		// be joined or cancelled from here.
		Thread submitThread = new Thread(new EvaluateSubmitTask(this, userId,
				orderId, productId, remarkStar, remark));
		submitThread.start();
	}

	final Handler handler = new EvaluateHandler(this);

	View.OnClickListener submitListener = new EvaluateSubmitListener(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fastfood_order_evaluate);
		this.initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("Fastfood_order_evaluate");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("Fastfood_order_evaluate");
		com.e.a.f.b(this);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Keeps the latest value from the bar. The field starts at 0 and changes only through this
		// callback.
		this.rating = rating;
	}
}
