/*
 * Uploads a multipart form through HttpUploader on a background thread, then reports the outcome
 * to the UI through a Handler. The message code depends on both the result and mediaType: type 4
 * sends 111 on success and 110 on failure, and type 3 sends 181 and 180.
 */
package cn.renvarel.infoplatform.gdut.interaction.worker;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.util.HttpUploader;

public class AttachmentUploadWorker extends Thread {

	/* data */
	private String[] keys;
	private String[] values;
	private String userNo;
	private String teamSn;
	private int mediaType;

	/* process */
	private Handler handler;

	/**
	 * The arrays are stored as given, not copied, so keys and values must not be changed until run
	 * finishes.
	 */
	public AttachmentUploadWorker(String[] keys, String[] values,
			String userNo, String teamSn, int mediaType, Handler handler) {
		this.keys = keys;
		this.values = values;
		this.userNo = userNo;
		this.teamSn = teamSn;
		this.mediaType = mediaType;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		String response;
		response = HttpUploader.postMultipartForm(keys, values, userNo, teamSn,
				mediaType);
		// Success requires an exact "RIGHT" reply from postMultipartForm.
		if (response != null && response.equals("RIGHT")) {
			Message message = handler.obtainMessage();
			// For a mediaType other than 3 or 4, what keeps its default of 0.
			if (mediaType == 4)
				message.what = 111;
			else if (mediaType == 3)
				message.what = 181;
			message.obj = response;
			handler.sendMessage(message);
		} else {
			Message message = handler.obtainMessage();
			if(mediaType == 4)
				message.what = 110;
			else if (mediaType == 3)
				message.what = 180;
			// obj carries the raw reply, which is null when the upload returned nothing.
			message.obj = response;
			handler.sendMessage(message);
		}
	}

}
