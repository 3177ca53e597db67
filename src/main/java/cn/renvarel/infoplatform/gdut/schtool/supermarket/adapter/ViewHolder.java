/*
 * Holds the six text views of one order row along with the OrderAdapter it belongs to.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.widget.TextView;

class ViewHolder {
    final OrderAdapter adapter;

    TextView nameView;
    TextView priceView;
    TextView countView;
    TextView timeView;
    TextView addressView;
    TextView statusView;

    ViewHolder(OrderAdapter adapter) {
        this.adapter = adapter;
    }
}
