/*
 * Fragment that shows the chat history list. It collects contacts and strangers whose
 * conversations hold messages, filters and sorts them, and binds them to a list view with search,
 * item click and context-menu handling. onActivityCreated must run first because it creates the
 * store and the list view that loading and refreshing use. The hidden flag is kept by
 * setUserVisibleHint, and onResume reloads only while the fragment is not hidden.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.adapter.ChatHistoryAdapter2;
import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;
import cn.renvarel.infoplatform.gdut.chat.dao.StrangerDao;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends Fragment {
	private final String tag = getClass().getName();

	private ListView listView;
	ChatHistoryAdapter2 adapter;
	private ContactDao conversationStore;
	InputMethodManager inputMethodManager;
	EditText searchEdit;
	ImageButton clearButton;
	/**
	 * True while the fragment is not visible to the user; onResume skips reloading while it is
	 * set.
	 */
	private boolean hidden;

	private void sortConversations(List conversations) {

		// Sorts in place with a ConversationComparator, which is given this fragment.
		Collections.sort(conversations, new ConversationComparator(this));
	}

	/**
	 * Returns true as soon as one message in the conversation has the int attribute msgType equal
	 * to 1, the value SendTextTask sets on text messages. A message without the attribute is
	 * logged and skipped. Any other exception, such as a missing conversation, gives false.
	 */
	private boolean hasTextMessage(String conversationId) {
		try {
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(conversationId);

			for (EMMessage msg : (List<EMMessage>) conversation.getAllMessages()) {
				try {
					if (msg.getIntAttribute("msgType") == 1) {
						return true;
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Builds the list in two passes: contacts first, then strangers whose usernames are not
	 * already in it, so a user found in both stores appears once, as the contact. Both passes keep
	 * only conversations that have at least one message and at least one msgType 1 message. An
	 * exception ends the build early and returns what was collected so far, unsorted.
	 */
	private List loadConversations() {
		List content = new ArrayList();

		Map contacts = conversationStore.getAllContacts();
		Map strangers = new StrangerDao(getActivity())
				.queryAllStrangers();

		try {
			for (ChatContact contact : (Collection<ChatContact>) contacts
					.values()) {
				// An entry whose username is one of these four reserved names is never listed.
				if (!(contact.getUsername().equals("item_apply_verification")
						|| contact.getUsername()
								.equals("item_add_notification")
						|| contact.getUsername().equals("item_notifications") || contact
						.getUsername().equals("item_attention"))) {
					if (EMChatManager.getInstance()
							.getConversation(contact.getUsername())
							.getMsgCount() > 0) {
						if (hasTextMessage(contact.getUsername())) {
							content.add(contact);
						}
					}
				}
			}

			// 将陌生人列表的消息添加到list
			for (ChatContact stranger : (Collection<ChatContact>) strangers
					.values()) {
				boolean isConversationExist = false;

				// Linear scan of the entries added so far, so this pass makes up to strangers
				// times entries comparisons.
				for (EMContact contact : (List<EMContact>) content) {
					if (stranger.getUsername().equals(contact.getUsername())) {
						isConversationExist = true;
						break;
					}
				}

				if (!isConversationExist
						&& EMChatManager.getInstance()
								.getConversation(stranger.getUsername())
								.getMsgCount() > 0) {
					if (hasTextMessage(stranger.getUsername())) {
						content.add(stranger);
					}
				}
			}

			// 排序
			sortConversations(content);
			return content;
		} catch (Exception e) {
		}

		return content;
	}

	/**
	 * 刷新界面
	 */
	public void refreshConversations() {
		// Builds a new adapter from a fresh load on each call instead of updating the old one.
		// listView must already be set, which onActivityCreated does.
		adapter = new ChatHistoryAdapter2(getActivity(),
				R.layout.im_row_chat_history, loadConversations());
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The store must exist before loadConversations runs below, because that method reads all
		// contacts from it.
		conversationStore = new ContactDao(getActivity());

		listView = (ListView) getView().findViewById(R.id.im_conversation_list);
		adapter = new ChatHistoryAdapter2(getActivity(), 1, loadConversations());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ContactItemClickListener3(this));
		// Registers the list so that a long press opens a context menu.
		registerForContextMenu(listView);

		listView.setOnTouchListener(new HideKeyboardTouchListener2(this));

		searchEdit = (EditText) getView().findViewById(R.id.im_query);
		clearButton = (ImageButton) getView()
				.findViewById(R.id.im_search_clear);

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		clearButton.setOnClickListener(new ClearSearchClickListener(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.im_fragment_conversation_history,
				container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the reload while hidden; when the page becomes visible, setUserVisibleHint reloads
		// instead.
		if (!hidden) {
			refreshConversations();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			hidden = !isVisibleToUser;
			// listView stays null until onActivityCreated runs, so a visibility hint that arrives
			// earlier only records the flag.
			if (listView != null) {
				refreshConversations();
			}
		} else {
			hidden = !isVisibleToUser;
		}
	}

}
