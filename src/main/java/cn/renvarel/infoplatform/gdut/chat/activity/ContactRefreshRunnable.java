/*
 * Rebuilds the fragment's contact list from the application map, then notifies the adapter.
 * refreshOnUiThread posts it so both steps run on the UI thread.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

/** 重新加载联系人并刷新列表 */
class ContactRefreshRunnable implements Runnable {
	final ContactListFragment fragment;

	ContactRefreshRunnable(ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadContacts();
		fragment.adapter.notifyDataSetChanged();
	}
}
