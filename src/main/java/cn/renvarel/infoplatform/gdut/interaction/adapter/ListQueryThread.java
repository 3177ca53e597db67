/*
 * Background thread that fetches a page of joined items through TeamApi for a keyword and page
 * number, and reports the outcome as a Message on the given Handler. It sends 140 when the API
 * returns null and 141 when totalNum is 0. Otherwise it sends 142, carrying the list in obj and
 * the total in arg1. A JSONException sends 2.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;

import cn.renvarel.infoplatform.gdut.interaction.api.TeamApi;

class ListQueryThread extends Thread {

    final TeamDetailAdapter owner;

    private String keyword;

    private String pageNo;

    private Handler handler;

    public ListQueryThread(TeamDetailAdapter owner, String keyword, String pageNo, Handler handler) {
    	super();
    	this.owner = owner;
        this.keyword = keyword;
        this.pageNo = pageNo;
        this.handler = handler;
    }

    @Override
	public void run() {
        super.run();
        try {
            HashMap map = new TeamApi().getJoinedList(keyword,
            		pageNo);
            if (map != null) {
                // totalNum must be a numeric string; a NumberFormatException is not caught, so it
                // would end the thread without sending any message.
                int nums = Integer.valueOf((String) map.get("totalNum"));
                if (nums == 0) {
                    Message message = handler.obtainMessage();
                    message.what = 141;
                    handler.sendMessage(message);
                } else {
                    Message message = handler.obtainMessage();
                    message.obj = map.get("list");
                    message.arg1 = nums;
                    message.what = 142;
                    handler.sendMessage(message);
                }
            } else {
                Message message = handler.obtainMessage();
                message.what = 140;
                handler.sendMessage(message);
            }
        } catch (JSONException e1) {
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }
}
