/*
 * Runs one evaluation network action, chosen by the first execute argument, and applies the
 * returned list to the evaluation screen. The list's first map carries a status under "scorename",
 * and any following maps carry question keys under the same name. The activity's
 * alreadyEvaluatedDialog is shown while the task runs. The save and submit actions read
 * pageContent and postParams, which course selection and answering must have filled first.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

/**
 * 执行网络任务，获取评价题目、保存或提交评教数据
 */
class EvaluateTask extends AsyncTask<String, Void, List> {
    final TeachManageEvaluate activity;

    EvaluateTask(TeachManageEvaluate evaluate) {
        activity = evaluate;
    }

    protected List doInBackground(String... params) {
        List list = null;
        // 如果参数一等于 getevaluate ，则执行根据评价课程连接地址获取题目
        if (params[0].equals("getevaluate")) {
            AcademicScraper scraper = new AcademicScraper();
            list = scraper.fetchEvaluationCourses(params[1]);
        }
        // 如果参数一等于 saveevaluate，则表示执行的动作为保存当前评价页面
        if (params[0].equals("saveevaluate")) {
            AcademicScraper scraper = new AcademicScraper();
            list = scraper.saveEvaluation(activity.pageContent, activity.postParams);
        }
        // 参数一等于 submit ， 则表示执行提交评论数据
        if (params[0].equals("submit")) {
            AcademicScraper scraper = new AcademicScraper();
            list = scraper.submitEvaluation(activity.pageContent);
        }
        return list;
    }

    protected void onPostExecute(List list) {
        super.onPostExecute(list);
        activity.alreadyEvaluatedDialog.dismiss();
        // 只有数据列表不为空的时候才填充数据跟刷新界面
        if (list != null && list.size() > 0) {
            String mState = (String) ((Map) list.get(0)).get("scorename");
            // OK removes the saved course from both the item list and the adapter, then
            // re-attaches the adapter and resets the labels. When fewer than two adapter entries
            // remain, the completion dialog is shown.
            if (mState.equals("OK")) {
                Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT)
                        .show();
                activity.spinnerItems.remove(activity.teacherInfo);
                activity.courseAdapter.remove(activity.teacherInfo);
                activity.courseSpinner.setAdapter(activity.courseAdapter);
                activity.courseAdapter.notifyDataSetChanged();
                activity.teacherTextView.setText("老师姓名：");
                activity.courseNameTextView.setText("课程名称：" + " ");
                if (activity.courseAdapter.getCount() < 2) {
                    activity.completeEvaluationDialog.show();
                }
            } else if (mState.equals("ERROR")) {
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            } else if (mState.equals("SUBMIT")) {
                activity.submitSuccessDialog.show();
            } else if (mState.equals("SUBMITFAIL")) {
                Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
            } else {
                activity.teacherTextView.setText("老师姓名："
                        + " " + mState);
            }

            // 清除问题列表和提交参数
            if (activity.courseAdapter.getCount() > 1) {
                activity.questionKeys.clear();
                activity.postParams.clear();
                for (int i = 1; i < list.size(); i++) {
                    activity.questionKeys.add((String) ((Map) list.get(i)).get("scorename"));
                }
            }
        } else // 如果返回空值或为null，则表示获取数据失败
            Toast.makeText(activity, "获取数据失败",
                    Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.alreadyEvaluatedDialog.show();
    }
}
