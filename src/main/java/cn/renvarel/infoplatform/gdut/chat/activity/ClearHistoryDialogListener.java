/*
 * Dialog button handler that clears one notice's chat history. It removes the stored messages and
 * reply records for the activity's noticeId from the local stores and from MessageUtils, then
 * refreshes the list.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.chat.dao.ReplyNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ClearHistoryDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final ReceiveNotificationActivity activity;

	ClearHistoryDialogListener(ReceiveNotificationActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// The owner rows are read before deleteByNoticeId runs, because their msgId values are
		// still needed afterwards to remove each message.
		List leavings = activity.messageStore
				.queryOwnersByNoticeId(activity.noticeId);
		activity.messageStore.deleteByNoticeId(activity.noticeId);
		Map map;
		for(Iterator iterator = leavings.iterator(); iterator.hasNext(); MessageUtils.removeMessage(map.get("msgId").toString()))
			map = (Map)iterator.next();

		ReplyNoticeDao replyNoticeDao = new ReplyNoticeDao(
				activity);
		List msgIds = replyNoticeDao
				.queryMsgIdsByNoticeId(activity.noticeId);
		String msgId;
		for (Iterator replyIterator = msgIds.iterator(); replyIterator
				.hasNext(); MessageUtils.removeMessage(msgId))
			msgId = (String) replyIterator.next();

		// Reply rows are deleted only after their message ids have been collected and removed.
		replyNoticeDao.deleteByNoticeId(activity.noticeId);
		activity.refreshList();
	}
}
