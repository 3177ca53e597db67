/*
 * Cancels the order shown in OrderDetailActivity. A click shows processingDialog and starts a
 * CancelOrderThread with the activity's handler and order.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.CancelOrderThread;

class CancelOrderListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    CancelOrderListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 取消订单
        if (activity.operateThread == null || !activity.operateThread.isAlive()) {
            // The dialog and thread start only when no operateThread is alive, so clicks during
            // any pending operation start nothing.
            activity.processingDialog.show();
            activity.operateThread = new CancelOrderThread(activity, activity.handler,
                    activity.order);
            activity.operateThread.start();
        } else {
            return;
        }
    }
}
