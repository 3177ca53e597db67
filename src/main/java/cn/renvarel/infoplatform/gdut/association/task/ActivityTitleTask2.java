/*
 * Fetches one page of an association's activity titles on a background thread and reports the
 * result to a Handler as a Message. run calls loadTitles, which posts the page number and
 * association number and parses the JSON reply into ActivityTitle objects. As a side effect,
 * loadTitles stores totalNum and pageSize in fields, and run then copies them into arg1 and arg2.
 * The receiver tells outcomes apart by what: 1 carries the list in obj, 3 means the reply parsed
 * but held no items, 2 means no usable reply, and 15 means the JSON could not be read.
 */
package cn.renvarel.infoplatform.gdut.association.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

public class ActivityTitleTask2 extends Thread {
	private String assoNo;
	private Context context;
	private Handler handler;
	private String pageNum;
	private int pageSize;
	private int totalNum;

	public ActivityTitleTask2(Context context, Handler handler,
			String assoNo, String pageNum) {
		this.context = context;
		this.handler = handler;
		this.assoNo = assoNo;
		this.pageNum = pageNum;
	}

	/**
	 * Returns null when the reply is null or 25 characters or shorter, so a 20-character reply
	 * becomes null and run sends what 2. Otherwise it returns a list, which is empty when the
	 * reply has no "list" array. Every key read from an item is required, so one missing field
	 * throws JSONException and discards the whole page.
	 */
	private ArrayList loadTitles(String pageNum, String assoNo)
			throws JSONException {
		HttpRequester requester = new HttpRequester();
		String[] keys = new String[2];
		keys[0] = "pageNum";
		keys[1] = "asso_no";
		String[] values = new String[2];
		values[0] = pageNum;
		values[1] = assoNo;
		String response = requester
				.post(keys, values,
						"http://campus.example/index.php/association_c/getOneAssoActivityTitle");
		ArrayList titles = new ArrayList();
		if ((response == null) || (response.length() <= 25)) {
			titles = null;
		} else {
			JSONObject json = new JSONObject(response);
			if (json != null) {
				this.totalNum = json.getInt("totalNum");
				this.pageSize = json.getInt("pageSize");
				if (json.has("list")) {
					JSONArray list = json
							.getJSONArray("list");
					if (list != null) {
						for (int i = 0; i < list.length(); i++) {
							JSONObject item = (JSONObject) list
									.opt(i);
							ActivityTitle title = new ActivityTitle();
							title.setAssoNo(assoNo);
							title.setAaId(item
									.getString("aa_id"));
							title
									.setTitleImageUrl(item
											.getString("title_image_url"));
							title.setTitle(item
									.getString("title"));
							title.setDigest(item
									.getString("digest"));
							title.setEditTime(item
									.getString("edit_time"));
							title.setContentUrl(item
									.getString("content_url"));
							title.setBrowseCount(item
									.getInt("browse_count"));
							title.setReplyCount(item
									.getInt("reply_count"));
							titles.add(title);
						}
					}
				}
			}
		}
		return titles;
	}

	@Override
	public void run() {
		try {
			// loadTitles has to finish before totalNum and pageSize are read below, because it is
			// the only code that assigns them.
			ArrayList titles = loadTitles(this.pageNum, this.assoNo);
			if (titles != null) {
				if (titles.size() == 0) {
					Message message = this.handler.obtainMessage();
					message.what = 3;
					this.handler.sendMessage(message);
				} else {
					Message message = this.handler.obtainMessage();
					message.what = 1;
					message.obj = titles;
					message.arg1 = this.totalNum;
					message.arg2 = this.pageSize;
					this.handler.sendMessage(message);
				}
			} else {
				Message message = this.handler.obtainMessage();
				message.what = 2;
				this.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			Message message = this.handler.obtainMessage();
			message.what = 15;
			this.handler.sendMessage(message);
		}
	}
}
