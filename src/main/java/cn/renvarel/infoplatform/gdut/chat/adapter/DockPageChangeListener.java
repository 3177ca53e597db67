/*
 * Keeps a three-tab dock and the page title in step with a ViewPager's selected page. The
 * constructor looks up each tab's icon and label, pairing tabIconIds[i] with tabLabelIds[i], plus
 * the title view in the owning activity. onPageSelected swaps the icon drawables, recolors the
 * labels and records the page in IMHomeActivity.currentTab. The scroll callbacks do nothing.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.IMHomeActivity;

public class DockPageChangeListener implements OnPageChangeListener {
	/**
	 * Indexed by page position 0 to 2, in the order notice, conversation, address.
	 */
	ImageView[] tabIcons = new ImageView[3];
	TextView[] tabLabels = new TextView[3];
	TextView titleView;

	int[] tabIconIds = {
			R.id.iv_im_dock_notice, R.id.iv_im_dock_conversation, R.id.iv_im_dock_address
	};

	int[] tabLabelIds = {
			R.id.tv_im_dock_notice, R.id.tv_im_dock_conversation, R.id.tv_im_dock_address
	};

	public DockPageChangeListener(FragmentActivity owner){
		// Views are looked up once here, so the owner's layout must already contain these ids when
		// the listener is built.
		for (int i = 0; i < this.tabIcons.length; ++i) {
			this.tabIcons[i] = (ImageView) owner.findViewById(this.tabIconIds[i]);
			this.tabLabels[i] = (TextView) owner.findViewById(this.tabLabelIds[i]);
		}
		titleView = (TextView) owner.findViewById(R.id.im_message_title);
	}

	/**
	 * Every label is reset to gray before the selected one is colored, so only one label stays
	 * highlighted.
	 */
	private void resetTabColors() {
		for (int i = 0; i < this.tabLabels.length; ++i)
			tabLabels[i].setTextColor(0xFF808080);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// highlights the dock tab and sets the title of the selected page
	@Override
	public void onPageSelected(int position) {
		// Positions outside 0 to 2 match no case and change nothing.
		switch (position) {
			case 0:
				titleView.setText("通知");
				tabIcons[0].setImageResource(R.drawable.im_home_notice_selected);
				tabIcons[1].setImageResource(R.drawable.im_home_conversation_normal);
				tabIcons[2].setImageResource(R.drawable.im_home_address_normal);
				resetTabColors();
				tabLabels[0].setTextColor(Color.rgb(33, 190, 255));
				// This static field on IMHomeActivity records the selected tab where other code
				// can read it.
				IMHomeActivity.currentTab = 0;
				break;
			case 1:
				titleView.setText("会话");
				tabIcons[0].setImageResource(R.drawable.im_home_notice_normal);
				tabIcons[1].setImageResource(R.drawable.im_home_conversation_selsected);
				tabIcons[2].setImageResource(R.drawable.im_home_address_normal);
				resetTabColors();
				tabLabels[1].setTextColor(Color.rgb(33, 190, 255));
				IMHomeActivity.currentTab = 1;
				break;
			case 2:
				titleView.setText("通讯录");
				tabIcons[0].setImageResource(R.drawable.im_home_notice_normal);
				tabIcons[1].setImageResource(R.drawable.im_home_conversation_normal);
				tabIcons[2].setImageResource(R.drawable.im_home_address_selected);
				resetTabColors();
				tabLabels[2].setTextColor(Color.rgb(33, 190, 255));
				IMHomeActivity.currentTab = 2;
				break;
		}
	}

}
