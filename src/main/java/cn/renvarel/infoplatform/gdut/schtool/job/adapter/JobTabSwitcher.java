/*
 * Switches among four fragments in one container as radio buttons are checked. The constructor
 * adds the first fragment. Each check recolours the tab text, hides the visible fragment, and adds
 * or shows the chosen one. currentIndex records which fragment is visible so the next switch knows
 * what to hide.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.adapter;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.renvarel.infoplatform.gdut.R;

public class JobTabSwitcher implements RadioGroup.OnCheckedChangeListener {

	int currentIndex = 0;
	int selectedIndex = 0;
	int containerId;
	RadioButton[] tabButtons;
	/**
	 * The constructor replaces this array with the caller's. Both fragments and tabButtons need at
	 * least four entries, since the cases use indexes 0 to 3.
	 */
	Fragment[] fragments = new Fragment[4];
	FragmentActivity activity;
	FragmentManager fragmentManager;
	FragmentTransaction transaction;

	public JobTabSwitcher(FragmentActivity activity, Fragment[] fragments, int containerId,
			RadioButton[] tabButtons) {
		this.containerId = containerId;
		this.fragments = fragments;
		this.activity = activity;
		this.tabButtons = tabButtons;

		fragmentManager = activity.getSupportFragmentManager();
		// This field's transaction covers only the initial add; each later switch begins its own.
		transaction = fragmentManager.beginTransaction();
		transaction.add(this.containerId, fragments[0]);
		transaction.commit();
	}

	void resetTabColors() {
		for (int idx = 0; idx < tabButtons.length; ++idx) {
			// Color.rgb(128, 128, 128) is the same grey the dock uses as 0xff808080.
			tabButtons[idx].setTextColor(Color.rgb(128, 128, 128));
		}
	}

	void switchFragment(Fragment sourceFragment, Fragment targetFragment) {
		// Re-checking the visible tab does nothing.
		if (sourceFragment.equals(targetFragment)) {
			return;
		}

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// A fragment is added on its first visit and later only hidden or shown, so this class
		// never removes it.
		if (!targetFragment.isAdded()) {
			transaction.hide(sourceFragment)
					.add(this.containerId, targetFragment).commit();
		} else {
			transaction.hide(sourceFragment).show(targetFragment).commit();
		}
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rdobtn_careertalk:
			resetTabColors();
			tabButtons[0].setTextColor(Color.rgb(33, 190, 255));
			
			selectedIndex = 0;
			switchFragment(fragments[currentIndex], fragments[selectedIndex]);
			// Updated after the switch so the next check hides the fragment shown now; for
			// example, going from 0 to 2 hides fragments[0], adds or shows fragments[2], and sets
			// currentIndex to 2.
			currentIndex = selectedIndex;
			break;
		case R.id.rdobtn_recruit:
			resetTabColors();
			tabButtons[1].setTextColor(Color.rgb(33, 190, 255));
			
			selectedIndex = 1;
			switchFragment(fragments[currentIndex], fragments[selectedIndex]);
			currentIndex = selectedIndex;
			break;
		case R.id.rdobtn_parttime:
			resetTabColors();
			tabButtons[2].setTextColor(Color.rgb(33, 190, 255));
			
			selectedIndex = 2;
			switchFragment(fragments[currentIndex], fragments[selectedIndex]);
			currentIndex = selectedIndex;
			break;
		case R.id.rdobtn_favorite:
			resetTabColors();
			tabButtons[3].setTextColor(Color.rgb(33, 190, 255));
			
			selectedIndex = 3;
			switchFragment(fragments[currentIndex], fragments[selectedIndex]);
			currentIndex = selectedIndex;
			break;
		}
	}
}
