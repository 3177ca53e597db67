/*
 * Course score screen: a list activity that shows course rows through a SimpleListAdapter and
 * works out a credit-weighted grade point. onCreate sets the layout and builds the loading dialog.
 * initViews then binds the widgets, fills the year spinner from a resource array and the term
 * spinner from fixed values, and gives all five buttons one shared ScoreButtonClickListener. The
 * course list starts empty. calculateAverage turns a list of course maps into a grade-point string
 * of at most five characters.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.SimpleListAdapter;
import com.e.a.f;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 成绩查询界面
 */
public class TeachManageScore extends ListActivity {

    private ImageButton titleLeftButton;

    private ImageButton titleRightButton;

    private Button termButton;

    private Button sessionButton;

    private Button allButton;
    
    TextView scorePointView;
    
    private ListView courseListView;

    SimpleListAdapter courseAdapter;
    
    // 学年的选择按钮
    Spinner termSpinner;

    // 学期的选择按钮
    Spinner termNumSpinner;

    /**
     * Fixed choices for the term spinner; the year spinner instead reads R.array.terms.
     */
    private static final String termNums[] = { "1", "2", "3" };

    private ArrayAdapter termAdapter;

    private ArrayAdapter termNumAdapter;

    // 存储学年
    String term;

    // 存储学期
    String termNum;

    Dialog loadingDialog;
    
    /**
     * Starts empty and is handed to courseAdapter in initViews, so the list shows no rows until
     * entries are added.
     */
    private List courses = new ArrayList();

    /**
     * Built in a field initializer, so it already holds this activity when initViews attaches it
     * to each of the five buttons.
     */
    View.OnClickListener clickListener = new ScoreButtonClickListener(this);

    /**
     * Each element must be a Map with non-null courseMinor, courseScore and courseCredit values,
     * since toString is called on each. A course earns (score - 50) / 10 x credit points; the
     * summed points are divided by the total credit. Example: 良好 (85) with credit 2 gives 3.5 x 2
     * = 7 points, and a numeric 50 with credit 3 adds 0 points but 3 credits, so 7 / 5 returns
     * "1.4".
     */
    final String calculateAverage(List list) {
        // 存放课程的成绩点
        float totalScorePoint = 0;
        // 存放课程的学分
        float totalCredit = 0;
        for (int i = 0; i < list.size(); i++) {
            // Rows whose courseMinor is "2" are left out of both the point and credit totals.
            if (((Map) list.get(i)).get("courseMinor").toString().equals("2")) {
                continue;
            }
            String score = ((Map) list.get(i)).get("courseScore").toString();
            String credit = ((Map) list.get(i)).get("courseCredit").toString();
            // 对课程的成绩作出规范，使其能够参与运算
            if (score.equals("免修")) {
                // Exempt courses add neither points nor credit.
                continue;
            }
            if (score.equals("优秀")) {
                score = "95";
            }
            if (score.equals("良好")) {
                score = "85";
            }
            if (score.equals("中等")) {
                score = "75";
            }
            if (score.equals("及格")) {
                score = "65";
            }
            if (score.equals("不及格")) {
                score = "50";
            }
            // Score text that is neither a number nor one of the five grade words makes parseFloat
            // throw NumberFormatException, which is not caught here.
            float floatScore = Float.parseFloat(score);
            float floatCredit = Float.parseFloat(credit);
            // 判断该门课程是否需要计入成绩点
            if (floatScore > 59) {
                // Only reached for scores above 59. A failed course (不及格 becomes 50) skips this
                // step, but its credit is still added below, which lowers the average.
                totalScorePoint = totalScorePoint + (floatScore-50)/10 * floatCredit;
            }
            // 修选课程的学分要计入总学分
            totalCredit = totalCredit + floatCredit;
        }
        // If every row was skipped, totalCredit is 0 and 0f / 0f gives NaN, so "NaN" is returned.
        String ave = String.valueOf(totalScorePoint / totalCredit);
        // 成绩点最多保留5个字符
        if (ave.length() > 5) {
            // Truncates rather than rounds: 1 / 3 gives "0.33333334", which is cut to "0.333".
            ave = ave.substring(0, 5);
        }
        return ave;
    }
    
    /**
     * Must run after setContentView, because getListView and every findViewById here look inside
     * teachmanage_score; ListActivity needs that layout to hold a ListView with id
     * android:id/list.
     */
    private void initViews() {
        // 获取ListView
        courseListView = getListView();
        // 初始化适配器
        courseAdapter = new SimpleListAdapter(this, courses,
                R.layout.teachmanage_score_listview_item, new String[] {
                        "courseName", "courseScore", "courseType",
                        "courseCredit" }, new int[] {
                        R.id.teachmanage_score_listview_item_course,
                        R.id.teachmanage_score_listview_item_score,
                        R.id.teachmanage_score_listview_item_type,
                        R.id.teachmanage_score_listview_item_credit });
        // 标题左侧按钮
        titleLeftButton = (ImageButton) findViewById(R.id.teachmanage_score_title_left_button_layout);
        // 标题右侧按钮
        titleRightButton = (ImageButton) findViewById(R.id.teachmanage_score_title_right_button_layout);
        // 本学期按钮
        termButton = (Button) findViewById(R.id.teachmanage_score_term_button);
        // 本学年按钮
        sessionButton = (Button) findViewById(R.id.teachmanage_score_session_button);
        // 所有成绩按钮
        allButton = (Button) findViewById(R.id.teachmanage_score_all_button);
        // 成绩点textview
        scorePointView = (TextView) findViewById(R.id.teachmanage_score_scorepoint_textview);
        // 本学期学年选择按钮
        termSpinner = (Spinner) findViewById(R.id.teachmanage_score_term_spinner);
        // 建立数据源
        termAdapter = ArrayAdapter.createFromResource(this, R.array.terms,
                android.R.layout.simple_spinner_item);
        // 设置下拉列表的风格
        termAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中
        termSpinner.setAdapter(termAdapter);
        // 设置当前显示
        termSpinner.setSelection(13);
        // 本学期学期选择按钮
        termNumSpinner = (Spinner) findViewById(R.id.teachmanage_score_termnum_spinner);
        // 建立数据源
        termNumAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, termNums);
        // 设置下拉列表的风格
        termNumAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中
        termNumSpinner.setAdapter(termNumAdapter);
        // 按钮的响应
        termButton.setOnClickListener(clickListener);
        sessionButton.setOnClickListener(clickListener);
        allButton.setOnClickListener(clickListener);
        titleLeftButton.setOnClickListener(clickListener);
        titleRightButton.setOnClickListener(clickListener);
        // 设置ListView的adapter
        courseListView.setAdapter(courseAdapter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teachmanage_score);
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        // Runs after setContentView, so the layout that initViews searches is already in place.
        initViews();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        f.b("TeachManageScore");
        f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a("TeachManageScore");
        f.b(this);
    }
}
