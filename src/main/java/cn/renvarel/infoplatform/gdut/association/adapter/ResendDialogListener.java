package cn.renvarel.infoplatform.gdut.association.adapter;

import android.content.DialogInterface;

class ResendDialogListener implements DialogInterface.OnClickListener {
	final InterestedBriefAdapter adapter;

	ResendDialogListener(InterestedBriefAdapter a) {
		adapter = a;
	}

	/**
	 * pendingItem was set by ResendClickListener just before the dialog was shown. Marking it 1
	 * and redrawing shows the progress bar.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {// 重发消息
		new ResendMessageTask(adapter, adapter.association,
				adapter.pendingItem).execute();
		// 将发送状态更改为正在发送
		adapter.pendingItem.index = 1;
		adapter.notifyDataSetChanged();
	}
}
