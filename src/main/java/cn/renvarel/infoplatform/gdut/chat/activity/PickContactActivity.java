/*
 * Shows the user's chat contacts sorted by nickname, with a sidebar index, and returns the tapped
 * contact's username to the caller in the "username" result extra. Contacts come from the
 * application's contact map, except for four reserved entries.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.adapter.ContactAdapter;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.widget.Sidebar;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择联系人
 * 
 */
public class PickContactActivity extends BaseActivity {
	private ListView listView;
	private Sidebar sidebar;
	protected ContactAdapter contactAdapter;
	/**
	 * Given to contactAdapter in onCreate as its data.
	 */
	private List contacts;

	private void loadContacts() {
		// Clearing first keeps a repeated load from adding each contact twice.
		contacts.clear();
		// 获取设置contactlist
		Map users = MyApplication.getInstance().getChatContacts();
		for (Map.Entry entry : (Set<Map.Entry>) users.entrySet()) {
			// Entries under these four keys are skipped; a map of five entries with one under
			// "item_attention" yields four contacts.
			if (!entry.getKey().equals("item_apply_verification") &&
					!entry.getKey().equals("item_add_notification") &&
					!entry.getKey().equals("item_notifications") &&
					!entry.getKey().equals("item_attention"))
				contacts.add((ChatContact) entry.getValue());
		}
		// 排序(按a-z)
		Collections.sort(contacts, new PickContactComparator(this));
	}

	protected void selectContact(int position) {
		// Row 0 is not treated as a contact, so tapping it leaves the activity open.
		if (position != 0) {
			ChatContact contact = contactAdapter.getContact(position);
			setResult(RESULT_OK, new Intent().putExtra("username", contact.getUsername()));
			finish();
		}

	}

    /**
     * 返回
     *
     * @param view
     */
	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_pick_contact_no_checkbox);

		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);

		// The list must exist before loadContacts, which clears and fills it.
		contacts = new ArrayList();
		loadContacts();
		contactAdapter = new ContactAdapter(this, R.layout.im_row_contact, contacts, sidebar);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new PickContactItemClickListener(this));
	}

}
