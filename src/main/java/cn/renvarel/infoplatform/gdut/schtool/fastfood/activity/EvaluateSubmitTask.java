/*
 * Runs off the UI thread to post one order evaluation as form fields to the activity's submitUrl.
 * It then reports the outcome to the activity's handler as message 0 or 1.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

class EvaluateSubmitTask implements Runnable {
	final Fastfood_order_evaluate activity;
	private final String orderId;
	private final String evaluation;
	private final String produceId;
	private final String userNo;
	private final String remark;

	EvaluateSubmitTask(Fastfood_order_evaluate activity, String orderId, String produceId,
			String userNo, String evaluation, String remark) {
		this.activity = activity;
		this.orderId = orderId;
		this.produceId = produceId;
		this.userNo = userNo;
		this.evaluation = evaluation;
		this.remark = remark;
	}

	@Override
	public void run() {
		HttpRequester http = new HttpRequester();
		// Keys and values pair up by position, so the rating string goes under "evaluate" and the
		// written text under "remark".
		String[] keyStrings = { "order_id", "produce_id", "user_no", "evaluate",
				"remark" };
		String[] valueStrings = { this.orderId, this.produceId,
				this.userNo, this.evaluation, this.remark };

		String result = http.post(keyStrings, valueStrings,
				this.activity.submitUrl);
		Message msg = this.activity.handler.obtainMessage();
		// A reply of either "RIGHT" or "REMARKED" counts as what 0, and any other reply gives what
		// 1.
		if (!result.equals("RIGHT") && !result.equals("REMARKED")) {
			msg.what = 1;
		} else {
			msg.what = 0;
		}

		this.activity.handler.sendMessage(msg);
	}
}
