package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SearchItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    /**
     * the outer activity.
     */
    private final LibrarySearchList activity;

    /**
     * Instantiates a new search item click listener.
     *
     * @param activity the activity
     */
    SearchItemClickListener(LibrarySearchList activity)
    {
        this.activity = activity;
    }

    /**
     * adapter view each item's click listener.
     *
     * @param parent the parent View
     * @param item   the item in the list
     * @param position   the position of the item
     * @param id         the row id of the item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id)
    {
        if (activity.results != null && activity.results.size() > 0)
        {
            Intent intent = new Intent(activity, LibrarySearchDetail.class);
            Map temp = (Map) activity.results.get(position);
            intent.putExtra("bookID", (String) temp.get("bookID"));
            intent.putExtra("bookname", (String) temp.get("bookname"));
            intent.putExtra("author", (String) temp.get("author"));
            intent.putExtra("publisher", (String) temp.get("publisher"));
            intent.putExtra("publishtime", (String) temp.get("publishtime"));
            intent.putExtra("isbn", (String) temp.get("isbn"));
            activity.startActivity(intent);
        }
    }
}
