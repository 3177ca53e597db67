/*
 * Passes the file to BitmapUtils.compressImage together with userNo and index, on a background
 * thread. The handler receives 101 when that call returns true and 100 when it returns false; no
 * payload is attached.
 */
package cn.renvarel.infoplatform.gdut.interaction.worker;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import cn.renvarel.infoplatform.gdut.interaction.util.BitmapUtils;

public class FileUploadWorker extends Thread {

	/* data */
	private String userNo;
	private File file;
	private int index;

	/* process */
	private Handler handler;

	/**
	 * The parameter named bitmap is a File and is stored as file.
	 */
	public FileUploadWorker(String userNo, File bitmap, int index,
			Handler handler) {
		this.userNo = userNo;
		this.file = bitmap;
		this.index = index;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		if (BitmapUtils.compressImage(userNo, file, index)) {// 上传到服务器成功
			Message message = handler.obtainMessage();
			message.what = 101;
			handler.sendMessage(message);
		} else {
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
		}
	}

}
