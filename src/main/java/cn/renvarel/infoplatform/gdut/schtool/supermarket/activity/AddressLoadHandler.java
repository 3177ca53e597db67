/*
 * Turns the campus-to-areas map delivered as message 15 into the address form's three spinners. It
 * builds three empty adapters, fills only the campus spinner from the map's keys, and makes the
 * activity the selection and touch listener. In edit mode it then fills the form from the stored
 * address.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 地址列表加载hanlder
 */
class AddressLoadHandler extends Handler {

	final DistributionEditActivity activity;

	AddressLoadHandler(DistributionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading dialog is dismissed for every message, including unknown codes.
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 15:
			// Keys become campus options; the generic cast is unchecked, so the value type is not
			// verified here.
			activity.campusAreaMap = (Map<String, ArrayList<String>>) msg.obj;
			activity.campusAdapter = new SpinnerOptionAdapter(activity,
					activity, new ArrayList<String>());
			activity.areaAdapter = new SpinnerOptionAdapter(activity, activity,
					new ArrayList<String>());
			activity.buildingAdapter = new SpinnerOptionAdapter(
					activity, activity, new ArrayList<String>());
			activity.campusSpinner.setAdapter(activity.campusAdapter);
			activity.areaSpinner.setAdapter(activity.areaAdapter);
			activity.buildingSpinner.setAdapter(activity.buildingAdapter);
			// Campuses appear in the map's key iteration order, while the area and building
			// adapters stay empty at this point.
			for (String campus : (Set<String>) activity.campusAreaMap.keySet()) {
				activity.campusAdapter.addItem(campus);
			}
			activity.campusAdapter.notifyDataSetChanged();
			activity.campusSpinner.setOnItemSelectedListener(activity);
			activity.areaSpinner.setOnItemSelectedListener(activity);
			activity.campusSpinner.setOnTouchListener(activity);
			activity.areaSpinner.setOnTouchListener(activity);
			activity.buildingSpinner.setOnTouchListener(activity);
			// Runs last, after all three spinners have adapters and listeners, so the form is
			// filled into spinners that are already wired.
			if ("edit".equals(activity.action)) {
				activity.fillForm(activity.address);
			}
			break;

		default:
			break;
		}
	}

}
