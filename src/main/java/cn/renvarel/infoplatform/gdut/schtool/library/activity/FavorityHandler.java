/*
 * Turns the favorites screen's status codes into UI updates. What 1 pushes activity.favorites into
 * the adapter, refreshes the list and shows a loaded toast; 2 reports an empty collection; every
 * other code shows an unknown-error toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FavorityHandler extends Handler
{
    /**
     * the hosting activity.
     */
    private final LibraryFavorityAty activity;

    /**
     * Instantiates a new favority handler.
     *
     * @param activity the activity
     */
    FavorityHandler(LibraryFavorityAty activity)
    {
        this.activity = activity;
    }

    /**
     * 处理消息.
     *
     * @param msg Message对象
     */
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // setData comes before notifyDataSetChanged so the redraw uses the new list.
                activity.adapter.setData(activity.favorites);
                activity.adapter.notifyDataSetChanged();
                Toast.makeText(activity, "加载完毕!", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, "收藏夹为空", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, "未知错误", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
