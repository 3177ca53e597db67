/*
 * Negative-button handler of the logout confirmation: it only dismisses the dialog, so the user
 * stays logged in.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;

//退出登录取消监听器
class CancelDialogListener implements DialogInterface.OnClickListener
{
	final MenuItemListener menuListener;
	CancelDialogListener(MenuItemListener listener){
		menuListener=listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
