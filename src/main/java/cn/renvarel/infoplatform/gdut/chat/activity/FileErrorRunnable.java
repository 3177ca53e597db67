/*
 * Runs on the UI thread when a file download fails. It deletes any partly written file, shows the
 * error text after a fixed prefix in a toast, and closes ShowNormalFileActivity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.widget.Toast;

class FileErrorRunnable
	implements Runnable
{
	final FileDownloadCallback callback;
	private final String message;

	FileErrorRunnable(FileDownloadCallback fileDownloadCallback, String s)
	{
		callback = fileDownloadCallback;
		message = s;
	}

	public void run()
	{
		// The null check comes first, so an activity with no file reference skips the delete.
		if (callback.activity.activity.file != null && callback.activity.activity.file.exists())
			callback.activity.activity.file.delete();
		Toast.makeText(callback.activity.activity, (new StringBuilder("\u4E0B\u8F7D\u6587\u4EF6\u5931\u8D25: ")).append(message).toString(), Toast.LENGTH_SHORT).show();
		callback.activity.activity.finish();
	}
}
