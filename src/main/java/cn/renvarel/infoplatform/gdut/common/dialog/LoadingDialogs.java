package cn.renvarel.infoplatform.gdut.common.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;

/**
 * Builds the app's loading dialog (spinner with a text); callers show and dismiss it.
 */
public class LoadingDialogs {

	public static Dialog createLoadingDialog(Context context) {
		return new LoadingDialog(context);
	}

	public static Dialog createLoadingDialog(Context context, String msg) {
		return new LoadingDialog(context, msg);
	}
}
