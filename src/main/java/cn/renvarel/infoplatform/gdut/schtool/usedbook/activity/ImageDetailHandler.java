/*
 * Handles the result of ImageDownloadThread on the detail screen. Every message first closes the
 * progress dialog if it is showing. Then 202 shows the downloaded large image from
 * UsedBookPaths.coverDir plus owner.imageName, and 990 shows a download-failed toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.usedbook.a.UsedBookPaths;

import java.io.File;

class ImageDetailHandler extends Handler
{

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so create
     * this on the UI thread for the view updates to be allowed.
     */
    ImageDetailHandler(UsedbookImageDetailAty aty)
    {
        super();
        owner = aty;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (owner.progressDialog.isShowing())
            owner.progressDialog.dismiss();
        switch (message.what)
        {

        case 202:
            // This path must match the one ImageDownloadThread writes to.
            Uri uri = Uri.fromFile(new File(UsedBookPaths.coverDir + owner.imageName));
            owner.imageView.setImageURI(uri);
            Log.i("usedbook", UsedbookImageDetailAty.TAG + "download success");
            break;
        case 990:
            Toast.makeText(owner, "下载大图失败,请检查网络设置后稍后再试", Toast.LENGTH_SHORT).show();
            Log.i("usedbook", UsedbookImageDetailAty.TAG + "download fail");
            break;

        default:
            break;
        }
    }

    final UsedbookImageDetailAty owner;

}
