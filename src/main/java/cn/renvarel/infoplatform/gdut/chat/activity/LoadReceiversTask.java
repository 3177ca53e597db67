/*
 * Loads the users who follow the current notice off the UI thread and stores them in
 * activity.receivers, with a loading bar shown while it runs. doInBackground reduces the reply to
 * one of three strings. "RIGHT" means at least one receiver was parsed, and "EMPTY" is passed
 * through from the server. "ERROR" covers a network failure, bad JSON or an empty array.
 * onPostExecute toasts and closes the screen on "ERROR", only toasts on "EMPTY", and always hides
 * the bar.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadReceiversTask extends AsyncTask<Void, Integer, String> {

    final PublishNoticeActivity activity;

    LoadReceiversTask(PublishNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The list is replaced before the request, so a failed load leaves it empty rather than
        // holding older entries.
        activity.receivers = new ArrayList<ContactInfo>();
        String url = "http://campus-info.example/index.php/inform_c/getInformNoAcceptList";
        String[] keys = {"user_no", "inform_no"};
        String[] values = {MyApplication.getInstance().getUserInfo().getUserNo(), activity.noticeId};
        String result = activity.httpClient.post(keys, values, url);
        // "EMPTY" skips parsing and is returned unchanged.
        if (!"ERROR".equals(result) && !"EMPTY".equals(result)) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String userNo = jsonObject.getString("from_user_no");
                    String nickname = jsonObject.getString("from_user_nickname");
                    String hxId = jsonObject.getString("from_hx_id");
                    String avatar = jsonObject.getString("user_avatar");
                    String addTime = jsonObject.getString("add_time");
                    activity.receivers.add(new ContactInfo(userNo, nickname, hxId, avatar, addTime));
                }
                // A parsed but empty array counts as "ERROR", not as "EMPTY".
                if (activity.receivers.size() > 0) {
                    result = "RIGHT";
                } else {
                    result = "ERROR";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = "ERROR";
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if ("ERROR".equals(result)) {
            Toast.makeText(activity,
                    "T-T,网络异常，如果网络是正常的，不如发条建议信息，吐槽下", Toast.LENGTH_LONG).show();
            // Only the error case closes the screen; on "EMPTY" the screen stays open with no
            // receivers.
            activity.finish();
        } else if ("EMPTY".equals(result)) {
            Toast.makeText(activity, "亲，你创建的通知号，还没有人关注哦，赶紧去拉伙伴来收听吧",
                    Toast.LENGTH_LONG).show();
        }
        // Runs for every result, including "RIGHT", which shows no toast.
        activity.loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before doInBackground starts, and hidden again in onPostExecute.
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

}
