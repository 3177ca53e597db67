/*
 * Closes OrderDetailActivity by calling finish(). The caller receives whatever result
 * OrderDetailHandler set earlier.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;

class OrderDetailCloseListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailCloseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
