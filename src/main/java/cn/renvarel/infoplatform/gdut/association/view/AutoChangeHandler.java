/*
 * Turns the indicator's pager one page forward for each message 17 and schedules the next one five
 * seconds later, so the cycle keeps itself going.
 */
package cn.renvarel.infoplatform.gdut.association.view;

import android.os.Handler;
import android.os.Message;

class AutoChangeHandler extends Handler {
	final AutoChangeWithTextCircleIndicator indicator;

	AutoChangeHandler(
			AutoChangeWithTextCircleIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 17:
			// 自动切换到下一页，最后一页之后回到第一页
			int i = this.indicator.viewPager.getCurrentItem();
			// The size of stringList serves as the page count: with 4 captions, page 3 wraps back
			// to page 0.
			if (i + 1 == this.indicator.stringList.size())
				i = 0;
			else
				i++;
			this.indicator.viewPager.setCurrentItem(i, true);
			sendEmptyMessageDelayed(17, 5000L);
			break;
		}
	}
}
