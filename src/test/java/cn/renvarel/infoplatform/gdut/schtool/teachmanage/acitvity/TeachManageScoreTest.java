/*
 * Logs in through the telecom route, opens the academic home, and reaches the score, CET and
 * exam-time screens through its menu entries. Each screen is built from the intent the home
 * started. Scores are queried by term, by year and for all terms. Each query replaces the list
 * rows and the GPA line, so the row count identifies which query has finished. List rows are the
 * adapter's Map items, read by key.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeachManageScoreTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the intent started
     * by the click just made.
     */
    static Intent open(TeachManage home, int menuId) {
        home.findViewById(menuId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The raw cast to Map works only for adapters whose items are maps, as the score, CET and exam
     * lists are here.
     */
    static Map row(ListView list, int i) {
        return (Map) list.getAdapter().getItem(i);
    }

    @Test
    public void scoresByTermYearAndAllThenCetAndExamSchedule() {
        Intent homeIntent = TeachManageLoginTest.loginByTelecom("3120001001", "jw1001");
        TeachManage home = Robolectric.buildActivity(TeachManage.class, homeIntent).setup().get();

        TeachManageScore score = Robolectric.buildActivity(TeachManageScore.class, open(home, R.id.llyt_teachmanage_score)).setup().get();
        score.findViewById(R.id.teachmanage_score_title_right_button_layout).performClick();
        // Building the help screen from the intent started by the title button checks that it
        // opens without error.
        Robolectric.buildActivity(TeachManageScore_help.class, shadowOf(score).getNextStartedActivity()).setup();
        TextView gpa = score.findViewById(R.id.teachmanage_score_scorepoint_textview);
        score.findViewById(R.id.teachmanage_score_term_button).performClick(); // 2013-2014, term 1 preselected
        // The lists load asynchronously, so the test waits on the row count before reading the GPA
        // line: 3 rows for the preselected term, 4 for the year and 5 for all terms, each with its
        // own average.
        AppTestSupport.waitUntil(() -> score.getListView().getCount() == 3);
        assertEquals("高等数学", row(score.getListView(), 0).get("courseName"));
        assertEquals("平均绩点(不含辅修)： 3.812", gpa.getText().toString());
        score.findViewById(R.id.teachmanage_score_session_button).performClick();
        AppTestSupport.waitUntil(() -> score.getListView().getCount() == 4);
        assertEquals("平均绩点(不含辅修)： 3.590", gpa.getText().toString());
        score.findViewById(R.id.teachmanage_score_all_button).performClick();
        AppTestSupport.waitUntil(() -> score.getListView().getCount() == 5);
        assertEquals("平均绩点(不含辅修)： 3.416", gpa.getText().toString());

        TeachManageCET cet = Robolectric.buildActivity(TeachManageCET.class, open(home, R.id.llyt_teachmanage_cet)).setup().get();
        // The CET screen fetches on start, so its two rows are polled for as well.
        AppTestSupport.waitUntil(() -> cet.getListView().getCount() == 2);
        assertEquals("总分:532", row(cet.getListView(), 0).get("levelScoresum"));

        TeachManageExamtime exams = Robolectric.buildActivity(TeachManageExamtime.class, open(home, R.id.llyt_teachmanage_scoretime)).setup().get();
        AppTestSupport.waitUntil(() -> exams.getListView().getCount() == 2);
        // Exam rows carry the classroom and the student's name under the keys the adapter was
        // filled with.
        assertEquals("教1-101", row(exams.getListView(), 0).get("examClassroom"));
        assertEquals("李艾", row(exams.getListView(), 0).get("userName"));
    }
}
