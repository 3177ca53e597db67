/*
 * Shows one post image full screen in a GestureImageView: a path starting with "http" is
 * downloaded by a LafImageDownloadThread behind a loading dialog, and any other path is treated as
 * a local file and shown at once.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.customiv.GestureImageView;

import java.io.File;

/**
 * 主题中图片的详细显示
 * 
 * 
 */
public class LafImageDetailAty extends Activity {
	static final String TAG = LafImageDetailAty.class.getSimpleName() + "--"; // 这个类名
																				// 用于调试的时候LogCat列表中输出的TAG
	String imagePath = ""; // 原图地址，服务器地址或本地路径
	GestureImageView imageView; // imageview的自定义子类
	Handler handler = new LafImageDetailHandler(this); // 处理消息的handler
	Dialog loadingDialog; // 进度条

	/**
	 * 初始化UI组件引用
	 */
	private void initViews() {
		imageView = (GestureImageView) findViewById(R.id.iv_laf_detail_image); // 主题图片引用
	}

	/**
	 * 根据imagePath判断是否是网络，是网络则下载。
	 */
	private void loadImage() {
		// The dialog is created for both branches but shown only when downloading.
		loadingDialog = LoadingDialogs.createLoadingDialog(this); // 获取到loading框
		imagePath = getIntent().getStringExtra("imagePath"); // 获取到要加载的图片路径
		// "https" also matches this prefix test, so both schemes are downloaded.
		boolean b = imagePath.startsWith("http"); // 网络路径
		if (b) { // 如果是http开头的网络路径，则下载图片
			// 开始下载原图
			downloadImage();
		} else { // 如果是本地路径
			// 获取本地图片
			Uri uri = Uri.fromFile(new File(imagePath));
			imageView.setImageURI(uri);

		}
	}

	/**
	 * 从网络下载原图
	 */
	private void downloadImage() {
		loadingDialog.show();
		new LafImageDownloadThread(this).start(); // 下载图片
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laf_image_detail_iv); // 设置页面布局
		initViews(); // 初始化ui组件
		loadImage(); // 加载图片
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("LafImageDetailAty");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("LafImageDetailAty");
		com.e.a.f.b(this);
	}
}
