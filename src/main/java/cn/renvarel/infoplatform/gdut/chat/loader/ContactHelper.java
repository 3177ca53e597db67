package cn.renvarel.infoplatform.gdut.chat.loader;

import android.content.Context;
import android.text.TextUtils;

import cn.renvarel.infoplatform.gdut.association.util.PinyinUtil;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

public class ContactHelper {
	public static boolean updating = false;
	/**
	 * Starts a loader thread only while updating is true. The loader clears the flag when loading
	 * ends, so callers start no second refresh meanwhile.
	 */
	public static void refreshContacts(Context context) {
		if (updating) {
			try {
				new Thread(new ContactLoader(context)).start();
			} catch (Exception e) {
				updating = false;
				return;
			}
		}
	}
	
	/**
	 * Uses the friend nickname if present, else the username. A first character that is a digit,
	 * or pinyin not starting with a-z, gives "#".
	 */
	protected static void assignSortLetter(ChatContact contact) {
		String pinyin = null;
		if (!TextUtils.isEmpty(contact.getFriendNickname())) {
			pinyin = contact.getFriendNickname();
		} else {
			pinyin = contact.getUsername();
		}
		if (Character.isDigit(pinyin.charAt(0))) {
			contact.setSortLetter("#");
		} else {
			contact.setSortLetter(PinyinUtil.toPinyin(pinyin).substring(0, 1)
					.toUpperCase());

			char firstLetter = contact.getSortLetter().toLowerCase().charAt(0);
			if (firstLetter < 'a' || firstLetter > 'z') {
				contact.setSortLetter("#");
			}
		}
	}
}
