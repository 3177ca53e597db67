/*
 * Search dialog with a keyword box, a campus spinner and a search button; a tap on the blank area
 * goes to a cancel listener. Campus names and ids arrive as two intent arrays. The names fill the
 * spinner in array order, so spinner position i matches index i of campusNameArray.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.renvarel.infoplatform.gdut.R;

import java.util.ArrayList;
import java.util.List;

public class SupermaketSearchDialogAty extends Activity {
	
	EditText keywordInput;
	Button searchButton;
	private LinearLayout blankLayout;
	
	Spinner campusSpinner;
	ArrayAdapter campusAdapter;
	String[] campusNameArray;
	int[] campusIds;
	
	List campusNames;
	
	private void initViews() {
		
		keywordInput = (EditText) findViewById(
				R.id.et_search_dialog_keyword_input);
		
		searchButton = (Button) findViewById(
				R.id.btn_search_dialog_action);
		
		blankLayout = (LinearLayout) findViewById(
				R.id.ll_search_dialog_blank_layout);
		
		campusSpinner = (Spinner) findViewById(
				R.id.spinner_supermarket_search_dialog_campus);
		
	}
	
	private void initData() {
		
		// The keyword box takes focus as soon as the dialog opens.
		keywordInput.requestFocus();
		keywordInput.addTextChangedListener(new KeywordTextWatcher(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		blankLayout.setOnClickListener(new SearchCancelClickListener(this));
		
		Intent intent = getIntent();
		// campusNameArray must be present, because the loop below iterates it directly.
		campusNameArray = intent.getStringArrayExtra("campusNameArray");
		campusIds = intent.getIntArrayExtra("campusIdArray");
		
		campusNames = new ArrayList();
		// Copied into a List for the ArrayAdapter, keeping array order.
		for (String c : campusNameArray) {
			campusNames.add(c);
		}
		campusAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, campusNames);
		campusAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		campusSpinner.setAdapter(campusAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supermarket_search_dialog_aty);
		
		initViews();
		initData();
	}
	
}
