/*
 * Drives the publish screen from background messages. 406 means the post text was saved, and it
 * starts the image uploads with the post number. Each upload reports 407 or 402, and 407 checks
 * whether every image slot is done before sending 401. 401 returns result 401 to the caller and
 * closes the screen. 408 fills the institute spinner and 999 shows a network error.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

class LafPublishHandler extends Handler {
	private final LafPublishAty activity;
	
	LafPublishHandler( LafPublishAty activity ){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage( Message msg ){
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		Intent i;
		switch( msg.what ){
			case 401:
				Toast.makeText(activity, "发表主题成功", Toast.LENGTH_SHORT).show();
				i = activity.getIntent();
				activity.setResult(401, i);
				activity.finish();
				break;
			case 402:
				Toast.makeText(activity, "发送图片失败", Toast.LENGTH_SHORT ).show();
				// The imageSelected flags set by earlier successful uploads stay true, and the
				// upload thread skips those slots.
				activity.retryButton.setVisibility(View.VISIBLE);
				activity.commitButton.setVisibility( View.GONE );
				break;
			case 406: //失物内容已发布，开始上传图片
				activity.uploadImages(activity.uploadParams.toString() );
				break;
			case 407: //一张失物图片上传完成，检查是否全部上传
				// Completion is only recognised for one, two or three images. Each 407 rechecks
				// all slots, so the last upload to finish triggers 401 whatever the order.
				if (activity.imagePaths.size() == 1 && activity.imageSelected[0]) {
					activity.handler.sendEmptyMessage(401);
				} else if (activity.imagePaths.size() == 2
						&& activity.imageSelected[0] && activity.imageSelected[1]) {
					activity.handler.sendEmptyMessage(401);
				} else if (activity.imagePaths.size() == 3
						&& activity.imageSelected[0] && activity.imageSelected[1]
						&& activity.imageSelected[2]) {
					activity.handler.sendEmptyMessage(401);
				}
				break;
			case 408:
				// Uses the spinnerItems array filled by the institute load thread; the selection
				// listener is attached only after the adapter is set.
				activity.collegeAdapter = new ArrayAdapter<String>(activity,
						android.R.layout.simple_spinner_item, activity.spinnerItems);
				activity.collegeAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.collegeSpinner.setAdapter(activity.collegeAdapter);
				activity.collegeSpinner.setOnItemSelectedListener(new LafInstituteSelectListener(activity));
				break;
			case 999:
				Toast.makeText(activity, "网络异常,请检查网络设置后稍后重试", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
