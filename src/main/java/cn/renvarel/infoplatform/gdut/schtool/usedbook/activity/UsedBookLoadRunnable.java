/*
 * Loads the next page for the used-book list off the main thread and stores it in spareList. It
 * then tells the handler 101 to append it, or 990 when the page is empty.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.os.Message;

class UsedBookLoadRunnable implements Runnable {
    UsedBookLoadRunnable(UsedBookAty aty) {
        this.activity = aty;
    }

    public void run() {
        int pageIndex =0;
        // The next page index is the item count divided by page size, e.g. 40 items at 20 per page
        // asks for page 2; with size 0 it asks for page 0.
        if(activity.pageSize!=0)
        	pageIndex = activity.bookItems.size()/activity.pageSize;
        activity.spareList = activity.loadPage(pageIndex);

        Message message = activity.handler.obtainMessage();
        if ((activity.spareList.size() > 0) && (activity.adapter != null)) {
            message.what = 101;
        } else {
            message.what = 990;
        }
        activity.handler.sendMessage(message);
    }

    final UsedBookAty activity;
}
