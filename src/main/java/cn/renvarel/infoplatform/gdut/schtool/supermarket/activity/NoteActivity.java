/*
 * Shows the note passed under the intent key note in an editable field, and hands the confirm and
 * back buttons to separate listener classes built with this activity. If the extra is missing, the
 * field is left empty.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.renvarel.infoplatform.gdut.R;

public class NoteActivity extends Activity {
	
	EditText contentEdit;
	
	Button ackButton;
	
	View backButton;
	
	String note;
	
	private void bindViews() {
		ackButton = (Button)findViewById(R.id.btn_supermarket_note_ack);
		backButton = findViewById(R.id.ibtn_title_bar_back);
		contentEdit = (EditText)findViewById(R.id.et_supermarket_note_content);
	}
	
	private void initData() {
		note = getIntent().getStringExtra("note");
		contentEdit.setText(note);
		ackButton.setOnClickListener(new NoteAckClickListener(this));
		backButton.setOnClickListener(new NoteBackClickListener(this));
	}
	
	/**
	 * bindViews must run before initData, which uses the views it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supermarket_note_aty);
		bindViews();
		initData();
	}
	
	public void onPause() {
		super.onPause();
		com.e.a.f.b("NoteActivity"/* 页面名 */);
		com.e.a.f.a(this);
	}

	public void onResume() {
		super.onResume();
		com.e.a.f.a("NoteActivity"/* 页面名 */);
		com.e.a.f.b(this);
	}
	
}
