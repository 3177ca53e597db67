/*
 * Handles the result codes that the course threads post, on the thread that created the handler.
 * Every message first dismisses the table's loading dialog, and then msg.what picks the outcome.
 * Code 1 builds one TimeTableFragment for each of the seven bundled day lists. Code 0 builds seven
 * empty pages and also shows the retry toast. Any other code only shows the toast. After pages are
 * added, the pager selects the stored today index when the screen was opened from the widget, or
 * getTodayIndex() otherwise, and that day's label turns white.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachItem;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.TimeTableFragment;

import java.util.ArrayList;
import java.util.List;

class TimeTableHandler extends Handler {

	final TeachManageTimeTable table;

	TimeTableHandler(TeachManageTimeTable table) {
		super();
		this.table = table;
	}

	public void handleMessage(Message msg) {
		table.loadingDialog.dismiss();
		switch (msg.what) {
		case 1:
			List<List<TeachItem>> courseList = (List<List<TeachItem>>) msg
					.getData().get("courseList");
			// Reads indexes 0 to 6, so a courseList with fewer than seven day lists throws
			// IndexOutOfBoundsException here.
			for (int i = 0; i < 7; i++) {
				table.courses.add(new TimeTableFragment(table, courseList
						.get(i)));
			}
			table.pagerAdapter.notifyDataSetChanged();
			if (table.from != null && table.from.equals("widget")) {
				table.weekPager.setCurrentItem(table.today);
			} else {
				table.weekPager.setCurrentItem(table.getTodayIndex());
			}
			table.dayViews[table.weekPager.getCurrentItem()]
					.setTextColor(0xFFFFFFFF); // 设置当前日期字体颜色为白色
			break;
		case 2:
			Toast.makeText(table, "暂时获取不到课程信息,请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			for (int i = 0; i < 7; i++) {
				table.courses.add(new TimeTableFragment(table,
						new ArrayList<TeachItem>()));
			}
			table.pagerAdapter.notifyDataSetChanged();
			if (table.from != null && table.from.equals("widget")) {
				table.weekPager.setCurrentItem(table.today);
			} else {
				table.weekPager.setCurrentItem(table.getTodayIndex());
			}
			table.dayViews[table.weekPager.getCurrentItem()]
					.setTextColor(0xFFFFFFFF); // 设置当前日期字体颜色为白色
			Toast.makeText(table, "暂时获取不到课程信息,请稍后重试", Toast.LENGTH_SHORT).show();
			table.selectedPosition++;
			break;
		default:
			Toast.makeText(table, "暂时获取不到课程信息,请稍后重试", Toast.LENGTH_SHORT).show();
		}

	}

}
