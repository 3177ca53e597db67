/*
 * Shows the course-switch list and fills it from a background thread. onCreate binds the views,
 * then loadCourses shows a loading dialog and starts one of two threads: one fetches courses for
 * the student number, the other loads the saved ones. Both threads receive the SwitchCourseHandler
 * that holds this activity. The choice depends on the "from" extra and the isSaved flag in the
 * "timetable" preferences, the same preferences file the timetable screen reads.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.SwitchCourseAdapter;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.SwitchCourseFetchThread;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.SwitchCourseLoadThread;
import com.e.a.f;

public class TeachManageSwitchCourse extends Activity {
    ListView courseListView;
    LinearLayout showCourseLayout;
    RelativeLayout warningLayout;
    SwitchCourseAdapter switchAdapter;
    Dialog loadingDialog;
    private SharedPreferences prefs;
    private ImageButton leftButton;
    @SuppressLint("HandlerLeak")
    private Handler handler = new SwitchCourseHandler(this);

    private void initViews() {
        leftButton = (ImageButton) findViewById(R.id.teachmanage_switch_title_left_button_layout);
        courseListView = (ListView) findViewById(R.id.time_table_lv_show_switch_course_list);
        showCourseLayout = (LinearLayout) findViewById(R.id.time_table_ll_show_switch_course);
        warningLayout = (RelativeLayout) findViewById(R.id.time_table_rl_show_switch_course_warning);
    }

    private void loadCourses() {
        prefs = getSharedPreferences("timetable", MODE_PRIVATE);
        String from = getIntent().getStringExtra("from");
        // When stu_no is absent, the student number falls back to the saved_info value and then to
        // an empty string.
        String stu_no = prefs.getString("stu_no", prefs.getString("saved_info",
                ""));
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        // The dialog is shown before either thread starts; nothing in this class dismisses it.
        loadingDialog.show();
        // Fetches when the caller passed a "from" other than home or widget, or when isSaved is
        // false. Examples: from null or "home" with isSaved true loads; from "widget" with isSaved
        // false fetches; any other non-null from always fetches.
        if ((from != null && !from.equals("home") && !from.equals("widget"))
                || !prefs.getBoolean("isSaved", false)) {
            new SwitchCourseFetchThread(this, stu_no, handler).start();
        } else {
            new SwitchCourseLoadThread(this, handler).start();
        }
    }

    private void setListeners() {
        leftButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.teachmanage_switchcourse);
        initViews();
        // Runs after initViews, so the list and layout fields are already bound when the worker
        // thread is started.
        loadCourses();
        setListeners();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        f.b("TeachManageSwitchCourse");
        f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a("TeachManageSwitchCourse");
        f.b(this);
    }
}
