/*
 * Shows one book image in a GestureImageView. The "iamgeurl" extra decides the source: values
 * beginning with "http" are downloaded by an ImageDownloadThread while the loading dialog is
 * shown, and other values are treated as a local file path and displayed at once. For remote
 * images, imageName is taken from the last path segment without its extension.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.customiv.GestureImageView;

import java.io.File;

/*
 * 图书图片显示界面
 */
public class UsedbookImageDetailAty extends Activity{
	final static String TAG = UsedbookImageDetailAty.class.getSimpleName() + "--";
	
	GestureImageView imageView;
	Dialog progressDialog;
	
	String imageUrl;
	String imageName;
	Handler handler = new ImageDetailHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usedbook_image_detail);
		
		initViews();
		
		initData();
		
		
	}

	private void initViews() {
		imageView = (GestureImageView) findViewById(R.id.iv_usedbook_detail_image);
		
	}

	void initData() {
		progressDialog = LoadingDialogs.createLoadingDialog(this);
		// The key is spelled "iamgeurl", so it must match exactly what the starting intent uses.
		imageUrl = getIntent().getStringExtra("iamgeurl");
		Log.i("appdebug", TAG + "image url--" + imageUrl);
		if (imageUrl.startsWith("http")) {
			// Example: ".../img/abc.jpg" gives "abc". This assumes a '.' appears after the last
			// '/'.
			imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.lastIndexOf("."));
			loadRemoteImage();
		} else {
			Uri imageUri = Uri.fromFile(new File(imageUrl));
			imageView.setImageURI(imageUri);
		}
		
	}

	void loadRemoteImage() {
		// Shows the loading dialog before starting the download thread; this method does not
		// dismiss it.
		progressDialog.show();
		new ImageDownloadThread(this).start();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("UsedbookImageDetailAty");
		com.e.a.f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("UsedbookImageDetailAty");
		com.e.a.f.b(this);
	}
}
