/*
 * Closes the note screen without setting a result, so the typed note is not returned.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;

/**
 * 备注取消按钮监听器
 */
class NoteBackClickListener implements View.OnClickListener {
	
	final NoteActivity activity;
	
	NoteBackClickListener(NoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
