/*
 * Fetches grades in the background and shows them, with an average grade point, on the score
 * screen. The action string from the button listener becomes a query mode passed with the
 * activity's term and termNum: "term" gives 1, "session" gives 2, and any other value gives 3. The
 * loading dialog covers the request and is dismissed before the result is applied.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

/**
 * 根据传进来的参数下载相应的课程成绩信息
 *
 */
class ScoreQueryTask extends AsyncTask<String, Void, List> {
    final TeachManageScore activity;

    ScoreQueryTask(TeachManageScore score) {
        activity = score;
    }

    // 网络操作在子线程中执行
    protected List doInBackground(String... params) {
        AcademicScraper scraper = new AcademicScraper();
        List scores;
        if (params[0].equals("term")) {
            scores = scraper.fetchGrades(activity.term, activity.termNum, 1);
        } else if (params[0].equals("session")) {
            scores = scraper.fetchGrades(activity.term, activity.termNum, 2);
        } else {
            scores = scraper.fetchGrades(activity.term, activity.termNum, 3);
        }
        return scores;
    }

    // 网络操作后的处理，如：刷新界面
    protected void onPostExecute(List result) {
        super.onPostExecute(result);
        activity.loadingDialog.dismiss();
        // 4、设置数据适配器
        if (result != null && result.size() > 0) {
            // 学生成绩没有评教
            if (result.size() == 1 && ((Map) result.get(0)).get("courseName")
                    .equals("notevaluate")) {
                Toast.makeText(activity,
                        "还没有进行本学期的教学质量评价", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // 清除原Adapter中原有的数据，再将新数据添加进去,不这样的话，会出现两次数据的叠加
                if (!activity.courseAdapter.isEmpty())
                    activity.courseAdapter.clearItems();
                activity.courseAdapter.addItems(result);
                // The average is computed from the freshly fetched list only, not from earlier
                // results.
                activity.scorePointView.setText("平均绩点(不含辅修)："
                        + " " + activity.calculateAverage(result));
                activity.courseAdapter.notifyDataSetChanged();
            }
        } else {
            // 如果返回空值或null，则表示获取数据失败
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingDialog.show();
    }
}
