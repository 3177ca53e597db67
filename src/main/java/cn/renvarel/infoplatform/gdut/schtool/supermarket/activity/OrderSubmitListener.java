/*
 * Checks and submits the order being built in OrderCommitActivity. A click requires a chosen
 * distribution and that every goods item matches its campus, and it is ignored while loadThread is
 * alive. It then copies the address and booking time into order and starts InsertOrderThread,
 * whose reply goes to activity.handler.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.InsertOrderThread;

import java.util.ArrayList;
import java.util.Date;

class OrderSubmitListener implements View.OnClickListener {
    final OrderCommitActivity activity;

    OrderSubmitListener(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every goods item's campusId must match the distribution's campusIndex. A campusIndex of
        // 0 means no campus limit, so any item passes.
        boolean sameArea = true;
        // With a null distribution the loop leaves sameArea true, and the check below reports the
        // missing address first.
        for (GoodsItem gi : (ArrayList<GoodsItem>) activity.order.goodsList) {
            // 检测配送地点是否对所有商品有效

            if (activity.distribution != null && activity.distribution.campusIndex != 0) { // 配送地址限定校区时
                if (gi.campusId != activity.distribution.campusIndex) { // 比较Id
                    sameArea = false;
                }
            }
        }
        // Checks run in order: missing address, then campus mismatch, then a running submit. Each
        // shows a toast or returns without starting a thread.
        if (activity.distribution == null) {
            Toast.makeText(activity, "请先选择配送信息", Toast.LENGTH_SHORT).show();
        } else if (!sameArea) {
            Toast.makeText(activity, "有商品不在配送校区..", Toast.LENGTH_SHORT).show();
        } else if (activity.loadThread != null && activity.loadThread.isAlive()) {
            return;
        } else {
            // OrderCommitHandler dismisses this dialog on every message it handles.
            activity.submitDialog.show();

            // 上传新订单
            activity.order.address = activity.distribution; // 配置配送信息

            String dateTag = (String)activity.bookingSpinner.getSelectedItem();
            int pos = activity.bookingSpinner.getSelectedItemPosition();
            // Position 0 labelled "尽快送达" keeps that label. Any other position formats the slot at
            // the same index, so position 2 formats the date built from the third label.
            if (pos == 0 && "尽快送达".equals(dateTag)) {
                activity.order.bookingTime = "尽快送达"; // 不需要配置预定时间
            } else {
                activity.order.bookingTime = DateUtil.sdfDateTime.format((Date) activity.timeSlots.get(pos)); // 配置预定时间
            }

            // The loadThread field is shared with OrderCommitActivity's loading, so an unfinished
            // time load also blocks submitting.
            activity.loadThread = new InsertOrderThread(activity.order, activity, activity.handler); // 启动订单提交线程
            activity.loadThread.start();
        }
    }
}
