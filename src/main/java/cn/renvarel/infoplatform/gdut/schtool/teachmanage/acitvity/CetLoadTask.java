/*
 * Loads level-exam scores in the background and fills the CET screen's adapter with them, keeping
 * the screen's loading dialog up while the request runs. A non-empty list replaces the adapter's
 * items. An empty list brings a no-scores toast, and null brings a load-failure toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

/**
 * 加载学生的英语四六级考试成绩
 *
 */
class CetLoadTask extends AsyncTask<String, Void, List> {
    final TeachManageCET activity;

    CetLoadTask(TeachManageCET cet) {
        activity = cet;
    }


    /**
     * The execute arguments are ignored; the scraper query takes none.
     */
    protected List doInBackground(String... params) {
        List cetScores = null;
        AcademicScraper scraper = new AcademicScraper();
        cetScores = scraper.fetchLevelExams();
        return cetScores;
    }

    protected void onPostExecute(List cetScores) {
        super.onPostExecute(cetScores);
        activity.loadingDialog.dismiss();
        // 4、设置数据适配器
        // 只有成绩列表不为空的时候才填充数据跟刷新界面
        if (cetScores != null && cetScores.size() > 0) {
            // Old items are cleared first so that a repeated load replaces the list instead of
            // appending to it.
            if (!activity.resultAdapter.isEmpty())
                activity.resultAdapter.clearItems();
            activity.resultAdapter.addItems(cetScores);
            activity.resultAdapter.notifyDataSetChanged();

        } else {
            // 如果返回空列表则表示还没有四六级成绩
            if (cetScores != null)
                Toast.makeText(activity, "还没有四六级成绩", Toast.LENGTH_SHORT).show();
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
