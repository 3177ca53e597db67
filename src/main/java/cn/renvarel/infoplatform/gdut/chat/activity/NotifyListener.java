package cn.renvarel.infoplatform.gdut.chat.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

/**
 * Distance notifications are received but ignored.
 */
public class NotifyListener extends BDNotifyListener {
	@Override
	public void onNotify(BDLocation mlocation, float distance) {
	}
}
