/*
 * Shows AssociationFragment's more popup as a dropdown anchored to the title bar's right button.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.view.View;

class PopupMoreClickListener implements View.OnClickListener {

	final AssociationFragment fragment;
	
	PopupMoreClickListener(AssociationFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.morePopup.showAsDropDown(fragment.titleRightOneView);
	}
}
