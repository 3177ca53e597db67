/*
 * Applies the outcome of a course-switch lookup to its screen on the UI thread, first closing the
 * loading dialog if it is still showing. Code 1 builds a new adapter from the "switchCourseList"
 * value in the message bundle and reveals the course layout. Code 2 installs an empty adapter and
 * shows the warning layout, code 3 shows a try-later toast, and any other code reports an unknown
 * error.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.SwitchCourseAdapter;

class SwitchCourseHandler extends Handler {
    final TeachManageSwitchCourse activity;

    SwitchCourseHandler(TeachManageSwitchCourse course) {
        activity = course;
    }

    @Override
    public void handleMessage(Message msg) {
        // 关闭加载对话框
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 1:
                // 有数据需要显示
                activity.showCourseLayout.setVisibility(View.VISIBLE);

                // 设置适配器
                activity.switchAdapter = new SwitchCourseAdapter(
                        activity,
                        (ArrayList) msg.getData().get(
                                "switchCourseList"));
                activity.courseListView.setAdapter(activity.switchAdapter);

                break;
            case 2:
                // 无数据
                // 设置适配器
                activity.switchAdapter = new SwitchCourseAdapter(
                        activity, new ArrayList());
                activity.courseListView.setAdapter(activity.switchAdapter);
                activity.warningLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                Toast.makeText(activity,
                        "暂时获取不到数据,请稍后再试", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, "未知错误",
                        Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
