/*
 * Applies results from the detail screen's background loaders to its views. What 201 carries in
 * obj the floor text built by FloorInfoRunnable, 301 means BookDetailRunnable filled
 * activity.books, and 999 shows a network-error toast. Both loaders post to this same handler, so
 * whichever message arrives first dismisses the loading dialog. Any other what, including 0, does
 * nothing beyond that dismissal.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import java.util.Map;

class DetailHandler extends Handler
{
    /**
     * the outer activity.
     */
    private final LibrarySearchDetail activity;

    /**
     * Instantiates a new detail handler.
     *
     * @param activity the activity
     */
    DetailHandler(LibrarySearchDetail activity)
    {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message message)
    {
        if (activity.loadingDialog.isShowing())
        {
            activity.loadingDialog.dismiss();
        }
        switch (message.what)
        {
            case 201:
                activity.floorView.setText(message.obj.toString());
                break;
            case 301:
                // The literal brief values "无" and "null" are treated as no summary and leave the
                // summary view blank.
                if (activity.brief.equals("无") || activity.brief.equals("null"))
                {
                    activity.summaryView.setText("");
                }
                else
                {
                    activity.summaryView.setText(activity.brief);
                }
                // One row is inflated per book map and appended to bookListLayout. Its three text
                // views take the map's "sublibary", "indexNO" and "bookStatus" values, which are
                // cast to CharSequence.
                for (int i = 0; i < activity.books.size(); i++)
                {
                    Map map = (Map) activity.books.get(i);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View item = inflater.inflate(R.layout.library_search_detail_listview_item, null);
                    ((TextView) item.findViewById(R.id.library_detail_listview_item_sublibary)).setText((CharSequence) map
                            .get("sublibary"));
                    ((TextView) item.findViewById(R.id.library_detail_listview_item_index_no)).setText((CharSequence) map
                            .get("indexNO"));
                    ((TextView) item.findViewById(R.id.library_detail_listview_item_book_status)).setText((CharSequence) map
                            .get("bookStatus"));
                    activity.bookListLayout.addView(item);
                }
                break;
            case 999:
                Toast.makeText(activity, "网络异常,请检查网络设置或稍后再试", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
