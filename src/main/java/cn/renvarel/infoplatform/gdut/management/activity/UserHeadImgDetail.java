/*
 * Shows an avatar full screen in a gesture image view. It loads the file path passed in the
 * "headImgUri" extra, or the bundled default head picture when that extra holds an empty string.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.customiv.GestureImageView;

import java.io.File;

/**
 * 头像预览界面
 */
public class UserHeadImgDetail extends Activity  {

	GestureImageView headImage;
	String imgPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_head_detail);
		headImage = (GestureImageView) findViewById(R.id.iv_userinfo_detail_image);
		imgPath = getIntent().getStringExtra("headImgUri");

		if ("".equals(imgPath)) {
			headImage.setImageResource(R.drawable.user_head);
		} else {
			// The extra holds a plain file path, which is wrapped as a file Uri for the view.
			headImage.setImageURI(Uri.fromFile(new File(imgPath)));
		}
	}
}
