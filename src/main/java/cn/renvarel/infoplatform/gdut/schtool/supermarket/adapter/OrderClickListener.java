/*
 * Click handler for one order row. An order with status 4 and evaluated 0 goes to the adapter's
 * callback, a status below 4 starts an OrderRemindLoader, and every other case does nothing.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.OrderRemindLoader;

class OrderClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    private final int position;
    private final Order order;

    OrderClickListener(OrderAdapter adapter, int position, Order order) {
        this.adapter = adapter;
        this.position = position;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        int pos = position;
        if (order.status == 4 && order.evaluated == 0) {
            adapter.callback.onOrderAction(order);
        } else if (order.status < 4) {
            // workerThread lives on the adapter, so only one reminder runs at a time across all
            // rows.
            if (adapter.workerThread == null
                    || adapter.workerThread.isAlive() == false) {
                adapter.loadingDialog.show();
                adapter.workerThread = new OrderRemindLoader(
                        adapter.context, adapter.handler, order);
                adapter.workerThread.start();
            }
        }
    }
}
