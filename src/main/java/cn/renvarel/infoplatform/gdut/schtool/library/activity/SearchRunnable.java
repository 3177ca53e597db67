/*
 * Performs a book search for activity.keyword in activity.libraryCode and signals the handler. It
 * sends 101 when parseResults returns a list, 102 when it returns null, and 999 on an empty or
 * malformed reply or a parse exception.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.text.TextUtils;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

class SearchRunnable implements Runnable
{
    /**
     * the outer activity.
     */
    private final LibrarySearchList activity;

    /**
     * Instantiates a new search runnable.
     *
     * @param activity the activity
     */
    SearchRunnable(LibrarySearchList activity)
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
        String json = httpRequester.post(new String[]{"keyword", "sublibrary"}, new String[]{activity.keyword, activity.libraryCode},
                "http://app-server.example/index.php/library_c/searchBook");
        // A reply is parsed only if it contains both "totalNum" and "pageSize"; a reply without
        // them goes straight to 999.
        if (!TextUtils.isEmpty(json) && json.indexOf("totalNum") != -1 && json.indexOf("pageSize") != -1)
        {
            try
            {
                // results is set before the message is sent so the handler can read it.
                activity.results = activity.parseResults(json);
                if (activity.results == null)
                {
                    activity.handler.sendEmptyMessage(102);
                }
                else
                {
                    activity.handler.sendEmptyMessage(101);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(999);
            }
        }
        else
        {
            activity.handler.sendEmptyMessage(999);
        }
    }
}
