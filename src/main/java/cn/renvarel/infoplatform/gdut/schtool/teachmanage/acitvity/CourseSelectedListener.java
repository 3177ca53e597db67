/*
 * Reacts to a course chosen in the evaluation spinner. It shows the course name, looks up that
 * course's link in the scraper's shared course list, and starts an EvaluateTask to fetch the
 * evaluation page for it. The chosen label is kept on the activity as teacherInfo and the link as
 * pageContent; later save and submit tasks read both.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

/**
 * 选择一门课程后，获取所选课程的评价
 */
class CourseSelectedListener implements AdapterView.OnItemSelectedListener {
    final TeachManageEvaluate activity;

    CourseSelectedListener(TeachManageEvaluate evaluate) {
        activity = evaluate;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        activity.teacherInfo = (String) activity.courseAdapter.getItem(position);
        // The placeholder entry starts nothing, so only a real course triggers a fetch.
        if (!activity.teacherInfo.equals("请选择评价课程")) {
            activity.courseNameTextView.setText("课程名称：" + " " + activity.teacherInfo);
            // The first entry whose name matches wins. If none matches, pageContent keeps its
            // previous value and the fetch uses that.
            for (int i = 0; i < AcademicScraper.courseLinks.size(); i++) {
                String className = (String) ((Map) AcademicScraper.courseLinks.get(i)).get("coursename");
                if (activity.teacherInfo.equals(className)) {
                    activity.pageContent = (String) ((Map) AcademicScraper.courseLinks.get(i)).get("courseurl");
                    break;
                }
            }
            new EvaluateTask(activity).execute(new String[]{"getevaluate", activity.pageContent});
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
};
