package cn.renvarel.infoplatform.gdut.common.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.renvarel.infoplatform.gdut.R;

/**
 * Search box shown as a dialog. The caller names the result screen in the extra
 * "targetClassName" (full class name); a search opens that screen with the String extra
 * "keyword" and closes the box. An empty keyword, or a tap outside the box, just closes it.
 */
public class SearchDialogAty extends Activity {

	EditText keywordInput;
	Button searchButton;
	LinearLayout blankLayout;
	String targetClassName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search_dialog_aty);

		keywordInput = (EditText) findViewById(R.id.et_common_search_keyword);
		searchButton = (Button) findViewById(R.id.btn_common_search_action);
		blankLayout = (LinearLayout) findViewById(R.id.ll_common_search_blank);

		targetClassName = getIntent().getStringExtra("targetClassName");
		keywordInput.requestFocus();

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		blankLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void search() {
		String keyword = keywordInput.getText().toString().trim();
		if (keyword.length() > 0 && targetClassName != null) {
			try {
				Intent intent = new Intent(this, Class.forName(targetClassName));
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				Log.w("SearchDialogAty", "no screen " + targetClassName);
			}
		}
		finish();
	}
}
