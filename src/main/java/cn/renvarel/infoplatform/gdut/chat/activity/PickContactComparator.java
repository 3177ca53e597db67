/*
 * Sorts PickContactActivity's contacts by friend nickname with String.compareTo: case-sensitive,
 * by UTF-16 code unit, so "Zed" comes before "amy".
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

import java.util.Comparator;

class PickContactComparator implements Comparator<ChatContact> {
    final PickContactActivity activity;

    PickContactComparator(PickContactActivity activity) {
        super();
        this.activity = activity;
    }

    public int compare(ChatContact leftContact, ChatContact rightContact) {
        return leftContact.getFriendNickname().compareTo(rightContact.getFriendNickname());
    }
}
