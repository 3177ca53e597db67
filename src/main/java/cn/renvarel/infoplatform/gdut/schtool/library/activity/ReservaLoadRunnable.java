/*
 * Loads the reserved books into fragment.bookList and sends the handler a code describing the
 * result.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Message;

import java.util.Map;

class ReservaLoadRunnable implements Runnable
{
    /**
     * the hosting fragment
     */
    private final LibraryReservaFragment fragment;

    /**
     * Instantiates a new reserva load runnable.
     *
     * @param fragment the fragment
     */
    ReservaLoadRunnable(LibraryReservaFragment fragment)
    {
        this.fragment = fragment;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        fragment.bookList = fragment.loadReservedBooks();
        Message msg = fragment.handler.obtainMessage();
        if (fragment.adapter != null && fragment.bookList.size() > 0)
        {
            // A single entry whose "cancel_bookID" is "EMPTY" marks that there are no reservations
            // and yields 3. Any other non-empty list yields 1, while a null adapter or an empty
            // list yields 2.
            if (fragment.bookList.size() == 1 && ((Map) fragment.bookList.get(0)).get("cancel_bookID").equals("EMPTY"))
            {
                msg.what = 3;
            }
            else
            {
                msg.what = 1;
            }
        }
        else
        {
            msg.what = 2;
        }
        fragment.handler.sendMessage(msg);
    }
}
