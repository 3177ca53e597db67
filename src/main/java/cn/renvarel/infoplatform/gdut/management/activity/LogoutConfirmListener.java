/*
 * Positive-button handler of the logout dialog. It logs out of the chat manager and of the
 * application, starts the login screen, and then finishes the fragment's host activity so that it
 * leaves the back stack.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;
import android.content.Intent;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;

//退出登录确认监听器
class LogoutConfirmListener implements DialogInterface.OnClickListener
{
	final MenuItemListener menuListener;
	LogoutConfirmListener(MenuItemListener listener){
		menuListener=listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		EMChatManager.getInstance().logout();

		MyApplication.getInstance().logout();
		menuListener.owner.startActivity(new Intent(menuListener.owner.getActivity(), UserLoginAty.class));
		menuListener.owner.getActivity().finish();
	}
}
