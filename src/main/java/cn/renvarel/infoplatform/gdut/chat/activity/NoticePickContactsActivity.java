/*
 * Lets the user check contacts for a notice, either when creating one (no "noticeId" extra) or
 * when adding to an existing one, in which case the "numberList" extra names users to leave out.
 * It collects the app's chat contacts, drops four special item_* entries, sorts the rest with
 * ContactNameComparator2 and binds them to a checkbox adapter linked to the index Sidebar.
 * getSelectedUsernames turns the adapter's checked flags into user names, and the confirm
 * listener, item listener and select-all listener each get this activity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.widget.Sidebar;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NoticePickContactsActivity extends BaseActivity {
	private ListView contactList;
	ContactCheckAdapter contactAdapter;
	TextView finishButton, selectAllView;
	List excludedNumbers;
	boolean allSelected;
	protected boolean createMode;
	private String noticeId;
	boolean initialized = false;

	/**
	 * Flag checked[i] is paired with getContact(i + 1), one position further on: checked[0] maps
	 * to contact 1. Excluded names are skipped even when checked.
	 */
	final List getSelectedUsernames() {
		List userNames = new ArrayList();
		int length = contactAdapter.checked.length;
		for (int i = 0; i < length; ++i) {
			String userName = contactAdapter.getContact(i + 1).getUsername();
			if (contactAdapter.checked[i]
					&& !excludedNumbers.contains(userName)) {
				userNames.add(userName);
			}
		}

		return userNames;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_notice_pick_contacts);
		noticeId = getIntent().getStringExtra("noticeId");
		// With no noticeId, createMode is set and the exclusion list is not read from the intent.
		if (noticeId == null) {
			createMode = true;
		} else {
			excludedNumbers = getIntent().getStringArrayListExtra("numberList");
		}
		// Always non-null from here on, so the contains call in getSelectedUsernames cannot fail
		// on a missing extra.
		if (excludedNumbers == null) {
			excludedNumbers = new ArrayList();
		}

		List contacts = new ArrayList();
		Iterator contactIterator = MyApplication.getInstance()
				.getChatContacts().values().iterator();
		while (contactIterator.hasNext()) {
			ChatContact contact = (ChatContact) contactIterator.next();
			// The non-short-circuit & evaluates all four comparisons; every contact must have a
			// non-null username.
			boolean satisfy = !contact.getUsername().equals(
					"item_apply_verification");
			satisfy = satisfy
					& !contact.getUsername().equals("item_add_notification");
			satisfy = satisfy
					& !contact.getUsername().equals("item_notifications");
			satisfy = satisfy
					& !contact.getUsername().equals("item_attention");

			if (satisfy) {
				contacts.add(contact);
			}
		}

		// 排序
		Collections.sort(contacts, new ContactNameComparator2(this));

		contactList = (ListView) findViewById(R.id.list);
		finishButton = (TextView) findViewById(R.id.im_contact_add_user_finish);
		selectAllView = (TextView) findViewById(R.id.im_contact_add_all_user_tv);
		contactAdapter = new ContactCheckAdapter(this, this,
				R.layout.im_row_contact_with_checkbox, contacts);
		contactList.setAdapter(contactAdapter);
		((Sidebar) findViewById(R.id.sidebar)).setListView(contactList);

		contactList.setOnItemClickListener(new ContactItemClickListener2(this));
		finishButton.setOnClickListener(new ConfirmMembersClickListener(this));
		// The select-all listener gets the same list instance that backs the adapter.
		selectAllView.setOnClickListener(new SelectAllClickListener(this,
				contacts));
	}

	public void back(View view) {
		finish();
	}

}
