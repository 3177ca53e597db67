/*
 * Timetable settings screen. Its four controls each get their own listener class constructed with
 * this activity. addShortcut builds the same launcher broadcast as TeachManageTimeTable and names
 * that activity by a class-name string. prefs opens the same "timetable" preferences that the
 * timetable and switch screens read.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

public class TeachManageTimeTableSetting extends Activity {
    AlertDialog dialog;
    SharedPreferences prefs;

    /**
     * 增加桌面快捷方式
     */
    final void addShortcut() {
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "课程表");
        // duplicate false asks the launcher not to add a second icon with the same name.
        shortcut.putExtra("duplicate", false);
        // 指定课程表界面为快捷方式启动的对象
        ComponentName comp = new ComponentName(this.getPackageName(),
                "cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity."
                        + "TeachManageTimeTable");
        // The component is named by a string, so renaming or moving TeachManageTimeTable must also
        // be reflected here and in that class's own addShortcut.
        shortcut.putExtra(
                Intent.EXTRA_SHORTCUT_INTENT,
                new Intent(Intent.ACTION_MAIN).setComponent(comp));
        // 快捷方式的图标
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this,
                        R.drawable.schtool_timetable_v2));
        // The broadcast returns nothing, so this code never learns whether a launcher added the
        // icon.
        sendBroadcast(shortcut);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teachmanage_timetable_setting);
        // 初始化按钮事件
        
        // 添加桌面快捷启动方式按钮
        TextView shortcutButton = (TextView) findViewById(R.id.curriculum_add_shortcut_btn);
        shortcutButton
                .setOnClickListener(new TeachManageSettingShortcutListener(this));

        // 跳转课程切换界面按钮
        TextView accessCoursePage = (TextView) findViewById(R.id.curriculum_read_exchange);
        accessCoursePage
                .setOnClickListener(new TeachManageSwitchCourseListener(this));

        // 清除课表缓存按钮
        TextView clear = (TextView) findViewById(R.id.curriculum_clear);
        // prefs is assigned before the clear button's listener is attached, so it is set by the
        // time that button can first be tapped.
        prefs = getSharedPreferences("timetable", MODE_PRIVATE);
        clear.setOnClickListener(new TeachManageClearScheduleListener(this));

        // 取消返回按钮
        ImageButton cancelButton = (ImageButton) findViewById(R.id.teachmanage_score_title_left_button_layout);
        // The close button is looked up by the score screen's title-button id, so
        // teachmanage_timetable_setting must contain a view with that id, or this call throws a
        // NullPointerException.
        cancelButton
                .setOnClickListener(new TeachManageSettingCloseListener(this));
    }
}
