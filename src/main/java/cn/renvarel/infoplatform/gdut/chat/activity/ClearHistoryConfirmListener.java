/*
 * On confirmation, wipes all invitation and friend-message records on the new-friends screen,
 * removes each linked message, then refreshes the lists.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.chat.loader.MessageUtils;

import java.util.Iterator;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
   final NewFriendsMsgActivity activity;

   ClearHistoryConfirmListener(NewFriendsMsgActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      activity.inviteStore.deleteAll();
      // The message ids are read before friendStore.deleteAll runs, because afterwards there would
      // be nothing left to look up.
      Iterator iterator = activity.friendStore.queryMsgIds().iterator();

      while(iterator.hasNext()) {
         String username = (String)iterator.next();
         MessageUtils.removeMessage(username);
      }

      activity.friendStore.deleteAll();
      activity.refreshLists();
   }
}
