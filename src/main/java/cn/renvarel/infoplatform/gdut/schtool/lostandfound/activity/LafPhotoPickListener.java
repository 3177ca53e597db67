/*
 * Handles the choice made in the photo source dialog. Choice 0 launches the camera, which writes
 * into a timestamped file under the temp image directory. Choice 1 opens the gallery picker. Their
 * results come back to the publish activity under request codes 403 and 404, and any other choice
 * does nothing.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.lostandfound.constants.LafPaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 上传照片选择对话框
 */
class LafPhotoPickListener implements DialogInterface.OnClickListener {
	private final LafPublishAty activity;
	
	LafPhotoPickListener(LafPublishAty activity){
		this.activity=activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:  //拍照
				// 首先保证SD卡已经插入或挂载 
            	if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ){
            		Intent i =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            		// 文件名加入时间戳
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
            		// The path is kept on the activity because the camera writes the picture into
            		// this file instead of returning it.
            		activity.cameraPath=LafPaths.tempImageDir+sdf.format(new Date());
            		Uri uri = Uri.fromFile(new File(activity.cameraPath));
            		i.putExtra(MediaStore.EXTRA_OUTPUT, uri);//根据用户传递的图片uri,把数据写入该uri指向的图片文件中
            		activity.startActivityForResult(i, 403);
            	}else{
            		Toast.makeText(activity, "请插入SD卡", Toast.LENGTH_LONG).show();
            	}
                break;
            case 1: {
                // 相册选择图片
                 Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                 activity.startActivityForResult(i, 404);
                break;
            }
        }

    }
}
