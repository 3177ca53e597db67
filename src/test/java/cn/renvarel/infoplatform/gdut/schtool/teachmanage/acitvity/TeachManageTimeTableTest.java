/*
 * Follows the timetable end to end for a second student. The steps are a telecom login, the home
 * screen's background upload and the timetable screen's fetch. Then come a recreate of the
 * activity, the values cached in the "timetable" shared preferences and the widget paged by
 * next-day broadcasts. The room-switch list and the clear action in settings come last. One widget
 * instance is created before the fetch so that the provider has an id whose view it can update.
 * The timetable, switch and setting screens are each built from the intent that the previous
 * screen started.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import replacement.CampusAcademic;

@RunWith(RobolectricTestRunner.class)
public class TeachManageTimeTableTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void fetchedCachedShownOnTheWidgetWithSwitchesAndClear() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidgets returns the ids of the widgets it made; with a count of 1 the first
        // element is the only one.
        int widgetId = widgets.createWidgets(TeachManageTimeTableWidgetProvider.class, R.layout.teachmanage_timetable_widget_layout, 1)[0];

        TeachManage home = Robolectric.buildActivity(TeachManage.class,
                TeachManageLoginTest.loginByTelecom("3120001002", "jw1002")).setup().get();
        // The test waits for the uploaded curriculum before opening the timetable, so the screen's
        // fetch finds data.
        AppTestSupport.waitUntil(() -> CampusAcademic.curriculumOf("3120001002") != null);
        home.findViewById(R.id.llyt_teachmanage_timetable).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("teachmanage", intent.getStringExtra("from"));
        TeachManageTimeTable table = Robolectric.buildActivity(TeachManageTimeTable.class, intent).setup().get();
        // The fetch is asynchronous; seven entries in courses mark it as done.
        AppTestSupport.waitUntil(() -> table.courses.size() == 7);

        // A rotation recreates the day pages that the pager holds, and each still lists its periods.
        ActivityController<TeachManageTimeTable> turning = Robolectric.buildActivity(TeachManageTimeTable.class, intent).setup();
        // The test waits for the data to load before recreating, so the rotation is tested with
        // pages that already have content.
        AppTestSupport.waitUntil(() -> turning.get().courses.size() == 7);
        turning.recreate();
        AppTestSupport.waitUntil(() -> turning.get().courses.size() == 7);
        // findViewById returns the first day list found in the view hierarchy, which is enough to
        // show that a recreated page still has rows.
        ListView day = turning.get().findViewById(R.id.time_table_lv_fragment);
        assertTrue(day.getAdapter().getCount() > 0);

        // These are the same private preferences the screen wrote while caching the fetched
        // timetable.
        SharedPreferences prefs = app.getSharedPreferences("timetable", Context.MODE_PRIVATE);
        assertEquals("3120001002", prefs.getString("saved_info", ""));
        assertTrue(prefs.getString("10", "").startsWith("电路原理")); // Tuesday, first period
        // The slot after Tuesday's first period holds the literal "merge" rather than a course
        // name.
        assertEquals("merge", prefs.getString("11", ""));
        assertEquals("2014-2015", prefs.getString("term", ""));

        // the widget, updated by the fetch, paged to Tuesday as a user taps "next day"
        int steps = (8 - prefs.getInt("currentDay", 0)) % 7;
        for (int i = 0; i < steps; i++) {
            // An explicit broadcast to the provider carrying the next-day action and the
            // alternative category, as the widget's button would send.
            app.sendBroadcast(new Intent(app, TeachManageTimeTableWidgetProvider.class)
                    .setAction("cn.renvarel.infoplatform.gdut..action.nextday").addCategory(Intent.CATEGORY_ALTERNATIVE));
            // Idling the main looper delivers the broadcast and applies the widget update before
            // the next tap.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // getViewFor returns the widget's view as it stood after the last update.
        View widget = widgets.getViewFor(widgetId);
        assertEquals("星期二", ((TextView) widget.findViewById(R.id.tv_widget_weekday)).getText().toString());
        assertTrue(((TextView) widget.findViewById(R.id.tv_widget_course_content_1)).getText().toString().contains("电路原理"));

        // the room changes of the student's courses
        table.findViewById(R.id.teachmanage_timetable_title_right_button_layout).performClick();
        TeachManageSwitchCourse switches = Robolectric.buildActivity(TeachManageSwitchCourse.class,
                shadowOf(table).getNextStartedActivity()).setup().get();
        ListView list = switches.findViewById(R.id.time_table_lv_show_switch_course_list);
        // The adapter is set only when the switch list arrives, so it is null until then; hence
        // the null check inside the wait.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Opening the switch screen leaves the isSaved flag set in the same preferences.
        assertTrue(prefs.getBoolean("isSaved", false));

        // settings: clear the cached timetable
        table.findViewById(R.id.teachmanage_timetable_title_setting).performClick();
        TeachManageTimeTableSetting setting = Robolectric.buildActivity(TeachManageTimeTableSetting.class,
                shadowOf(table).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.curriculum_clear).performClick();
        // The clear button shows a confirmation dialog, and the cache is cleared only after its
        // positive button is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing empties saved_info; the wait polls for it because the clear is not checked as
        // taking effect within the click.
        AppTestSupport.waitUntil(() -> prefs.getString("saved_info", "").isEmpty());
    }
}
