/*
 * Takes the FileMessageBody from the extras and creates the directory of its local path. It then
 * starts FileDownloadRunnable on a new thread with this activity and an empty header map. The file
 * and progressBar fields are package-visible, so the runnable can reach them through the activity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.chat.FileMessageBody;

import java.io.File;
import java.util.HashMap;

/**
 * Downloads the file of a chat message (extra "msgbody") with a progress bar, then opens it.
 */
public class ShowNormalFileActivity extends BaseActivity {

	File file;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.im_file_progress_bar);

		Object extra = getIntent().getExtras() == null ? null : getIntent().getExtras().get(
				"msgbody");
		// instanceof is also false for null, so missing extras, a missing key or a value of
		// another type all close the screen.
		if (!(extra instanceof FileMessageBody)) {
			finish();
			return;
		}
		FileMessageBody body = (FileMessageBody) extra;
		file = new File(body.getLocalUrl());
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		new Thread(new FileDownloadRunnable(this, body, new HashMap<String, String>())).start();
	}
}
