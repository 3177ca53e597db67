package cn.renvarel.infoplatform.gdut.interaction.session;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
	/**
	 * Holds the given context for as long as this object lives.
	 */
	private Context context;

	public Toaster(Context context) {
		this.context = context;
	}

	public void showToastResId(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}
}
