/*
 * Finishes a contact refresh on the main thread. It replaces the stored contacts with the loader's
 * map values, clears the update flag and, if the contact list fragment exists, asks it to refresh.
 */
package cn.renvarel.infoplatform.gdut.chat.loader;

import android.content.Context;

import cn.renvarel.infoplatform.gdut.chat.activity.ContactListFragment;
import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;

import java.util.ArrayList;

class ContactLoadCallback implements Runnable {
	final ContactLoader loader;
	private final Context context;

	ContactLoadCallback(ContactLoader loader,Context context) {
		this.loader = loader;
		this.context=context;
	}

	@Override
	public void run() {
		ContactDao dao = new ContactDao(this.context);
		dao.replaceAll(new ArrayList(loader.contacts.values()));
		ContactHelper.updating = false;
		if(null != ContactListFragment.getInstance()){
			ContactListFragment.getInstance().refreshOnUiThread();
		}
	}
}
