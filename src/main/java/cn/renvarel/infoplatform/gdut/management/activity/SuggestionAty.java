/*
 * Runs a feedback screen: the user types a suggestion and sends it, and earlier suggestions appear
 * in a list. Loading and sending run on background threads built from runnables that receive this
 * activity, and a handler also receives the activity. refreshList rebinds the list from the
 * suggestions field. Suggestions are fetched on resume only while that field is null, and
 * onDestroy clears it. The unsent draft is saved to preferences on destroy and restored on resume.
 * Focus on the text field drives showing and hiding the soft keyboard.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;

import com.analytics.agent.AnalyticsAgent;

import java.util.List;

public class SuggestionAty extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Loading dialog shown just before a send thread starts.
	 */
	Dialog progressDialog;
	private InputMethodManager inputMethodManager;

	private final String logTag = "Suggestion";
	private final String suggestUrl = "http://api.example/index.php/suggest_c/get_suggest";
	private final String insertUrl = "http://api.example/index.php/suggest_c/insert_suggest";

	private RelativeLayout listViewLayout;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private SharedPreferences preferences;

	private Button sendButton;
	private ListView listView;

	EditText suggestEdit;

	Thread fetchThread;
	Thread sendThread;

	/**
	 * List of maps whose "time" and "content" values refreshList binds; null means nothing is
	 * loaded, which makes onResume start a fetch.
	 */
	List suggestions = null;
	Handler handler = new SuggestionHandler(this);

	/**
	 * Must run after setContentView, since each lookup searches the inflated layout; it also
	 * registers this activity as the click, focus and item-click listener.
	 */
	private void initViews() {
		progressDialog = LoadingDialogs.createLoadingDialog(this);
		// Private preferences file that holds the unsent draft under the key "content".
		preferences = getSharedPreferences("suggestion", MODE_PRIVATE);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		leftButton = (ImageButton) findViewById(R.id.suggestion_title_left_button_layout);
		rightButton = (ImageButton) findViewById(R.id.suggestion_title_right_button_layout);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.suggestion_send_btn);
		suggestEdit = (EditText) findViewById(R.id.suggestion_et);
		sendButton.setOnClickListener(this);
		suggestEdit.setOnClickListener(this);
		suggestEdit.setOnFocusChangeListener(this);

		listViewLayout = (RelativeLayout) findViewById(R.id.suggestion_listview_lo);
		listViewLayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.suggestion_listview);
		listView.setOnItemClickListener(this);

	}

	/**
	 * Builds a new adapter on every call, mapping each entry's "time" and "content" into the
	 * item's two views; suggestions must be non-null here because its size is read below.
	 */
	final void refreshList() {
		SimpleAdapter adapter = new SimpleAdapter(this, suggestions,
				R.layout.suggestion_listview_item, new String[] { "time",
						"content" }, new int[] { R.id.suggestion_listview_item_time,
						R.id.suggestion_listview_item_content });

		listView.setAdapter(adapter);
		// Passing the list size as the position asks the list to move to its end, so the last
		// entries are in view.
		listView.setSelection(suggestions.size());
	}

	/**
	 * Starts a load only when no fetch thread exists yet or the previous one has finished, so
	 * repeated calls never run two loads at once.
	 */
	final void fetchSuggestions() {
		if (fetchThread == null || fetchThread.isAlive() == false) {
			fetchThread = new Thread(new LoadSuggestionsRunnable(this));
			fetchThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suggestion_title_left_button_layout:
			finish();
			break;
		// The right title button toggles editing: the first press makes the field focusable; once
		// the field has focus, a press hides the keyboard if the hide call succeeds (with a
		// reminder to tap send when text is present), or shows it otherwise.
		case R.id.suggestion_title_right_button_layout:

			// Dropping the list's focusability releases its focus so the text field can take it.
			if (listView.isFocused()) {
				listView.setFocusable(false);
				listView.setFocusableInTouchMode(false);
			}

			String str_trim = suggestEdit.getText().toString().trim();
			if (suggestEdit.isFocused() == false) {
				suggestEdit.setFocusableInTouchMode(true);
				suggestEdit.setFocusable(true);
			} else {
				if (inputMethodManager.hideSoftInputFromWindow(suggestEdit.getWindowToken(), 0)) {
					if (!TextUtils.isEmpty(str_trim))
						Toast.makeText(this, "输入文字后，请点击发送", Toast.LENGTH_SHORT)
								.show();
				} else {
					inputMethodManager.showSoftInput(suggestEdit, 0);
				}
			}

			break;
		// Sending needs non-empty trimmed text; the field loses focusability first, which clears
		// its focus and lets onFocusChange hide the keyboard, and a submit thread starts only if
		// no earlier send is still running.
		case R.id.suggestion_send_btn:
			String str = suggestEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(str)) {
				suggestEdit.setFocusable(false);
				suggestEdit.setFocusableInTouchMode(false);
				if (sendThread == null || sendThread.isAlive() == false) {
					progressDialog.show();
					sendThread = new Thread(new SubmitSuggestionRunnable(this));
					sendThread.start();
				}
			} else {
				Toast.makeText(this, "请输入内容再发送", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.suggestion_et:
			if (listView.isFocused()) {
				listView.setFocusable(false);
				listView.setFocusableInTouchMode(false);
			}
			suggestEdit.setFocusableInTouchMode(true);
			suggestEdit.setFocusable(true);
			break;
		// Tapping the list area, like tapping a list item in onItemClick, takes focus away from
		// the field in the same way, which closes the keyboard.
		case R.id.suggestion_listview_lo:
			suggestEdit.setFocusable(false);
			suggestEdit.setFocusableInTouchMode(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion);

		initViews();
		Log.e(logTag, "oncreat");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stores the draft untrimmed; commit writes it synchronously, so the draft is on disk
		// before the activity is gone.
		String content = suggestEdit.getText().toString();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("content", content);
		editor.commit();
		suggestions = null;
	}

	/**
	 * Keeps the keyboard in step with the field's focus; the null check covers focus events that
	 * arrive before initViews has fetched the input manager.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.e(logTag, "focus监听事件：" + hasFocus);
		if (inputMethodManager != null) {
			if (hasFocus) {
				inputMethodManager.showSoftInput(suggestEdit, 0);
			} else {
				inputMethodManager.hideSoftInputFromWindow(suggestEdit.getWindowToken(), 0);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Log.e("Suggestion", "点击了item");
		suggestEdit.setFocusable(false);
		suggestEdit.setFocusableInTouchMode(false);

	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("SuggestionAty");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("SuggestionAty");
		AnalyticsAgent.onResume(this);
		// A fetch happens only while nothing is loaded, so returning from a pause with a loaded
		// list skips the reload.
		if (suggestions == null) {
			fetchSuggestions();
		}
		// "0000000000" marks that no draft text was saved
		String content = preferences.getString("content", "0000000000").trim();
		// The draft is restored only when a saved value with real text exists; a whitespace-only
		// draft trims to empty and is ignored.
		if (!content.equals("0000000000") && !TextUtils.isEmpty(content)) {
			suggestEdit.setText(content);
		}
	}
}
