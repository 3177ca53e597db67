/*
 * On confirming deletion of a notice, removes its stored published and reply records together with
 * every chat message those records refer to. It leaves the screen open and refreshes nothing.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.chat.dao.PublishNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReplyNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageUtils;

import java.util.Iterator;

class DeleteNoticeConfirmListener implements DialogInterface.OnClickListener {
   final NoticeIdInfoActivity activity;

   DeleteNoticeConfirmListener(NoticeIdInfoActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      PublishNoticeDao publishNoticeDao = new PublishNoticeDao(activity);
      // The message ids are collected before the publish records are deleted, so the ids are
      // already in hand when their rows are gone.
      Iterator iterator = publishNoticeDao.getMsgIdsByNoticeId(activity.noticeId).iterator();
      publishNoticeDao.deleteByNoticeId(activity.noticeId);
      while(iterator.hasNext()) {
         String msgId = (String)iterator.next();
         MessageUtils.removeMessage(msgId);
      }

      ReplyNoticeDao replyNoticeDao = new ReplyNoticeDao(activity);
      Iterator replyIterator = replyNoticeDao.queryMsgIdsByNoticeId(activity.noticeId).iterator();
      while(replyIterator.hasNext()) {
         String msgId = (String)replyIterator.next();
         MessageUtils.removeMessage(msgId);
      }

      // Reply records are deleted only after their message ids have been read and removed.
      replyNoticeDao.deleteByNoticeId(activity.noticeId);
   }
}
