/*
 * Maps a tap on a MainFragment list row to an action, using the row position as an index into the
 * fragment's activity class array, so that array must match MainGridAdapter's title order. Row 1
 * opens the timetable only if saved data exists, else shows tipDialog; rows 8 and 10 show notice
 * dialogs whose listeners get this object to reach the fragment; other rows start their class
 * directly.
 */
package cn.renvarel.infoplatform.gdut.schtool.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ItemClickListener implements OnItemClickListener {
	final MainFragment fragment;
	private final Class[] activities;

	ItemClickListener(MainFragment fragment, Class[] cl) {
		this.fragment = fragment;
		this.activities = cl;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 1) {// 第二项（课程表）需先检查是否已有数据
			SharedPreferences sp = fragment.getActivity().getSharedPreferences(
					"timetable", 0);
			// A null default means the key was never written, the only case treated as no data; an
			// empty string still opens the timetable.
			String temp = sp.getString("saved_info", null);
			if (temp != null) {
				Intent intent = new Intent(fragment.getActivity(), activities[position]);
				intent.putExtra("from", "home");
				fragment.startActivity(intent);
			} else {// 没数据就不跳转到课程表界面了
				fragment.tipDialog.show();
			}
		} else {
			switch (position) {
			case 8:// 教材互借
				AlertDialog dlg = new AlertDialog.Builder(fragment.getActivity())
						.setTitle("温馨提示")
						.setMessage("教材互借已独立出一个APP，面向多个高校，想了解一下？")
						.setPositiveButton("确认",
								new BookExchangeConfirmListener(this))
						.setNegativeButton("取消",
								new BookExchangeCancelListener(this)).create();
				dlg.show();
				break;
			case 10:// 实时公交
				AlertDialog busdlg = new AlertDialog.Builder(fragment.getActivity())
						.setTitle("温馨提示")
						.setMessage("实时公交因数据不稳定已关闭")
						.setPositiveButton("确认", new BusNoticeConfirmListener(this))
						.create();
				busdlg.show();
				break;
			default:
				fragment.startActivity(new Intent(fragment.getActivity(), activities[position]));
			}
		}
	}
}
