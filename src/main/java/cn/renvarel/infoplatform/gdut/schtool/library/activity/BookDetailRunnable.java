/*
 * Fetches one book's holdings for the detail screen and reports the outcome to the screen's
 * handler. It posts activity.bookId, parses the reply into activity.books, then sends what 301
 * when at least one entry came back. It sends 999 for an empty reply, an empty or null parse
 * result, or any exception.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Message;
import android.text.TextUtils;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

class BookDetailRunnable implements Runnable
{
    private final LibrarySearchDetail activity;

    BookDetailRunnable(LibrarySearchDetail activity)
    {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        HttpRequester httpRequester = new HttpRequester();
        String json = httpRequester.post(new String[]{"bookurl"}, new String[]{activity.bookId},
                "http://app-server.example/index.php/library_c/getBookDetailed");
        Message msg = activity.handler.obtainMessage();
        try
        {
            if (!TextUtils.isEmpty(json))
            {
                // books is assigned before the message is sent, so the handler reading it on 301
                // sees the parsed list.
                activity.books = activity.parseBooks(json);
                if (activity.books != null && activity.books.size() > 0)
                {
                    msg.what = 301;
                }
                else
                {
                    msg.what = 999;
                }
            }
            else
            {
                msg.what = 999;
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            msg.what = 999;
        }
        activity.handler.sendMessage(msg);
    }
}
