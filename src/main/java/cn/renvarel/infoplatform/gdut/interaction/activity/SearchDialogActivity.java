/*
 * Runs a search dialog screen. onCreate reads the "from" extra, then links the keyword field to a
 * text watcher, the action button to a confirm listener and the blank area to a cancel listener.
 * These listeners share keywordInput, actionButton and from through package access.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.renvarel.infoplatform.gdut.R;

public class SearchDialogActivity extends Activity {
	private LinearLayout blankLayout;
	EditText keywordInput;
	Button actionButton;
	/**
	 * Taken from the "from" extra; it is package-visible so the listener classes can read it.
	 */
	String from;
	private void readIntentData(){
		from = getIntent().getStringExtra("from");
	}
	private void initViews(){
		initKeywordInput();
		initActionButton();
		initBlankLayout();
	}
	
	private void initKeywordInput(){
		keywordInput = (EditText) findViewById(R.id.et_search_dialog_keyword_input);
		keywordInput.addTextChangedListener(new KeywordTextWatcher(this));
	}
	
	private void initActionButton(){
		actionButton = (Button) findViewById(R.id.btn_search_dialog_action);
		actionButton.setOnClickListener(new SearchDialogConfirmListener(this));
	}
	
	private void initBlankLayout(){
		blankLayout = (LinearLayout) findViewById(R.id.ll_search_dialog_blank_layout);
		// A tap on the blank area outside the dialog goes to the cancel listener.
		blankLayout.setOnClickListener(new SearchDialogCancelListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interaction_activity_search_dialog);
		readIntentData();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.e.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.f.b(this);
	}
	
}
