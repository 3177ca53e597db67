/*
 * Profile screen for changing the avatar and for opening the screens that edit user info or the
 * password. On creation it makes sure the image folders exist and shows the avatar from a local
 * file, from the bundled default, or through a download thread. Tapping the avatar hint offers
 * camera or gallery. Either result goes to the system crop activity, and its 150 by 150 bitmap is
 * written as a JPEG to external storage and sent by an upload thread while a loading dialog shows.
 * A RES_FINISH_ACTIVITY result from any child closes this screen and passes the same code to its
 * caller.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.circleiv.CircleImageView;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.config.CampusConstants;
import cn.renvarel.infoplatform.gdut.common.file.FileUtils;

import com.analytics.agent.AnalyticsAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 个人信息界面
 */
public class UserManagementAty extends Activity implements View.OnClickListener {

	String logTag = UserManagementAty.class.getSimpleName() + "";

	TextView tipText;
	TextView modifyInfoText;
	TextView modifyPwdText;
	CircleImageView headImage;
	ImageButton backButton;

	UserInfo userInfo;

	AlertDialog photoDialog;

	Dialog uploadDialog;
	/**
	 * onActivityResult crops the file at this path after the camera returns, so it has to point at
	 * the capture before the camera is launched.
	 */
	String cameraPath = "";
	/**
	 * Request codes for the started activities; RES_FINISH_ACTIVITY below is a result code, not a
	 * request code.
	 */
	final static int REQ_CAMERA_IMAGE = 402;
	final static int REQ_SELECT_IMAGE = 403;
	final static int REQ_CROP_IMAGE = 404;
	final static int REQ_MODIFY_PWD = 503;
	final static int RES_FINISH_ACTIVITY = 501;
	/**
	 * Holds the single image picked last; each new pick clears it before adding.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Path of the cropped JPEG that was last written before an upload.
	 */
	String headImgPath = "";

	Handler handler = new AvatarHandler(this);

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Needs findViews first, because it uses headImage, tipText, modifyPwdText and backButton;
		// modifyInfoText is looked up further down in this method.
		File imageFile = new File(CampusConstants.IMAGE_DIR);
		if (!imageFile.exists()) {
			imageFile.mkdirs();
		}
		File imageCacheFile = new File(CampusConstants.IMAGE_CACHE_DIR);
		if (!imageCacheFile.exists()) {
			imageCacheFile.mkdirs();
		}
		uploadDialog = LoadingDialogs.createLoadingDialog(this);
		userInfo = MyApplication.getInstance().getUserInfo();

		// The order of choice is the local avatar file, then the default image when the server
		// avatar field is empty, and otherwise a background download.
		if (userInfo.getLocalAvatarPath().length() > 0) {
			Log.i("debug", logTag + "img path--"
					+ userInfo.getLocalAvatarPath().length());
			try {
				headImage.setImageURI(Uri.fromFile(new File(userInfo
						.getLocalAvatarPath())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("".equals(userInfo.getAvatar())) {
			headImage.setImageResource(R.drawable.user_head);
		} else {
			new AvatarDownloadThread(this).start();
		}

		tipText.setOnClickListener(this);
		photoDialog = new AlertDialog.Builder(this).setItems(new String[] {
				"拍照上传", "本地图片" }, new AvatarPickListener(this)).create();
		modifyInfoText = (TextView) findViewById(R.id.tv_modify_userinfo);
		modifyInfoText.setOnClickListener(this);
		modifyPwdText.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	private void findViews() {
		headImage = (CircleImageView) findViewById(R.id.iv_usermanage_head);
		tipText = (TextView) findViewById(R.id.tv_usermanage_head_tip);
		modifyPwdText = (TextView) findViewById(R.id.tv_modify_password);
		backButton = (ImageButton) findViewById(R.id.userinfo_title_left_button_layout);
	}

	/**
	 * 裁切照片
	 */
	public void startCrop(Uri uri) {
		// Asks a crop activity for a square 1:1 crop scaled to 150 by 150, returned inline as a
		// bitmap in the "data" extra; the result comes back under REQ_CROP_IMAGE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, REQ_CROP_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result carries no usable data here, so the path set before launch becomes the
		// only selected image and goes to cropping.
		if (requestCode == REQ_CAMERA_IMAGE && resultCode == Activity.RESULT_OK) {
			if (selectedPaths.size() > 0) {
				selectedPaths.clear();
			}
			selectedPaths.add(cameraPath);
			startCrop(Uri.fromFile(new File(selectedPaths.get(0).toString())));

		} else if (requestCode == REQ_SELECT_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri selectedImage = data.getData();

				// The gallery returns a content Uri; FileUtils turns it into a file path because
				// cropping is started with a file Uri.
				String filePath = FileUtils.getDataPath(this, selectedImage);

				if (filePath != null) {
					if (selectedPaths.size() > 0) {
						selectedPaths.clear();
					}
					selectedPaths.add(filePath);
				}
				if (selectedPaths.size() > 0) {
					startCrop(Uri.fromFile(new File(selectedPaths.get(0)
							.toString())));
				}
			}

		} else if (requestCode == REQ_CROP_IMAGE
				&& resultCode == Activity.RESULT_OK) {

			Log.i("debug", logTag + "crop success");

			// With return-data set, the cropped bitmap comes back inside the result extras rather
			// than as a file.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap bitmap = extras.getParcelable("data");

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Compresses to JPEG at quality 100 in memory, then writes the bytes to the file
				// in one go.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				FileOutputStream fos = null;
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss",Locale.CHINA);
					String time = format.format(new Date());
					// The file name follows the pattern yyyyMMdd-HHmmss, with no extension, in the
					// image folder on external storage.
					headImgPath = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/infoplatform/gdut/image/"
							+ time;
					fos = new FileOutputStream(new File(headImgPath));
					fos.write(baos.toByteArray());
					fos.flush();
					Log.i("debug", logTag + "send head img length"
							+ baos.toByteArray().length);
					// The dialog and the upload start only after the write succeeds; any exception
					// skips both, and the finally block still closes the stream.
					uploadDialog.show();
					new AvatarUploadThread(this).start();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else if (resultCode == RES_FINISH_ACTIVITY) {
			// Checked last and for any request code, so a password screen that returns 501 closes
			// this screen too and forwards 501 to its caller.
			setResult(RES_FINISH_ACTIVITY);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_title_left_button_layout:
			finish();
			break;
		case R.id.tv_usermanage_head_tip:
			photoDialog.show();
			break;
		case R.id.tv_modify_userinfo:
			startActivity(new Intent(this, UserModifyInfoAty.class));
			break;
		case R.id.tv_modify_password:
			// Opened for a result so that its RES_FINISH_ACTIVITY reply reaches onActivityResult.
			startActivityForResult(new Intent(this, UserModifyPwdAty.class),
					REQ_MODIFY_PWD);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_management);
		findViews();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("UserManagementAty");
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("UserManagementAty");
		AnalyticsAgent.onResume(this);
	}
}
