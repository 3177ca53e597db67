/*
 * Applies the reservation loader's result codes to the fragment. What 1 loads fragment.bookList
 * into the adapter and removes the loading footer, 2 reports a failed load, 3 an empty reservation
 * list, and any other code an unknown error.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ReservaHandler extends Handler
{

    /**
     * the hosting fragment.
     */
    private final LibraryReservaFragment fragment;

    /**
     * Instantiates a new reserva handler.
     *
     * @param fragment the fragment
     */
    ReservaHandler(LibraryReservaFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * 处理消息.
     *
     * @param msg the msg
     */
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                fragment.adapter.setData(fragment.bookList);
                fragment.adapter.notifyDataSetChanged();
                // The footer is removed only on code 1, so after codes 2 or 3 it stays in the
                // list.
                fragment.listView.removeFooterView(fragment.loadingFooter);
                break;
            case 2:
                Toast.makeText(fragment.getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(fragment.getActivity(), "预约图书为空", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(fragment.getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
