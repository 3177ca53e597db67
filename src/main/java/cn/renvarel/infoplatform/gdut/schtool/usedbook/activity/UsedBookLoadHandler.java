/*
 * Applies a page loaded in the background to the used-book list: message 101 appends spareList to
 * the adapter, and 990 shows a retry toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UsedBookLoadHandler extends Handler {
    UsedBookLoadHandler(UsedBookAty aty) {
        this.activity = aty;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 990:
                Toast.makeText(activity, "加载失败,请重试", Toast.LENGTH_SHORT).show();
                break;
            case 101:
                // A total of 20 or fewer is treated as needing no further page, so the loading
                // footer is taken off before the rows are added.
                if (activity.totalNum <= 20)
                    activity.bookList.removeFooterView(activity.loadingFooter);
                activity.adapter.addAll(activity.spareList);
                activity.adapter.notifyDataSetChanged();
                break;
        }

    }

    final UsedBookAty activity;
}
