/*
 * Shows the outcome of a book search: what 101 binds activity.results to the list through a
 * SimpleAdapter, 102 reports no results and 999 a network error. The loading dialog is dismissed
 * for every message first.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

class SearchHandler extends Handler
{
    /**
     * the outer activity.
     */
    private final LibrarySearchList activity;

    /**
     * Instantiates a new search handler.
     *
     * @param activity the outer activity
     */
    SearchHandler(LibrarySearchList activity)
    {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg)
    {
        if (activity.loadingDialog.isShowing())
        {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what)
        {
            case 101:
                // SearchRunnable sends 101 for any non-null parse result, so an empty list can
                // arrive here and leaves the current list untouched.
                if (activity.results != null && activity.results.size() > 0)
                {
                    // The four map keys bind to the four item TextViews by position: bookname,
                    // author, publisher and publishtime.
                    activity.adapter = new SimpleAdapter(activity, activity.results, R.layout.library_search_listview_item, new String[]{"bookname", "author", "publisher", "publishtime"}, new int[]{R.id.library_search_listview_item_book_name, R.id.library_search_listview_item_author, R.id.library_search_listview_item_publisher, R.id.library_search_listview_item_publishtime});
                    activity.listView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 102:
                Toast.makeText(activity, "搜索不到结果", Toast.LENGTH_SHORT).show();
                break;
            case 999:
                Toast.makeText(activity, "网络异常,请检查网络设置或稍后再试", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
