/*
 * Cancel button of the remark dialog. It hides the dialog if it is showing and keeps any typed
 * text in remarkEdit.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;

/** 修改备注的取消监听 */
class RemarkCancelListener implements DialogInterface.OnClickListener{
		final ContactListFragment fragment;

		RemarkCancelListener(ContactListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog,
				int which) {
			//如果当前修改备注对话框显示，则隐藏之
			if(fragment.remarkDialog.isShowing()){
				fragment.remarkDialog.dismiss();
			}
		}
    }
