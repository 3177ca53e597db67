/*
 * Places a reservation for the book shown on the detail screen as an AsyncTask. doInBackground
 * calls reserve, and onPostExecute passes the returned string to handleReserveResult, which maps
 * it to a toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;

class ReserveTask extends AsyncTask
{
    /**
     * the outer activity.
     */
    private final LibrarySearchDetail activity;

    /**
     * Instantiates a new reserve task.
     *
     * @param activity the activity
     */
    ReserveTask(LibrarySearchDetail activity)
    {
        this.activity = activity;
    }

    /**
     * 预约具体方法.
     *
     * @param params the params
     * @return result (RIGHT, FULL, FAIL, ERROR)
     */
    protected String reserve(String... params)
    {
        // The params are ignored; the book id, name and ISBN are read from the activity when the
        // task runs.
        LibraryClient lClient = new LibraryClient();
        return lClient.reserveBook(activity.bookId, activity.bookName, activity.isbn);
    }

    /**
     * 预约处理.
     *
     * @param result the result
     */
    protected void handleReserveResult(String result)
    {
        super.onPostExecute(result);
        // Results are matched as exact strings. "FULL" covers both a full queue and an existing
        // reservation by this user, and any unlisted value falls through to the unknown-error
        // toast.
        if (result.equals("RIGHT"))
        {
            Toast.makeText(activity, "预约成功!", Toast.LENGTH_SHORT).show();
        }
        else if (result.equals("FULL"))
        {
            Toast.makeText(activity, "预约人数已达上限,或者你已预约!", Toast.LENGTH_SHORT).show();
        }
        else if (result.equals("FAIL"))
        {
            Toast.makeText(activity, "预约失败!", Toast.LENGTH_SHORT).show();
        }
        else if (result.equals("ERROR"))
        {
            Toast.makeText(activity, "连接服务器失败!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(activity, "未知错误!", Toast.LENGTH_SHORT).show();
        }
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Object doInBackground(Object... params)
    {
        return reserve((String[]) params);
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object obj)
    {
        handleReserveResult((String) obj);
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute()
    {
        // Nothing is prepared before the request, so no loading dialog appears while reserving.
        super.onPreExecute();
    }
}
