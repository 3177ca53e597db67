/*
 * Closes OrderCommitActivity by calling finish(), setting no result here.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;

class OrderCommitCloseListener implements View.OnClickListener {
    final OrderCommitActivity activity;

    OrderCommitCloseListener(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
