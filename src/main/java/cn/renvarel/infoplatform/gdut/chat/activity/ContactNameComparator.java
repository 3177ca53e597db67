/*
 * Orders contacts by their precomputed section letter alone, using String.compareTo. "#" (code 35)
 * therefore sorts before "A"–"Z" (from 65). Contacts that share a letter keep their incoming
 * order, because Collections.sort is stable.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

import java.util.Comparator;

/** 好友列表的排序规则 */
class ContactNameComparator implements Comparator{
		final ContactListFragment fragment;

		ContactNameComparator(ContactListFragment fragment) {
			this.fragment = fragment;
		}

		/** 根据首字母排序 */
    	public int compareByInitial(ChatContact obj1,ChatContact obj2){
    		// Both contacts need a sort letter set; a null letter throws.
    		return obj1.getSortLetter().compareTo(obj2.getSortLetter());
    	}

		@Override
		public int compare(Object lhs, Object rhs) {
			ChatContact m1=(ChatContact)lhs;
			ChatContact m2=(ChatContact)rhs;
			return compareByInitial(m1,m2);
		}
    	
    }
