/*
 * Orders contacts by friend nickname with String.compareTo, which compares UTF-16 code units and
 * is case-sensitive, so "Zed" sorts before "amy".
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

import java.util.Comparator;

class ContactNameComparator2 implements Comparator<ChatContact> {
    final NoticePickContactsActivity activity;

    ContactNameComparator2(NoticePickContactsActivity activity) {
        super();
        this.activity = activity;
    }

    public int compare(ChatContact leftContact, ChatContact rightContact) {
        return leftContact.getFriendNickname().compareTo(rightContact.getFriendNickname());
    }
}
