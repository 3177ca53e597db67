/*
 * Displays one web image in a zoomable view; its URL arrives in the "image" intent extra. onCreate
 * first picks a cache directory: on external storage when it is mounted, otherwise under the app's
 * files directory. It then starts GetImageTask, which downloads the image into that directory in
 * the background and decodes the returned Uri into a bitmap on the main thread. The progress bar
 * is hidden at the end of the task.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.ZoomableImageView;
import cn.renvarel.infoplatform.gdut.schtool.entrance.network.FileDownloader;

import com.e.a.f;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * FileDownloader.downloadFile(imagePath, imgCache)完成网络图片数据的获取并存放在本地缓存
 */

public class ShowWebImageActivity extends Activity
{

	private String imagePath = null;
	private ZoomableImageView imageView = null;
	/**
	 * 图片的缓存地址
	 */
	File imgCache;
	ProgressBar progressBar;

	/**
	 * 图片加载Task
	 */
	class GetImageTask extends AsyncTask<String, Void, Uri>
	{
		public ZoomableImageView imageV;

		public GetImageTask(ZoomableImageView iv)
		{
			imageV = iv;
		}

		@Override
		protected Uri doInBackground(String... params)
		{
			try
			{
				// Without a cache directory nothing is downloaded and null is returned; an
				// exception thrown by the download also yields null.
				if (null != imgCache)
					return FileDownloader.downloadFile(params[0], imgCache);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Uri result)
		{
			// A null Uri means no downloaded file, so the default head image is shown as the
			// background.
			if (null == result || null == imageV)
			{
				Log.i("加载失败", "加载图片失败");
				// 加载默认图片
				Drawable drawable = ShowWebImageActivity.this.getResources().getDrawable(R.drawable.user_head);

				imageV.setBackgroundDrawable(drawable);

			}
			else
			{
				Bitmap bitmap = null;
				try
				{
					// Decodes the downloaded file through the content resolver; a missing or
					// unreadable file leaves bitmap null and leads to the toast below.
					bitmap = MediaStore.Images.Media.getBitmap(ShowWebImageActivity.this.getContentResolver(), result);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				if (null == bitmap)
				{
					Toast.makeText(ShowWebImageActivity.this, "加载图片失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					imageV.setImageBitmap(bitmap);
				}
			}
			// 隐藏圈圈
			progressBar.setVisibility(View.INVISIBLE);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newstu_entrance_show_webimage);
		imagePath = this.getIntent().getStringExtra("image");
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// External storage is used only when its state equals MEDIA_MOUNTED; both branches end in
		// /infoplatform/gdut/entrwv/imgcache.
		String sdStatus = Environment.getExternalStorageState();
		/*
		 * 检测sd是否可用
		 */
		if (sdStatus.equals(Environment.MEDIA_MOUNTED))
		{

			// sd可用，在sd卡上建立缓存文件夹
			Log.i("cacheUri", sdStatus);
			imgCache = new File(Environment.getExternalStorageDirectory() + "/infoplatform/gdut/entrwv/", "imgcache");// 最终的文件路径
			if (!imgCache.exists())
			{
				imgCache.mkdirs();
			}
		}
		else
		{

			/**
			 * 使用内存
			 */
			// 获取应用私有的FilesDir
			File filesDir = getFilesDir();

			String filesDirString = filesDir.getAbsolutePath();

			// 构造数据文件路径
			String fileUri = filesDirString + "/infoplatform/gdut/entrwv/";
			imgCache = new File(fileUri, "imgcache");
			if (!imgCache.exists())
			{
				imgCache.mkdirs();
			}
		}

		imageView = (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
		// 加载图片的异步任务
		GetImageTask getImageTask = new GetImageTask(imageView);
		// The URL is the task's only parameter, read back as params[0]; imgCache is already set by
		// one of the branches above.
		getImageTask.execute(imagePath);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		f.a("ShowWebImageActivity");
		f.b(this);

	}

	@Override
	public void onPause()
	{
		super.onPause();
		f.b("ShowWebImageActivity");
		f.a(this);
	}

}
