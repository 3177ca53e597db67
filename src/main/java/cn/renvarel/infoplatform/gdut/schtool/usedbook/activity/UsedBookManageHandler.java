/*
 * Handles results from the manage screen's worker threads. It first hides the progress dialog if
 * shown. On 401 it reports success and reloads, on 990 it shows a network error, and on 301 it
 * binds the freshly parsed bookList to a new adapter.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter.ManageListAdapter;

class UsedBookManageHandler extends Handler {
    UsedBookManageHandler(UsedBookManageListAty aty) {
        this.activity = aty;
    }

    public void handleMessage(Message message) {
        if (this.activity.progressDialog.isShowing())
            this.activity.progressDialog.dismiss();
        
        switch (message.what) {
            case 401:
                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                activity.dataChanged = true;
                activity.loadBooks();
                break;
            case 990:
                Toast.makeText(activity, "网络异常,请检查网络设置后稍后重试", Toast.LENGTH_SHORT).show();
                break;
            case 301:
                // Built from the bookList that the load runnable just parsed, so the list shows
                // the latest reply from the server.
                activity.selectionState = new ManageListAdapter(activity, activity.bookList);
               
                activity.listView.setAdapter(this.activity.selectionState);
                activity.listView.setOnItemClickListener(activity.itemClickListener);
                break;
        }

    };
    final UsedBookManageListAty activity;
}
