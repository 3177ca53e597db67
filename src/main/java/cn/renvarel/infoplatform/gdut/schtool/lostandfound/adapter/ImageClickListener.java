/*
 * Click handler shared by the image views of LafImageAdapter rows. It picks an image URL by the
 * clicked view's id, strips a suffix from the file name, and opens LafImageDetailAty with the
 * result as the imagePath extra.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity.LafImageDetailAty;

import java.util.Map;

class ImageClickListener implements View.OnClickListener {

	final LafImageAdapter adapter;

	ImageClickListener(LafImageAdapter lafImageAdapter) {
		this.adapter = lafImageAdapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, LafImageDetailAty.class);
		String url = "";
		switch (view.getId()) {
		case R.id.iv_laf_content_iamge1:
			// Each case reads the first item of the adapter's list, whatever row holds the clicked
			// view.
			url = (String) ((Map) adapter.items.get(0)).get("image1");
			break;
		case R.id.iv_laf_content_iamge2:
			url = (String) ((Map) adapter.items.get(0)).get("image2");
			break;
		case R.id.iv_laf_content_iamge3:
			url = (String) ((Map) adapter.items.get(0)).get("image3");
			break;
		default:
			break;
		}
		// Removes everything from the last underscore up to the last dot and keeps the extension,
		// so "x/pic_s.jpg" becomes "x/pic.jpg". The URL must hold an underscore and a dot, or
		// substring gets -1 and throws.
		url = url.substring(0, url.lastIndexOf("_")) + url.substring(url.lastIndexOf("."), url.length());
		intent.putExtra("imagePath", url);
		adapter.context.startActivity(intent);
	}

}
