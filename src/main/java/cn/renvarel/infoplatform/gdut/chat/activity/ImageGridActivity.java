package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * An activity that hosts the image grid in a separate fragment.
 */
public class ImageGridActivity extends android.support.v4.app.FragmentActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// add the grid fragment only once
		if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
			android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, new ImageGridFragment(), "ImageGridActivity");
			ft.commit();
		}
	}
}
