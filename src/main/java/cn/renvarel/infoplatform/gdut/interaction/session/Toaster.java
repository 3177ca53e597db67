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

	/*
	 * The screens call the same two toasts under other names: show, showMessage, showNotice,
	 * showShort and showText are the short toast of a text (or of a string resource), showLong the
	 * long one.
	 */
	public void showToast(int resId) {
		showToastResId(resId);
	}

	public void show(String str) {
		showToast(str);
	}

	public void show(int resId) {
		showToastResId(resId);
	}

	public void showMessage(String str) {
		showToast(str);
	}

	public void showMessage(int resId) {
		showToastResId(resId);
	}

	public void showNotice(String str) {
		showToast(str);
	}

	public void showShort(String str) {
		showToast(str);
	}

	public void showText(String str) {
		showToast(str);
	}

	public void showLong(String str) {
		showLongToast(str);
	}
}
