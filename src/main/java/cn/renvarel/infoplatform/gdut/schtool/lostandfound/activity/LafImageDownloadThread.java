/*
 * Downloads the image named by the activity's imagePath into the cache directory and rewrites
 * imagePath to that local file. It then signals 202 or 999 to the image detail handler.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.constants.LafPaths;

import java.io.File;

class LafImageDownloadThread extends Thread {
	private final LafImageDetailAty activity;
	
	LafImageDownloadThread( LafImageDetailAty activity ){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The file name is the text between the last slash and the last dot, so "a/b/abc.jpg"
		// gives "abc". When the last dot comes before the last slash, as in "a.b/abc", the name
		// runs to the end and gives "abc".
		int nameStart = activity.imagePath.lastIndexOf("/") + 1;
		int nameEnd = activity.imagePath.lastIndexOf(".");
		if( nameEnd < nameStart ){
			nameEnd = activity.imagePath.length();
		}
		String filename = activity.imagePath.substring(nameStart, nameEnd);
		String url = activity.imagePath;
		
		// The shared field is replaced here, so from now on the activity only knows the local
		// path. The handler relies on this when it receives 202.
		activity.imagePath = LafPaths.cacheDir + filename;
		
		Log.i("dxr", LafImageDetailAty.TAG + "url--" + url + "|imagepath--" + activity.imagePath);
		
		FileDownloader fDownloader = new FileDownloader();
		boolean result = fDownloader.download(url,new File(activity.imagePath));
		Log.i("dxr", LafImageDetailAty.TAG + "result--" + result);
		if( result ){
			activity.handler.sendEmptyMessage(202);
		}else{
			activity.handler.sendEmptyMessage(999);
		}
		
	}
}
