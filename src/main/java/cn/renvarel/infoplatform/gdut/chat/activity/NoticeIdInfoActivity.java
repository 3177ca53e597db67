/*
 * Displays the details of one notice account, taken from intent extras, and handles changing its
 * avatar and dissolving it. Extras are read before the views are filled, the avatar is loaded
 * through ImageLoader under its URL's file name, and every button gets its own listener bound to
 * this activity. onActivityResult runs a chain: request 403 turns the picked image URI into a file
 * path and opens a crop request, and request 404 receives the cropped bitmap, saves it as a JPEG
 * under external storage, records the path in imagePath and starts UpdateAvatarThread behind a
 * loading dialog. Request 2 with result 2 shows a progress dialog and runs DeleteNoticeTask.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.PublishNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.common.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NoticeIdInfoActivity extends Activity {
	ImageView avatarView;
	ProgressDialog progressDialog;
	String noticeId;
	private ImageView numberImage;
	private TextView timeView, noticeIdView;
	TextView noticeNameView;
	private LinearLayout backLayout;
	private Button publishButton,  exitButton;
	private Button alterButton;
	EditText introEdit, nameEdit;
	PublishNoticeDao noticeStore;
	private RelativeLayout clearAllLayout;
	Dialog loadingDialog;
	private AlertDialog.Builder dialogBuilder;
	private Dialog dialog;
	private String brief, createTime, avatarUrl;
	String noticeName;
	/**
	 * Holds at most one path, because it is cleared before each new one is added.
	 */
	ArrayList selectedImages = new ArrayList<String>();
	/**
	 * Set to the saved cropped file just before UpdateAvatarThread starts; the local variable of
	 * the same name in the 403 branch does not change it.
	 */
	String imagePath = "";
	HttpRequester userPrefs;
	Handler handler = new AvatarUploadHandler2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.im_activity_notice_id_info);
		// Must come before initViews, which puts these values into the views and calls substring
		// on avatarUrl, so a missing "avatar" extra throws there.
		loadIntentData();
		initViews();
		noticeStore = new PublishNoticeDao(this);
	}

	private void initViews() {

		publishButton = (Button) findViewById(R.id.im_mine_notice_no_info_publish_bt);
		exitButton = (Button) findViewById(R.id.im_mine_notice_no_info_exit_notice);
		alterButton = (Button) findViewById(R.id.im_mine_notice_no_info_alter_bt);
		numberImage = (ImageView) findViewById(R.id.im_iv_mine_notice_no_number);
		backLayout = (LinearLayout) findViewById(R.id.im_mine_notice_no_info_back_lin);
		clearAllLayout = (RelativeLayout) findViewById(R.id.im_mine_notice_no_info_clear_all_history);
		introEdit = (EditText) findViewById(R.id.im_mine_receive_no_info_tv_introduction);
		timeView = (TextView) findViewById(R.id.im_mine_receive_no_info_tv_time);
		noticeNameView = (TextView) findViewById(R.id.im_mine_notice_no_info_notice_name);
		noticeIdView = (TextView) findViewById(R.id.im_mine_receive_no_info_tv_notice_id);
		nameEdit=(EditText)findViewById(R.id.im_mine_receive_no_info_tv_name);
		avatarView = (ImageView) findViewById(R.id.im_mine_notice_avatar);

		introEdit.setText(brief);
		timeView.setText(createTime);
		noticeNameView.setText(noticeName);
		nameEdit.setText(noticeName);
		noticeIdView.setText(noticeId);

		ImageLoader imageLoader = new ImageLoader();
		String fileName = avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1);
		imageLoader.loadImageWithCache(avatarView, fileName, avatarUrl);
		avatarView.setOnClickListener(new AvatarClickListener(this));
		backLayout.setOnClickListener(new CloseClickListener2(this));
		publishButton.setOnClickListener(new PublishNoticeClickListener(this));
		exitButton.setOnClickListener(new DeleteNoticeClickListener(this));
		numberImage.setOnClickListener(new NoticeMemberClickListener(this));
		alterButton.setOnClickListener(new EditNoticeClickListener(this));
		clearAllLayout.setOnClickListener(new EmptyHistoryClickListener(this));
	}

	private void loadIntentData() {
		// Created now but shown only once a cropped avatar has been written to disk.
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		noticeId = getIntent().getStringExtra("noticeId");
		noticeName = getIntent().getStringExtra("noticeName");
		brief = getIntent().getStringExtra("brief");
		createTime = getIntent().getStringExtra("createTime");
		avatarUrl = getIntent().getStringExtra("avatar");
		userPrefs = new HttpRequester();
	}

	private void dissolveNotice() {
		new DeleteNoticeTask(this).execute(new Void[0]);
	}

	final void emptyHistory() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("提示").setMessage("是否删除所有记录？")
				.setPositiveButton("确定", new DeleteNoticeConfirmListener(this))
				.setNegativeButton("取消", null);
		dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * Asks a crop activity for a square 150x150 image returned inline as a bitmap in the "data"
	 * extra; its result comes back as request 404.
	 */
	public void cropImage(Uri uri) {
		// 剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);// no face detection
		startActivityForResult(intent, 404);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// This branch matches result code 2 itself rather than RESULT_OK.
		if (requestCode == 2 && resultCode == 2) {// 删除并退出
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在解散通知号,删除后将退出此界面...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			dissolveNotice();
		} else if (requestCode == 403 && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			// This local variable hides the imagePath field; only the 404 branch writes the field.
			String imagePath = FileUtils.getDataPath(this, uri);

			if (imagePath != null) {
				// Only the latest pick is kept, so element 0 is the image that gets cropped.
				if (selectedImages.size() > 0) {
					selectedImages.clear();
				}
				selectedImages.add(imagePath);
			}

			// If the path cannot be resolved, the list keeps any earlier path, and that earlier
			// image is cropped instead.
			if (!selectedImages.isEmpty()) {
				cropImage(Uri.fromFile(new File(selectedImages.get(0).toString())));
			}
		} else if (requestCode == 404 && resultCode == RESULT_OK) {
			Bundle extra = data.getExtras();

			if (extra != null) {
				Bitmap bitmap = (Bitmap) extra.getParcelable("data");

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Compressed at quality 100 into memory first; the bytes are written to the file
				// below.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				FileOutputStream fos = null;

				try {
					// The name has one-second resolution and no extension, so two saves in the
					// same second go to the same file and the later one overwrites the earlier.
					String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss",
							Locale.CHINA).format(new Date());
					imagePath = "" + Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/infoplatform/gdut/image/" + timeStamp;
					// The directory must already exist; if it does not, the exception is caught
					// and printed, and no upload starts.
					fos = new FileOutputStream(new File(imagePath));
					fos.write(stream.toByteArray());
					fos.flush();

					// Reached only after the bytes are written and flushed, so imagePath points to
					// a complete file when the thread starts.
					loadingDialog.show();
					new UpdateAvatarThread(this).start();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closed in finally whether the write succeeded or not; an error while closing
					// is only printed.
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

}
