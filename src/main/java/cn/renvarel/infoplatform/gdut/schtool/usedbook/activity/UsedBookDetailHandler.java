/*
 * Runs on the detail screen's thread after the loader finishes. It closes the loading dialog for
 * any message, and on message 1 copies the loaded fields into the views and shows the cached
 * cover.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class UsedBookDetailHandler extends Handler {
    UsedBookDetailHandler(UsedBookDetailAty aty) {
        this.activity = aty;
    }

    public void handleMessage(Message message) {
        if (this.activity.loadingDialog.isShowing())
            this.activity.loadingDialog.dismiss();
        
        switch (message.what) {
            default:
                break;
            case 1:
                // Fields and views are paired by position, not by name: bookName holds the
                // ub_pubdate value the loader stored.
                activity.pubDateView.setText(activity.bookName);
                activity.nicknameView.setText(activity.author);
                activity.phoneView.setText(activity.publisher);
                activity.qqView.setText(activity.isbn);
                activity.addressView.setText(activity.fee);
                activity.remarkView.setText(activity.remark);

                //缓存文件名与图片名一致时显示封面
                if (activity.cacheFile != null) {
                    // Takes the cached file's name after the last slash and shows it only when it
                    // equals note, the name the loader derived from the image URL.
                    String str = activity.cacheFile.toString().substring(1 + activity.cacheFile.toString().lastIndexOf("/"));
                    if (str.equals(activity.note))
                        activity.coverView.setImageURI(Uri.fromFile(activity.cacheFile));
                    
                    break;
                }
                break;
        }

    }

    final UsedBookDetailAty activity;
}
