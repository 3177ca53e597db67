/*
 * Clears the BusAty autocomplete adapter on every check change, whichever box changed and to
 * whichever state.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final BusAty owner;

	CheckChangeListener(BusAty a) {
		this.owner = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.adapter.clear();

	}
}
