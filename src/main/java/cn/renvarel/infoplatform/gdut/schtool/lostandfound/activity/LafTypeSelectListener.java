/*
 * Records the chosen post category on the publish activity and shows the matching form section.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 失物类别选择监听器
 */
class LafTypeSelectListener implements AdapterView.OnItemSelectedListener {
	private final LafPublishAty activity;
	
	LafTypeSelectListener( LafPublishAty activity ){
		this.activity=activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The type is the one-based position as text, so position 0 gives "1".
		activity.topicType = ( position + 1 ) + "";
		// Positions other than 0 and 1 update topicType but leave both sections as they are.
		switch (position) {
		case 0:// 表示选择的学生卡类型
			activity.stuCardLayout.setVisibility(View.VISIBLE);
			activity.othersLayout.setVisibility(View.GONE);
			break;
		case 1:// 表示选择的其他类型
			activity.othersLayout.setVisibility(View.VISIBLE);
			activity.stuCardLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
