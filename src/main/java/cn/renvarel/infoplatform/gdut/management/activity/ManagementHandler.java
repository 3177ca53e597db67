/*
 * Turns integer result codes into UI changes on ManagementFragment, using the looper of the thread
 * that built it. Each login outcome shows a toast and closes the fragment's loadingDialog. Captcha
 * and password failures also start a fresh captcha fetch. The avatar code reloads the header image
 * from the user's local avatar path and keeps avatarPath in step with it.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class ManagementHandler extends Handler {
	
	ManagementHandler(ManagementFragment aFragment) {
		fragment = aFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS: {
			Toast.makeText(fragment.getActivity(), "验证成功", Toast.LENGTH_SHORT).show();
			fragment.loadingDialog.dismiss();
			break;
		}
		case FAIL: {
			Toast.makeText(fragment.getActivity(), "教务系统奔溃", Toast.LENGTH_SHORT).show();
			fragment.loadingDialog.dismiss();
			break;
		}
		case CHECKCODE_ERROR: {
			// A used captcha cannot be retried, so a new one is requested before the user tries
			// again.
			fragment.fetchCaptcha();
			Toast.makeText(fragment.getActivity(), "验证码错误", Toast.LENGTH_SHORT).show();
			fragment.loadingDialog.dismiss();
			break;
		}
		case PWD_ERROR: {
			Toast.makeText(fragment.getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
			fragment.fetchCaptcha();
			// After a wrong password, both the password and the captcha fields are cleared; the
			// account number field is kept.
			fragment.pwdEdit.setText("");
			fragment.checkCodeEdit.setText("");
			fragment.loadingDialog.dismiss();
			break;
		}
		case CHECK_UPDATE_SUCCESS: {
			// progressView may be null, and then an update result is ignored without a dialog.
			if (fragment.progressView != null) {
				fragment.progressView.showUpdateDialog();
			}
			break;
		}
		case CHECK_UPDATE_UPTODATE: {
			Toast.makeText(fragment.getActivity(), "恭喜您，已经是最新版本", Toast.LENGTH_SHORT).show();
			break;
		}
		case STATUS_AVATAR_UPDATED: {
			// Mirrors the local-file branch of refreshUserInfo: image, border and avatarPath are
			// all taken from the same local path.
			fragment.headImage
					.setImageURI(Uri.fromFile(new File(
							fragment.userInfo.getLocalAvatarPath())));
			fragment.updateAvatarBorder();
			fragment.avatarPath = fragment.userInfo.getLocalAvatarPath();
			break;
		}
		default:
			break;
		}
	}

	private static final int SUCCESS = 0x12;
	static final int FAIL = 0x13;
	static final int CHECKCODE_ERROR = 0x14; // 验证码错误
	static final int PWD_ERROR = 0x15; // 密码错误
	static final int STATUS_AVATAR_UPDATED = 0x197;
	private static final int CHECK_UPDATE_SUCCESS = 0x12d;
	private static final int CHECK_UPDATE_UPTODATE = 0x12e;
	private final ManagementFragment fragment;
}
