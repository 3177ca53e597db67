/*
 * Handles the reply dialog's cancel button by dismissing the dialog owned by the
 * ReplyClickListener, if it is still showing.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.DialogInterface;

class ReplyCancelListener implements DialogInterface.OnClickListener{
	final ReplyClickListener listener;
    ReplyCancelListener(ReplyClickListener listener) {
		this.listener=listener;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
			if(listener.dialog.isShowing())
				listener.dialog.dismiss();
	}

}
