/*
 * Keeps the home dock in step with the pager. When a page is selected, its icon switches to the
 * selected image, the other three switch to their normal images, and only its label gets the
 * highlight colour. The icon and label views are looked up once, at construction, in the order
 * interaction, schtool, association, management, which matches pages 0 to 3. Selecting the last
 * page also scrolls that fragment back to its top.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.management.activity.ManagementFragment;

import java.util.ArrayList;

public class DockPageChangeListener implements OnPageChangeListener {
	ImageView[] icons = new ImageView[4];
	TextView[] labels = new TextView[4];
	int[] iconIds = { R.id.iv_home_dock_interaction,
			R.id.iv_home_dock_schtool, R.id.iv_home_dock_association,
			R.id.iv_home_dock_management };
	int[] labelIds = { R.id.tv_home_dock_interaction,
			R.id.tv_home_dock_schtool, R.id.tv_home_dock_association,
			R.id.tv_home_dock_management };
	private ArrayList<Fragment> fragments;

	/**
	 * The activity's layout must already hold all eight views, since the later calls use these
	 * references without checking for null.
	 */
	public DockPageChangeListener(FragmentActivity act, ArrayList<Fragment> fragments) {
		super();
		for (int i = 0; i < icons.length; i++) {
			icons[i] = (ImageView)act.findViewById(iconIds[i]);
			labels[i] = (TextView)act.findViewById(labelIds[i]);
		}
		this.fragments = fragments;
	}

	private void resetLabelColors() {
		// Sets every label to the unselected colour so that only the label recoloured afterwards
		// stands out.
		for(int i=0;i<labels.length;i++) {
			labels[i].setTextColor(0xFF808080);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// keep empty
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// keep empty
	}

	/**
	 * Positions outside 0 to 3 change nothing.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			icons[0].setImageResource(R.drawable.home_interaction_select);
			icons[1].setImageResource(R.drawable.home_schtool_normal);
			icons[2].setImageResource(R.drawable.home_association_normal);
			icons[3].setImageResource(R.drawable.home_management_normal);
			resetLabelColors();
			labels[0].setTextColor(0xFF21BEFF);
			break;
		case 1:
			icons[0].setImageResource(R.drawable.home_interaction_normal);
			icons[1].setImageResource(R.drawable.home_schtool_select);
			icons[2].setImageResource(R.drawable.home_association_normal);
			icons[3].setImageResource(R.drawable.home_management_normal);
			resetLabelColors();
			labels[1].setTextColor(0xFF21BEFF);
			break;
		case 2:
			icons[0].setImageResource(R.drawable.home_interaction_normal);
			icons[1].setImageResource(R.drawable.home_schtool_normal);
			icons[2].setImageResource(R.drawable.home_association_select);
			icons[3].setImageResource(R.drawable.home_management_normal);
			resetLabelColors();
			labels[2].setTextColor(0xFF21BEFF);
			break;
		case 3:
			icons[0].setImageResource(R.drawable.home_interaction_normal);
			icons[1].setImageResource(R.drawable.home_schtool_normal);
			icons[2].setImageResource(R.drawable.home_association_normal);
			icons[3].setImageResource(R.drawable.home_management_select);
			resetLabelColors();
			labels[3].setTextColor(0xFF21BEFF);
			// The fragment at index 3 of the shared list must be a ManagementFragment; any other
			// type throws ClassCastException here.
			ManagementFragment frag = (ManagementFragment)fragments.get(position);
			frag.getScrollView().smoothScrollTo(0, 0);
			break;
		}
	}

}
