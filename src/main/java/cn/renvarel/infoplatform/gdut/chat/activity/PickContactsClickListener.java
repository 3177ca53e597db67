/*
 * Opens the contact picker for adding members to the notice, passing the notice id and the number
 * of every current member. The picker's result comes back to the activity under request code 0.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PickContactsClickListener implements View.OnClickListener {
   final MemberAdapter adapter;

   PickContactsClickListener(MemberAdapter adapter) {
      this.adapter = adapter;
   }

   public void onClick(View v) {
      List numberList = new ArrayList();
      // members must already be loaded when this cell is tapped, since each entry's number is read
      // from it.
      Iterator iterator = adapter.activity.members.iterator();

      while(iterator.hasNext()) {
         ContactInfo contact = (ContactInfo)iterator.next();
         numberList.add(contact.getNumber());
      }

      Intent intent = new Intent();
      intent.setClass(adapter.activity, NoticePickContactsActivity.class);
      intent.putExtra("noticeId", adapter.activity.noticeId);
      intent.putStringArrayListExtra("numberList", (ArrayList)numberList);
      adapter.activity.startActivityForResult(intent, 0);
   }
}
