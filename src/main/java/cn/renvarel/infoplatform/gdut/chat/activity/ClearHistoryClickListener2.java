/*
 * Deletes the history of one published notice when the confirm dialog is clicked. It removes the
 * notice rows and their chat messages, then the reply rows and their chat messages, then refreshes
 * the list.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import cn.renvarel.infoplatform.gdut.chat.dao.ReplyNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageUtils;

import java.util.List;

class ClearHistoryClickListener2 implements OnClickListener {

    final PublishNoticeHistoryActivity activity;

    ClearHistoryClickListener2(PublishNoticeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The message ids must be read before deleteByNoticeId removes the rows that hold them.
        List<String> list = activity.noticeStore.getMsgIdsByNoticeId(activity.noticeId);
        activity.noticeStore.deleteByNoticeId(activity.noticeId);
        for (String msgId : list) {
            MessageUtils.removeMessage(msgId);
        }
        // Reply message ids are read before deleteByNoticeId, because they cannot be looked up
        // after it.
        ReplyNoticeDao replyNoticeDao = new ReplyNoticeDao(activity);
        List<String> msgIdList = replyNoticeDao
                .queryMsgIdsByNoticeId(activity.noticeId);
        for (String msgId : msgIdList) {
            MessageUtils.removeMessage(msgId);
        }
        replyNoticeDao.deleteByNoticeId(activity.noticeId);
        // Reloads the list so the emptied history shows.
        activity.refreshList();
    }
}
