/*
 * Weekly timetable screen: a ViewPager with a page for each weekday, under a row of seven day
 * labels and a sliding indicator bar. onCreate reads the preferences and the intent, then starts a
 * thread that loads saved courses or fetches them by student number, passing it a TimeTableHandler
 * built with this activity. Next it builds the indicator, title buttons, day labels, term caption
 * and pager, and finally starts a login-count runnable on its own thread. The init steps read
 * fields set by earlier ones, so their order in onCreate matters. Each title button gets its own
 * listener class constructed with this activity; openSwitchCourse and addShortcut are
 * package-visible so those listeners can call them.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.CourseFetchThread;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.CourseLoadThread;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.TabClickListener;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.TabSlideListener;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.TimeTablePagerAdapter;
import com.e.a.f;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 课程表
 */
@SuppressLint("HandlerLeak")
public class TeachManageTimeTable extends FragmentActivity {

    /**
     * 装载显示课表的页面
     */
    ViewPager weekPager;

    /**
     * 页面适配器
     */
    TimeTablePagerAdapter pagerAdapter;

    /**
     * 包含所有课程信息的List
     */
    List courses;

    /**
     * 星期的view的id
     */
    private int[] dayViewIds = { R.id.time_table_tv_time_table_monday,
            R.id.time_table_tv_time_table_tuesday,
            R.id.time_table_tv_time_table_wednesday,
            R.id.time_table_tv_time_table_thursday,
            R.id.time_table_tv_time_table_friday,
            R.id.time_table_tv_time_table_saturday,
            R.id.time_table_tv_time_table_sunday };

    /**
     * 存储星期的TextView
     */
    TextView[] dayViews;

    /**
     * 顶部条形滑动栏view
     */
    private ImageView weekBarView;

    /**
     * 学期信息的TextView
     */
    private TextView termInfoView;

    /**
     * 条形栏宽度
     */
    private float weekbarItemWidth;

    /**
     * 条形栏的margin
     */
    private float weekbarMargin;

    /**
     * 标题左侧按钮
     */
    private ImageButton leftButton;

    /**
     * 标题右侧按钮
     */
    private View rightTwoButton;

    /**
     * 标题右侧按钮
     */
    private ImageButton rightButton;

    /**
     * 设置按钮
     */
    private TextView settingButton;

    /**
     * 记录当前页面id
     */
    private int currentPage;

    int selectedPosition = 0;

    /**
     * 数据载入完成后的处理
     */
    @SuppressLint("HandlerLeak")
    private Handler dataHandler = new TimeTableHandler(this);

    private SharedPreferences prefs;

    String from;

    /**
     * Weekday index from 0 (Monday) to 6 (Sunday), the same order as dayViewIds.
     */
    int today;

    Dialog loadingDialog;

    /**
     * 学号
     */
    private String stuNo;

    AlertDialog dialog;

    /**
     * Maps Calendar's Sunday = 1 through Saturday = 7 onto a Monday-first index. Monday 2 becomes
     * 0 and Saturday 7 becomes 5; Sunday, the only value that would go negative, is set to 6.
     */
    int getTodayIndex() {
        Calendar mCalendar = Calendar.getInstance();
        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY) {
            dayOfWeek = 6;
        } else {
            dayOfWeek = dayOfWeek - 2;
        }
        return dayOfWeek;
    }

    /**
     * 读取意图包含的额外信息
     */
    private void readIntentExtras() {
        prefs = getSharedPreferences("timetable", MODE_PRIVATE);
        from = getIntent().getStringExtra("from");
        // A stored currentDay overrides the real weekday; getTodayIndex only supplies the default.
        today = prefs.getInt("currentDay", getTodayIndex()); // 获取今天的星期数(0-6)
    }

    /**
     * 载入课表数据并绘制界面
     */
    private void loadTimetable() {
        // The dialog is shown and the thread started before initViewPager creates courses and
        // pagerAdapter later in onCreate. A non-empty saved_info selects CourseLoadThread.
        // Otherwise CourseFetchThread gets stuNo, which is null when the intent has no stu_no
        // extra, as with the shortcut built in addShortcut.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        loadingDialog.show();
        // 读数据
        stuNo = getIntent().getStringExtra("stu_no");
        // 判断是否已保存数据
        if (!TextUtils.isEmpty(prefs.getString("saved_info", ""))) {
            // 从已保存的数据中读取
            new CourseLoadThread(this, dataHandler).start();
        } else {
            // 按学号加载课表数据
            new CourseFetchThread(this, stuNo, dataHandler).start();
        }
    }

    /**
     * 初始化条形栏
     */
    private void initWeekBar() {
        weekBarView = (ImageView) findViewById(R.id.time_table_iv_time_table_weekbar_selected); // 条形栏
        // The indicator bitmap is decoded only to read its width in pixels.
        Bitmap bmWeekBarSelected = BitmapFactory.decodeResource(this
                .getResources(),
                R.drawable.time_table_ic_weekbar_selected);
        weekbarItemWidth = bmWeekBarSelected.getWidth(); // 条形栏宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centres the indicator inside the first of seven equal columns. widthPixels / 7 is
        // integer division: a 1080-pixel screen gives 154, and with a 100-pixel bitmap the margin
        // is (154 - 100) / 2 = 27.
        weekbarMargin = ((dm.widthPixels) / 7 - weekbarItemWidth) / 2; // 每个条形栏的偏移量
        Matrix matrix = new Matrix();
        // setImageMatrix only moves the image when the ImageView's scale type is matrix.
        matrix.postTranslate(weekbarMargin, 0);
        weekBarView.setImageMatrix(matrix); // 根据计算结果设置偏移量
    }

    /**
     * 初始化标题上的按钮和设置
     */
    private void initTitleButtons() {
        leftButton = (ImageButton) findViewById(R.id.teachmanage_timetable_title_left_button_layout);
        leftButton
                .setOnClickListener(new TeachManageTimeTableCloseListener(this));
        rightButton = (ImageButton) findViewById(R.id.teachmanage_timetable_title_right_button_layout);
        rightButton
                .setOnClickListener(new TeachManageTimeTableRefreshListener(
                        this));
        rightTwoButton = findViewById(R.id.ibtn_teachmanage_timetable_title_right_two);
        rightTwoButton
                .setOnClickListener(new TeachManageTimeTableShortcutListener(
                        this));
        settingButton = (TextView) findViewById(R.id.teachmanage_timetable_title_setting);
        settingButton
                .setOnClickListener(new TeachManageTimeTableSettingListener(
                        this));
    }

    /**
     * 初始化星期label
     */
    private void initDayViews() {
        // Seven labels indexed Monday = 0 to Sunday = 6, the same order getTodayIndex uses.
        dayViews = new TextView[7];
        for (int i = 0; i < 7; i++) {
            dayViews[i] = (TextView) findViewById(dayViewIds[i]);
        }
        termInfoView = (TextView) findViewById(R.id.time_table_tv_time_table_title_term_info);
    }

    /**
     * 显示学期内容
     */
    private void showTermInfo() {
        String term = prefs.getString("term", "");
        String term_num = prefs.getString("term_num", "");
        // The caption is hidden unless both values are stored; with term T and term_num 2 it reads
        // "(T学年 第2学期 )".
        if (term.equals("") || term_num.equals("")) {
            termInfoView.setVisibility(View.GONE);
        } else {
            String termInfo = "(" + term + "学年 第" + term_num + "学期 )";
            termInfoView.setText(termInfo);
            termInfoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化页面
     */
    private void initViewPager() {
        weekPager = (ViewPager) findViewById(R.id.time_table_viewPager_time_table);
        // Each call creates a new empty list and hands it to the pager adapter.
        courses = new ArrayList();
        pagerAdapter = new TimeTablePagerAdapter(getSupportFragmentManager(),
                courses);
        for (int i = 0; i < 7; i++) {
            // Each label's listener holds the pager and its own index from 0 to 6; dayViews must
            // already be filled by initDayViews.
            dayViews[i].setOnClickListener(new TabClickListener(weekPager, i));
        }
        // TabSlideListener receives weekBarView, weekbarMargin and weekbarItemWidth as they stand
        // now, so initWeekBar must run first. currentPage is an int copied at this point, and it
        // is 0 because nothing in this class assigns it.
        weekPager.setAdapter(pagerAdapter); // 装载标签翻页
        // 加载条形栏切换监听器
        weekPager.setOnPageChangeListener(new TabSlideListener(this, dayViews,
                weekBarView, currentPage, weekbarMargin, weekbarItemWidth));
    }

    /**
     * 打开切课界面
     */
    final void openSwitchCourse() {
        // Forwards this screen's "from" extra. TeachManageSwitchCourse loads saved courses only
        // when from is null, home or widget and isSaved is true; otherwise it fetches.
        Intent intent = new Intent(this, TeachManageSwitchCourse.class);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    /**
     * 后台启动加载，不需要等待它的结果
     */
    private void startBackgroundLoad() {
        // Runs on a plain thread that is never joined, so onCreate does not wait for it.
        new Thread(new TeachManageLoginCountRunnable(this)).start();
    }

    /**
     * 增加桌面快捷方式
     */
    final void addShortcut() {
        // Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a home-screen icon;
        // duplicate false asks it not to add a second one. The icon starts this activity by
        // explicit component with ACTION_MAIN and no extras, so from and stuNo read as null on
        // that launch.
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "课程表");
        shortcut.putExtra("duplicate", false);
        ComponentName comp = new ComponentName(this.getPackageName(),
                "cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity."
                        + "TeachManageTimeTable");
        shortcut.putExtra(
                Intent.EXTRA_SHORTCUT_INTENT,
                new Intent(Intent.ACTION_MAIN).setComponent(comp));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this,
                        R.drawable.schtool_timetable_v2));
        sendBroadcast(shortcut);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.teachmanage_timetable);

        // Order matters here. readIntentExtras sets the prefs that loadTimetable and showTermInfo
        // read, and initWeekBar and initDayViews fill the fields that initViewPager passes on.
        readIntentExtras();
        loadTimetable();
        initWeekBar();
        initTitleButtons();
        initDayViews();
        showTermInfo();
        initViewPager();

        startBackgroundLoad();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.b(this);
    }
}
