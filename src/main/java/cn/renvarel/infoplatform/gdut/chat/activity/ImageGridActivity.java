package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * An activity that hosts the image grid in a separate fragment.
 */
public class ImageGridActivity extends android.support.v4.a.k {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// add the grid fragment only once
		if (getSupportFragmentManager().a("ImageGridActivity") == null) {
			android.support.v4.a.aa ft = getSupportFragmentManager().a();
			ft.a(android.R.id.content, new ImageGridFragment(), "ImageGridActivity");
			ft.a();
		}
	}
}
