/*
 * Opens the chosen image source for the publish screen. Index 0 launches the camera, which writes
 * to a new file under the upload directory; index 1 opens the gallery picker; other indices do
 * nothing. Results come back to the activity under request codes 601 and 602.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.renvarel.infoplatform.gdut.schtool.usedbook.a.UsedBookPaths;

class UsedBookPublicImageSourceListener implements DialogInterface.OnClickListener{
    UsedBookPublicImageSourceListener(UsedBookPublicAty aty) {
        this.activity = aty;
    }

    public void onClick(DialogInterface dialogInterface, int selectedSource) {
        Intent intent = null;
        switch (selectedSource) {
        default:
            break;
        case 0:// 拍照获取
            if (Environment.getExternalStorageState().equals("mounted")){  //用来判断SD卡是否存在
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // A timestamp to the second names the photo, so two shots taken in the same second
                // share one file.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
                String imageTimeStamp = dateFormat.format(new Date());
                // The path is kept on the activity so that handling of the 601 result can find the
                // photo the camera writes there.
                this.activity.cameraImagePath =  UsedBookPaths.uploadDir+ imageTimeStamp;  
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.activity.cameraImagePath)));
                 // 存储卡存在
                this.activity.startActivityForResult(intent, 601);
            }
            else
            {
                 // 存储卡不存在
                Toast.makeText(activity, "请插入SD卡", Toast.LENGTH_LONG).show();
            }
            break;
        case 1://选择相册
        	intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.activity.startActivityForResult(intent, 602);
			break;
        }
    }

    private final UsedBookPublicAty activity;
}
