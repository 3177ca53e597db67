package cn.renvarel.infoplatform.gdut.association.adapter;

import com.easemob.chat.EMMessage;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;

/**
 * Both methods are called on the UI thread when invoked from ResendCallback.
 */
public interface InterestedItemCallback {
	public void onSendFailed(ActivityTitle message);
	public void onSendSuccess(ActivityTitle message, EMMessage emMessage);
}
