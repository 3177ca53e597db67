package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.util.ImageConstants;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.common.file.FileUtils;

import com.easemob.util.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Use this class to create your concren notice account
 */
public class CreateNoticeIdActivity extends Activity {

	private LinearLayout createLayout; // Return to layout
	EditText titleEdit; // notice name edittext
	EditText contentEdit; // intro of current notice account
	Button nextButton; // active press it to create your notice account
	Dialog createDialog; // showing created dialog

	ImageView iconView; // Icon
	ArrayList selectedPaths = new ArrayList(); // the photo of you choosed
	String imagePath = ""; // the photo path you choosing
	String imageName = ""; // the photo name you choosing
	HttpRequester util = new HttpRequester();

	Handler handler = new AvatarUploadHandler(this);
	String noticeId; // concren notice account number

	Dialog loadingDialog;

	private void initViews() {

		// loadingDialog covers the avatar upload and createDialog covers account creation.
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		createDialog = LoadingDialogs.createLoadingDialog(this, "创建中。。。");

		// cut the notice account number when it is longer than 20 characters
		noticeId = "1111111" + System.currentTimeMillis();
		// A 13-digit millisecond count gives 7 + 13 = 20 characters, which is kept as is. Only a
		// longer id is cut, and it is cut to its first 19 characters.
		if (noticeId.length() > 20) {
			noticeId = noticeId.substring(0, 19);
		}

		iconView = (ImageView) findViewById(R.id.iv_im_notice_id_icon);
		titleEdit = (EditText) findViewById(R.id.edit_im_publish_title);
		contentEdit = (EditText) findViewById(R.id.edit_im_publish_content);
		nextButton = (Button) findViewById(R.id.bt_im_next_step);

		createLayout = (LinearLayout) findViewById(R.id.im_create_notice_id_lin);
		createLayout.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * "Yes" hands off to the avatar pick listener and "No" to the finish listener. The dialog is
	 * only built and shown here.
	 */
	final void showAvatarDialog() {
		new android.app.AlertDialog.Builder(this)
				.setTitle("温馨提示！")
				.setMessage("是否添加通知号头像")
				.setPositiveButton("是", new AvatarPickConfirmListener(this))
				.setNegativeButton("否", new FinishDialogListener(this)).show();
	}

	/**
	 * Starts the system crop activity to cut the image to the required size
	 * 
	 * @param uri
	 */
	public void cropImage(Uri uri) {
		// Asks for a 1:1 crop scaled to 150x150 pixels. With return-data set, the bitmap comes
		// back in the "data" extra that the 404 branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150); // outputX outputY is the image size
											// after resize
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // face recognization is
													// disabled
		startActivityForResult(intent, 404);
	}


	/**
	 * Text made only of spaces counts as empty because both fields are trimmed first. The toast
	 * duration 1 is LENGTH_LONG and 0 is LENGTH_SHORT.
	 */
	public void createNoticeId(View v) {
		/**
		 * the title or the introduction is empty
		 */
		if (titleEdit.getText().toString().trim().equals("")
				|| contentEdit.getText().toString().trim().equals("")) {
			Toast.makeText(CreateNoticeIdActivity.this, "通知名称或者简介不能为空", Toast.LENGTH_LONG).show();
		} 
		/**
		 * the network is not available
		 */
		else if (!NetUtils.hasNetwork(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
		} 
		else {
			// The task receives the same trimmed values that were checked above.
			new CreateNoticeTask(this, titleEdit.getText().toString().trim(),  
				contentEdit.getText().toString().trim()).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 403 carries an album pick. Its file path is read from the media store's DATA
		// column and then passed on to cropping.
		if (requestCode == 403 && resultCode == RESULT_OK && data != null) {
			// albums returned data
			Uri originalUri = data.getData();
			String img_path = FileUtils.getDataPath(this, originalUri);

			if (img_path != null) {
				// Only the latest pick is kept, so get(0) below refers to it.
				if (selectedPaths.size() > 0) {
					selectedPaths.clear();
				}
				selectedPaths.add(img_path);
			}
			
			if (!selectedPaths.isEmpty()) {
				Uri u = Uri.fromFile(new File(selectedPaths.get(0).toString()));
				cropImage(u);
			}
		} else if (requestCode == 404 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {

				// get bit map
				Bitmap bm = bundle.getParcelable("data");

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG at quality 100, so compression loses as little as possible.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				FileOutputStream fos = null;
				try {
					// The name has one-second resolution. Two crops within the same second get the
					// same name, and the later one overwrites the file.
					String imgName = new SimpleDateFormat("yyyyMMdd-HHmmss",
							Locale.CHINA).format(new Date());

					imagePath = ImageConstants.imageDirectory + imgName;

					fos = new FileOutputStream(new File(imagePath));
					fos.write(baos.toByteArray());
					fos.flush();

					// upload photo
					loadingDialog.show();
					// The upload starts only after the bytes are written and flushed, so the file
					// is complete when the thread runs. Any exception above skips the upload.
					new AvatarUploadThread(this).start();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The stream is closed in finally so it is released even when the write fails.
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


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_create_notice_id);
		initViews();
	}
}
