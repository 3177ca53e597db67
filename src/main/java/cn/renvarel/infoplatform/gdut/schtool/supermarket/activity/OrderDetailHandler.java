/*
 * Runs on the main thread for OrderDetailActivity's request threads, switching on msg.what. Code 5
 * fills the booking time, address and phone, plus the three rating bars for rated orders; code 6
 * reports a load failure. Codes 19 and 21 report cancel or reminder success, refresh the buttons
 * and set RESULT_OK, while 20 and 22 report the matching failures. Code 99 dismisses both dialogs,
 * and unknown codes do nothing.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class OrderDetailHandler extends Handler {
    final OrderDetailActivity activity;

    OrderDetailHandler(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String msgString;
        switch (msg.what) {
            case 5: // 请求成功
                // Reads activity.order directly, so its address must already be set when code
                // 5 arrives.
                activity.loadingDialog.dismiss();

                // 刷新界面
                activity.bookingTimeView.setText(activity.order.bookingTime);
                activity.addressView.setText(activity.order.address.address);
                activity.telephoneView.setText(activity.order.address.telephone);

                // Ratings are shown only when evaluated is 1, and order.evaluation is read only in
                // this branch. For other values the layout's visibility is left as it was.
                if (activity.order.evaluated == 1) {
                    activity.ratingsLayout.setVisibility(View.VISIBLE);
                    activity.goodsRating.setRating((float) activity.order.evaluation.productEvaluate);
                    activity.speedRating.setRating((float) activity.order.evaluation.speedEvaluate);
                    activity.attitudeRating.setRating((float) activity.order.evaluation.attitudeEvaluate);
                }
                break;
            case 6: // 请求失败
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "获取订单详情失败，请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                break;
            case 19: // 取消订单成功
                activity.processingDialog.dismiss();
                // updateButtons runs after the dialog closes so the button matches the order's new
                // state. Only code 19 takes its toast text from msg.obj; the other codes use fixed
                // texts.
                activity.updateButtons(); // 更新按钮显示
                msgString = (String) msg.obj;
                Toast.makeText(activity, msgString, Toast.LENGTH_SHORT).show();
                // setResult only records the result. The activity stays open until the user closes
                // it.
                activity.setResult(OrderDetailActivity.RESULT_OK);
                break;
            case 20: // 取消订单失败
                activity.processingDialog.dismiss();
                activity.processingDialog.dismiss();
                Toast.makeText(activity, "取消订单失败，请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                break;
            case 21: // 催单成功
                activity.processingDialog.dismiss();
                activity.updateButtons(); // 更新按钮显示
                Toast.makeText(activity, "催单成功", Toast.LENGTH_SHORT).show();
                activity.setResult(OrderDetailActivity.RESULT_OK);
                break;
            case 22: // 催单失败
                activity.processingDialog.dismiss();
                Toast.makeText(activity, "催单失败，请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                break;
            case 99:
                activity.processingDialog.dismiss();
                // Code 99 can follow either a load or an action, so both dialogs are dismissed.
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "咦", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
