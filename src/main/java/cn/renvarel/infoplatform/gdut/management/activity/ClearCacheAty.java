/*
 * Screen that lists the sizes of six cache categories, lets the user tick which ones to clear and
 * shows the total. The category arrays are parallel: index i ties together a directory name, a
 * size text, a checkbox view, a checked flag and a measured size. refreshCacheSizes measures the
 * directories and refreshCheckBoxes redraws the tick images from allSelected and checkedStates;
 * the click listeners and CacheClearHandler call these from outside. findViews must run before
 * initView, which needs the views and creates sizeFormat before the first size refresh.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.common.util.FileUtil;
import com.e.a.f;

import java.io.File;
import java.text.DecimalFormat;

public class ClearCacheAty extends Activity {

	View backButton;
	TextView totalSizeText;
	ImageView selectAllCheck;
	LoadingDialog progressDialog;
	Button confirmButton;

	/**
	 * Starts true to match checkedStates, where every category begins ticked.
	 */
	boolean allSelected = true;
	TextView[] sizeTexts = new TextView[6];
	ImageView[] checkViews = new ImageView[6];
	int[] sizeViewIds = new int[] { R.id.tv_management_clear_cache_laf_size,
			R.id.tv_management_clear_cache_book_size,
			R.id.tv_management_clear_cache_market_size,
			R.id.tv_management_clear_cache_asso_size,
			R.id.tv_management_clear_cache_interaction_size,
			R.id.tv_management_clear_cache_image_size };

	int[] checkViewIds = new int[] { R.id.iv_management_clear_cache_laf_check,
			R.id.iv_management_clear_cache_book_check,
			R.id.iv_management_clear_cache_market_check,
			R.id.iv_management_clear_asso_check,
			R.id.iv_management_clear_interaction_check,
			R.id.iv_management_clear_image_check };

	double totalSize;
	double[] cacheSizes = new double[6];
	boolean[] checkedStates = new boolean[] { true, true, true, true, true,
			true };
	String[] cacheDirNames = new String[] { "lostandfound", "usedbook",
			"supermarket", "association", "interaction", "image" };

	Thread clearThread;

	Handler handler = new CacheClearHandler(this);

	DecimalFormat sizeFormat;

	private void findViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		totalSizeText = (TextView) findViewById(R.id.tv_management_clear_cache_all_size);
		selectAllCheck = (ImageView) findViewById(R.id.iv_management_clear_cache_all_check);
		// The loop bound 6 must match the length of every parallel array.
		for (int i = 0; i < 6; i++) {
			sizeTexts[i] = (TextView) findViewById(sizeViewIds[i]);
			checkViews[i] = (ImageView) findViewById(checkViewIds[i]);
		}
		confirmButton = (Button) findViewById(R.id.btn_management_clear_cache_ack);
	}

	private void initView() {
		// One decimal place with at least one integer digit, so 0.04 KB prints as '0.0'.
		sizeFormat = new DecimalFormat("##0.0");
		progressDialog = new LoadingDialog(this, "正在删除...");
		backButton.setOnClickListener(new CloseClickListener(this));

		refreshCacheSizes();
		selectAllCheck.setOnClickListener(new SelectAllClickListener(this));
		confirmButton.setOnClickListener(new ClearClickListener(this));
		refreshCheckBoxes();
	}

	/**
	 * FileUtil sizes are treated as bytes. Above 1 MB they show in MB with one decimal, otherwise
	 * in KB. For example, 1572864 gives '1.5MB', while exactly 1048576 gives '1024.0KB' because
	 * the test is strictly greater.
	 */
	final void refreshCacheSizes() {
		totalSize = 0;
		for (int i = 0; i < 6; i++) {
			File dir = new File(FileUtil.getCacheDirPath(this, cacheDirNames[i]));
			cacheSizes[i] = FileUtil.getFileSize(dir);
			if (cacheSizes[i] > 1024 * 1024) {
				sizeTexts[i]
						.setText(sizeFormat.format(cacheSizes[i] / 1024 / 1024)
								+ "MB");
			} else {
				sizeTexts[i].setText(sizeFormat.format(cacheSizes[i] / 1024)
						+ "KB");
			}
			// A new toggle listener carrying index i is attached on every refresh, replacing the
			// earlier one.
			checkViews[i].setOnClickListener(new ItemToggleListener(this, i));

			// The total is rebuilt from zero on each call, so repeated refreshes do not
			// accumulate.
			totalSize += cacheSizes[i];
		}

		if (totalSize > 1024 * 1024) {
			totalSizeText.setText(sizeFormat.format(totalSize / 1024 / 1024)
					+ "MB");
		} else {
			totalSizeText.setText(sizeFormat.format(totalSize / 1024) + "KB");
		}
	}

	final void refreshCheckBoxes() {
		if (allSelected) {
			selectAllCheck.setImageResource(R.drawable.checkbox_checked_true);
		} else {
			selectAllCheck.setImageResource(R.drawable.checkbox_checked_false);
		}

		for (int i = 0; i < 6; i++) {
			if (checkedStates[i]) {
				checkViews[i]
						.setImageResource(R.drawable.checkbox_checked_true);
			} else {
				checkViews[i]
						.setImageResource(R.drawable.checkbox_checked_false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.management_clear_cache_aty);
		findViews();
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b("ClearCacheAty");
		f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a("ClearCacheAty");
		f.b(this);
	}
}
