/*
 * Downloads owner.imageUrl into UsedBookPaths.coverDir plus owner.imageName off the UI thread. It
 * sends owner.handler 202 when FileDownloader reports success and 990 otherwise, and
 * ImageDetailHandler reads the file back from the same path.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.a.UsedBookPaths;

import java.io.File;

class ImageDownloadThread extends Thread
{

    @Override
    public void run()
    {
        File f = new File(UsedBookPaths.coverDir + owner.imageName);
        boolean b = new FileDownloader().download(owner.imageUrl, f);
        Log.i("usedbook", UsedbookImageDetailAty.TAG + "dwsuccess--" + b);
        if (b)
            owner.handler.sendEmptyMessage(202);
        else
            owner.handler.sendEmptyMessage(990);
    }

    ImageDownloadThread(UsedbookImageDetailAty aty)
    {
        super();
        owner = aty;
    }

    final UsedbookImageDetailAty owner;

}
