/*
 * Handles the results of submitting an evaluation and uploading its photo on the UI thread. It
 * closes the loading dialog, then starts the upload, reports a failure, or finishes with
 * RESULT_OK.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 评论hanlder
 */
class EvaluationHandler extends Handler {
	
	final EvaluationEditActivity activity;
	
	EvaluationHandler(EvaluationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 102:
			// The photo upload starts only when the evaluation has a photo and the submission
			// answered "RIGHT". Its outcome comes back as 104 or 105 from ImageUploadThread.
			if (activity.evaluation.hasPhoto && "RIGHT".equals(msg.obj)) {
				activity.startUpload();
			} else {
				Toast.makeText(activity, "评价成功", Toast.LENGTH_SHORT).show();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
			break;
		case 103:
			// On failure the screen stays open, so the user can submit again.
			Toast.makeText(activity, "评价失败，请检查你的网络或稍后重试", Toast.LENGTH_SHORT).show();
			break;
		case 104:
			Toast.makeText(activity, "评价成功", Toast.LENGTH_SHORT).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		case 105:
			Toast.makeText(activity, "评价失败，请检查你的网络或稍后重试", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

}
