/*
 * Drives the single action button on OrderDetailActivity, whose meaning follows order.status.
 * Statuses 1 to 3 send a reminder through OrderRemindLoader, status 4 opens EvaluationEditActivity
 * for an order not yet rated, and any other status does nothing. Reminder results come back
 * through activity.handler, which OrderDetailHandler answers with codes 21 and 22.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.OrderRemindLoader;

class OrderActionListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderActionListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Status values are the order's own codes, and cases 1, 2 and 3 fall through to the same
        // reminder branch.
        switch (activity.order.status) {
            // 根据订单处于的状态来判断动作要做什么
            case 1:
            case 2:
            case 3: // 催单
                // && binds tighter than ||. A reminder is sent at most once (urged != 0 blocks
                // it) and never while cancelThread is alive.
                if (activity.order.urged != 0 || activity.cancelThread != null
                        && activity.cancelThread.isAlive()) {
                    return;
                } else {
                    // The reminder is stored in the cancelThread field, so a reminder still in
                    // flight is what blocks a second one. The handler dismisses the dialog when
                    // the reply arrives.
                    activity.processingDialog.show();
                    activity.cancelThread = new OrderRemindLoader(activity, activity.handler,
                            activity.order);
                    activity.cancelThread.start();
                }
                break;
            case 4: // 评价
                // Only evaluated == 0 opens the editor, so a rated order ignores the click.
                // Request code 106 tags the evaluation result.
                if (activity.order.evaluated == 0) {
                    Intent intent = new Intent(activity, EvaluationEditActivity.class);
                    intent.putExtra("order", activity.order);
                    activity.startActivityForResult(intent, 106);
                }
                break;
            default:
                break;
        }
    }
}
