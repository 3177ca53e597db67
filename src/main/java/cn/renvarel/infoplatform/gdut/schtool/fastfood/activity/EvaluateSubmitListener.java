/*
 * Checks the evaluation form when its submit button is clicked. If the text and the star rating
 * both pass, it shows the loading dialog and hands the data to the activity's submitEvaluation.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class EvaluateSubmitListener implements View.OnClickListener {
	final Fastfood_order_evaluate activity;

	EvaluateSubmitListener(Fastfood_order_evaluate activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fastfood_order_evaluate_submit:
			String title = this.activity.contentEdit.getText()
					.toString();
			float rating = this.activity.rating;
			// Text of four characters or fewer is rejected, so "abcd" fails and "abcde" passes.
			if (title == null || title.length() <= 4) {
				Toast.makeText(this.activity, "内容太短!", Toast.LENGTH_SHORT).show();
			} else if (rating == 0.0F) {
				Toast.makeText(this.activity, "还没进行星级评价!", Toast.LENGTH_SHORT).show();
			} else {
				this.activity.loadingDialog.show();
				// The argument order matches EvaluateSubmitTask's constructor, and the float
				// rating is sent as text, so 4.5F becomes "4.5".
				this.activity.submitEvaluation(
						this.activity.orderId,
						this.activity.productId,
						MyApplication.getInstance().getUserInfo().getUserNo(),
						rating + "", title);
			}
			break;
		default:
		}

	}
}
