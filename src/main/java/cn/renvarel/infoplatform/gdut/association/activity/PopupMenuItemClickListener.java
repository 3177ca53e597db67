/*
 * Handles the two buttons in AssociationFragment's more popup. It picks AddInterestedByTypeAty or
 * ManageInterestedActivityNew by the clicked view's id, starts it and closes the popup.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

class PopupMenuItemClickListener implements View.OnClickListener {
	
	final AssociationFragment fragment;
	
	PopupMenuItemClickListener(AssociationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.btn_association_add_interested:
				intent = new Intent(fragment.getActivity(), AddInterestedByTypeAty.class);
				break;
			case R.id.btn_association_manage_interested:
				intent = new Intent(fragment.getActivity(), ManageInterestedActivityNew.class);
				break;
		}
		fragment.getActivity().startActivity(intent);
		// Dismissed after the new screen starts, so the popup is gone on return.
		fragment.morePopup.dismiss();
	}
}
