/*
 * Keeps a three-item dock in step with a pager. The constructor looks up one icon and one label
 * per page. On page selection it shows that page's selected icon, plain icons for the others, and
 * highlights only its label.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

public class JobDockController implements OnPageChangeListener {
	/**
	 * Index i in icons, labels, iconIds and labelIds all mean page i. The constructor loops over
	 * icons.length and indexes the id arrays with it, so all four arrays must stay the same
	 * length.
	 */
	ImageView[] icons = new ImageView[3];
	TextView[] labels = new TextView[3];

	int[] iconIds = { R.id.iv_job_dock_careertalk, R.id.iv_job_dock_recruit,
			R.id.iv_job_dock_parttime };
	int[] labelIds = { R.id.tv_job_dock_careertalk, R.id.tv_job_dock_recruit,
			R.id.tv_job_dock_parttime };

	public JobDockController(FragmentActivity activity) {
		for (int idx = 0; idx < icons.length; ++idx) {
			icons[idx] = (ImageView) activity.findViewById(iconIds[idx]);
			labels[idx] = (TextView) activity.findViewById(labelIds[idx]);
		}
	}

	private void resetLabelColors() {
		for (int idx = 0; idx < labels.length; ++idx) {
			// 0xff808080 is opaque grey in ARGB and is applied to every label before the selected
			// one is recoloured.
			labels[idx].setTextColor(0xff808080);
		}
	}

	public void onPageSelected(int index) {
		// An index outside 0–2 matches no case and leaves the dock unchanged.
		switch (index) {
		case 0:
			icons[0].setImageResource(R.drawable.job_tab1_icon_select);
			icons[1].setImageResource(R.drawable.job_tab2_icon);
			icons[2].setImageResource(R.drawable.job_tab3_icon);

			resetLabelColors();
			// 0xff21beff is the same blue that JobTabSwitcher writes as Color.rgb(33, 190, 255).
			labels[0].setTextColor(0xff21beff);
			break;
		case 1:
			icons[0].setImageResource(R.drawable.job_tab1_icon);
			icons[1].setImageResource(R.drawable.job_tab2_icon_select);
			icons[2].setImageResource(R.drawable.job_tab3_icon);

			resetLabelColors();
			labels[1].setTextColor(0xff21beff);
			break;
		case 2:
			icons[0].setImageResource(R.drawable.job_tab1_icon);
			icons[1].setImageResource(R.drawable.job_tab2_icon);
			icons[2].setImageResource(R.drawable.job_tab3_icon_select);

			resetLabelColors();
			labels[2].setTextColor(0xff21beff);
			break;
		}
	}

	public void onPageScrolled(int index, float offset, int offsetPixels) {

	}

	public void onPageScrollStateChanged(int value) {

	}

}
