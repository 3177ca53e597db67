/*
 * Downloads images over HTTP into a cache folder and shows them in ImageViews. Cached files are
 * named by the URL's last segment without its extension. loadImageWithCache strips a given file
 * name the same way before looking in IMAGE_PATH, and downloads only when that file is absent.
 * Downloads run in UrlImageTask, while the cache lookup runs on the caller's thread.
 */
package cn.renvarel.infoplatform.gdut.chat.loader;

import android.net.Uri;
import android.widget.ImageView;

import cn.renvarel.infoplatform.gdut.chat.util.ImageConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
	File cacheDir;

	public ImageLoader() {
		this.cacheDir = new File(ImageConstants.IMAGE_PATH);
		if (!this.cacheDir.exists()) {
			this.cacheDir.mkdirs();
		}
	}

	public Uri downloadToFile(String url, File cache) throws IOException {
		// For "img/pic.jpg" the file is "pic" in the cache folder. The URL must have a dot after
		// its last slash for this substring to be valid.
		File file = new File(cache, url.substring(url.lastIndexOf("/") + 1,
				url.lastIndexOf(".")));
		Uri imageUri = null;
		if (file.exists()) {
			imageUri = Uri.fromFile(file);
		} else {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			try {
				conn.setConnectTimeout(8000);
				conn.setRequestMethod("GET");
				// Any status other than 200 writes no file and returns null, and the connection is
				// closed either way.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					FileOutputStream fos = new FileOutputStream(file);
					try {
						InputStream is = conn.getInputStream();
						try {
							byte[] buffer = new byte[1024];
							int len = 0;
							while ((len = is.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
						} finally {
							is.close();
						}
					} finally {
						fos.close();
					}
					imageUri = Uri.fromFile(file);
				}
			} finally {
				conn.disconnect();
			}
		}

		return imageUri;
	}

	public void loadImage(ImageView imageView, String url) {
		if (imageView != null && url != null) {
			if(!"".equals(url)){
				UrlImageTask task = new UrlImageTask(this, imageView);
				task.execute(new String[] { url });
			}
		}
	}

	public void loadImageWithCache(ImageView imageView, String imageFileName,String url) {
		if(imageFileName != null && !"".equals(imageFileName)){
			// "avatar.png" becomes "avatar", matching the extension-free names downloadToFile
			// writes. A name with no dot is used as is.
			int dot = imageFileName.lastIndexOf(".");
			if (dot >= 0) {
				imageFileName = imageFileName.substring(0, dot);
			}
			String path = ImageConstants.IMAGE_PATH + imageFileName.trim();
			File file = new File(path);
			if (file.exists()) {
				imageView.setImageURI(Uri.fromFile(file));
			} else {
				if (url != null) {
					if(!"".equals(url)){
						loadImage(imageView, url);
					}
				}
			}
		}else{
			if (url != null) {
				if (!"".equals(url)) {
					loadImage(imageView, url);
				}
			}
		}
	}
}
