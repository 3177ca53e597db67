/*
 * Shows the downloaded full-size image, or an error toast, once the download thread reports back
 * with 202 or 999.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class LafImageDetailHandler extends Handler {
	private final LafImageDetailAty activity;
	
	LafImageDetailHandler( LafImageDetailAty activity ){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage( Message msg ){
		// Messages may arrive after the activity has started finishing; in that case its dialog
		// and views are left alone.
		if (activity.isFinishing()) {
			return;
		}
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		
		switch( msg.what ){
			case 202:
				// By now imagePath holds the local cache file, because the download thread
				// overwrote the remote path before sending 202.
				Uri fileUri = Uri.fromFile(new File(activity.imagePath));
				activity.imageView.setImageURI(fileUri);
				break;
			case 999:
				Toast.makeText(activity, "获取大图失败,请检查网络设置或稍后再试", Toast.LENGTH_SHORT ).show();
				break;
		}
	}
}
