package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Handles enroll results for AttendedListAdapter. Codes 150 to 152 answer an enroll request and
 * 160 to 161 a cancel request. Only 151 and 161 change a row, using actionView and position as
 * held when the message arrives.
 */
class EnrollCallback implements Handler.Callback {
    final AttendedListAdapter enroller;

    EnrollCallback(AttendedListAdapter enroller) {
        this.enroller = enroller;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // 入选失败
            case 150:
                enroller.toastHelper.showToast("入选失败，请稍后重试");
                break;

            // 入选成功
            case 151:
                enroller.toastHelper.showToast("入选成功");
                enroller.cancelSelection(enroller.actionView, enroller.position);
                break;

            // 超出人数限制
            case 152:
                enroller.toastHelper.showToast("超出限定人数");
                break;

            // 取消入选失败
            case 160:
                enroller.toastHelper.showToast("取消入选失败，请稍后重试");
                break;

            // 取消入选成功
            case 161:
                enroller.toastHelper.showToast("取消入选成功");
                enroller.selectItem(enroller.actionView, enroller.position);
                break;

            default:
                enroller.toastHelper.showToast("未知异常");
                break;
        }
        // Returning false lets Handler.handleMessage run as well.
        return false;
    }
}
