/*
 * Fetches the exam schedule in the background and fills the exam-time screen's adapter, with the
 * loading dialog shown until the result arrives. A marker entry, an empty list and null each get
 * their own toast instead of a list update.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

class ExamTimeLoadTask extends AsyncTask<String, Void, List> {
    final TeachManageExamtime activity;

    ExamTimeLoadTask(TeachManageExamtime examtime) {
        activity = examtime;
    }


    /**
     * The execute arguments are not used; the schedule query takes no input.
     */
    protected List doInBackground(String... params) {
        List examTimeList = null;
        AcademicScraper scraper = new AcademicScraper();
        examTimeList = scraper.fetchExamSchedule();
        return examTimeList;
    }

    protected void onPostExecute(List result) {
        super.onPostExecute(result);
        activity.loadingDialog.dismiss();
        // 4、设置数据适配器
        // 只有列表不为空的时候才填充数据跟刷新界面
        if (result != null && result.size() > 0) {
            // A single entry whose examTime is "notexamtime" is a marker, not an exam. It brings a
            // toast about the missing teaching evaluation and leaves the adapter unchanged.
            if (result.size() == 1
                    && ((Map) result.get(0)).get("examTime")
                    .equals("notexamtime")) {
                Toast.makeText(activity, "你还没有进行本学期的教学质量评价", Toast.LENGTH_SHORT).show();
            } else {
                // Clearing before adding keeps repeated loads from doubling the list.
                if (!activity.examAdapter.isEmpty())
                    activity.examAdapter.clearItems();
                activity.examAdapter.addItems(result);
                activity.examAdapter.notifyDataSetChanged();
            }
        } else {
            // 如果返回空列表则表示暂没有考试时间发布
            if (result != null)
                Toast.makeText(activity, "暂没有考试时间发布", Toast.LENGTH_SHORT).show();
            else
                // 如果返回null，则表示获取数据失败
                Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingDialog.show();
    }
}
