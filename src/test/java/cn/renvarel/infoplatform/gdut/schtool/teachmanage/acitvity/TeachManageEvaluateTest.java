/*
 * Checks that the academic system blocks score lookup until every course is evaluated, showing
 * notice toasts meanwhile, and that evaluating and submitting lifts the block. Login goes through
 * TeachManageLoginTest.loginByTelecom, whose intent builds the home screen; the score and evaluate
 * screens come from its clicks. evaluateFirstCourse saves one course. The CampusAcademic record
 * marks the student evaluated only after the confirm dialog's positive button submits.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.CampusAcademic;

@RunWith(RobolectricTestRunner.class)
public class TeachManageEvaluateTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /** Picks the course at position 1 of the spinner, waits for its questions, saves a score of 4. */
    static void evaluateFirstCourse(TeachManageEvaluate evaluate) {
        evaluate.courseSpinner.setSelection(0); // the spinner calls back only when its selection changes
        AppTestSupport.waitUntil(() -> evaluate.courseSpinner.getSelectedItemPosition() == 0);
        // Cleared so that the wait for eight keys sees the newly chosen course's questions rather
        // than those left from before.
        evaluate.questionKeys.clear();
        evaluate.courseSpinner.setSelection(1);
        AppTestSupport.waitUntil(() -> evaluate.questionKeys.size() == 8);
        evaluate.findViewById(R.id.teachmanage_evaluate_radiobutton_four).performClick();
        evaluate.findViewById(R.id.teachmanage_evaluate_save_button).performClick();
        AppTestSupport.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the next call's wait needs a fresh save toast and can't match this one.
        ShadowToast.reset();
    }

    @Test
    public void closedPagesUntilEveryCourseIsEvaluatedAndSubmitted() {
        Intent homeIntent = TeachManageLoginTest.loginByTelecom("3120001003", "jw1003");
        TeachManage home = Robolectric.buildActivity(TeachManage.class, homeIntent).setup().get();
        AppTestSupport.waitUntil(() -> "你还没有进行本学期的教学质量评价".equals(ShadowToast.getTextOfLatestToast()));

        home.findViewById(R.id.llyt_teachmanage_score).performClick();
        TeachManageScore score = Robolectric.buildActivity(TeachManageScore.class, shadowOf(home).getNextStartedActivity()).setup().get();
        score.findViewById(R.id.teachmanage_score_term_button).performClick();
        AppTestSupport.waitUntil(() -> "还没有进行本学期的教学质量评价".equals(ShadowToast.getTextOfLatestToast()));

        home.findViewById(R.id.llyt_teachmanage_evaluate).performClick();
        TeachManageEvaluate evaluate = Robolectric.buildActivity(TeachManageEvaluate.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Three courses before any save; each saved course drops one, so 3 becomes 2.
        assertEquals(3, evaluate.courseAdapter.getCount());
        evaluateFirstCourse(evaluate);
        assertEquals(2, evaluate.courseAdapter.getCount());
        // Saving a course alone does not mark the student evaluated on the server.
        assertFalse(CampusAcademic.student("3120001003").optBoolean("evaluated"));
        evaluateFirstCourse(evaluate);

        // After the second save, a confirmation dialog is showing.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> CampusAcademic.student("3120001003").optBoolean("evaluated"));
        // Waits for a new dialog other than the confirmation, so the reply to the submit has been
        // shown.
        AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        score.findViewById(R.id.teachmanage_score_term_button).performClick();
        // The score screen built before submitting now lists one row when asked again.
        AppTestSupport.waitUntil(() -> score.getListView().getCount() == 1);
    }
}
