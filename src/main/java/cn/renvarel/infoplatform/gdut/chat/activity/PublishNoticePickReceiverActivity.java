/*
 * Lets the user tick receivers from the list passed in under "allMumbers" and hands back the
 * ticked ones. `ReceiverAdapter` keeps one `checked` flag per row. `getSelectedReceivers` collects
 * the rows whose flag is set, in list order. The item-click, select-all and confirm listeners each
 * receive this activity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class PublishNoticePickReceiverActivity extends BaseActivity {
	private ListView listView;
	ReceiverAdapter adapter;
	List receivers;
	TextView finishText, selectAllText;
	boolean hasSelection;
	boolean allSelected = false;

	final List getSelectedReceivers() {

		List selected = new ArrayList();
		// The loop is bounded by the flag array's length and reads the item at the same index.
		// This assumes the array and the adapter's items line up one to one.
		int len = adapter.checked.length;
		for (int i = 0; i < len; i++) {
			ContactInfo user = (ContactInfo) adapter.getItem(i);
			if (adapter.checked[i]) {
				selected.add(user);
			}
		}
		return selected;
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_publish_notice_pick_receiver);

		receivers = getIntent().getParcelableArrayListExtra("allMumbers");
		// A missing extra becomes an empty list, so the adapter never gets null.
		if (receivers == null)
			receivers = new ArrayList();

		listView = (ListView) findViewById(R.id.im_publish_pick_list);
		finishText = (TextView) findViewById(R.id.im_contact_add_user_finish);
		selectAllText = (TextView) findViewById(R.id.im_pick_all_receivers_tv);

		adapter = new ReceiverAdapter(this, this,
				R.layout.im_row_contact_with_checkbox, receivers);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ReceiverItemClickListener(this));

		selectAllText.setOnClickListener(new SelectAllClickListener2(this));

		finishText.setOnClickListener(new ConfirmReceiversClickListener(this));
	}

}
