/*
 * Sets row view visibility from fetchRows' marker strings.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

class VisibilityViewBinder implements SimpleAdapter.ViewBinder {
	final BusLineAty activity;

	VisibilityViewBinder(BusLineAty activity) {

		this.activity = activity;
	}

	@Override
	public boolean setViewValue(View view, Object data,
			String textRepresentation) {

		// " " makes the view visible with empty text.
		if ((view instanceof TextView) && (data instanceof String)
				&& (data.equals(" "))) {
			((TextView) view).setText("");
			view.setVisibility(View.VISIBLE);
		} else if ((view instanceof TextView) && (data instanceof String)
				&& (data.equals("no"))) {
			// "no" hides the view but keeps its layout space.
			view.setVisibility(View.INVISIBLE);

		} else if (view instanceof TextView) {
			// Any other TextView value is made visible again, since list item views are recycled.
			view.setVisibility(View.VISIBLE);
		}

		// Returning false lets SimpleAdapter still apply its default text binding afterwards.
		return false;
	}

}
