/*
 * Returns the typed note under "note" with RESULT_OK and closes the note screen.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 备注确定按钮监听器
 */
class NoteAckClickListener implements View.OnClickListener {
	
	final NoteActivity activity;
	
	NoteAckClickListener(NoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reuses the launching intent, so any extras it already carried go back along with the
		// note.
		Intent intent = activity.getIntent();
		intent.putExtra("note", activity.contentEdit.getText().toString());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
