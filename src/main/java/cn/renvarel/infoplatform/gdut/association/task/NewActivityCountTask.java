/*
 * Asks the server which followed associations have activities newer than the last recorded refresh
 * and sends them to a Handler. run joins the assoNo of each Association in assoList into a
 * comma-separated string and reads the last refresh time from the association SharedPreferences;
 * fetchNewActivityCounts then posts both with userNo and maps each returned asso_no to its list of
 * ActivityTitle objects. Codes: what = 18 with the map, 19 when the body is null, 15 on JSON
 * errors. This task only reads interestedLastRefreshTime and stores no new value.
 */
package cn.renvarel.infoplatform.gdut.association.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

/**
 * 
 * 获取未读消息记录
 */
public class NewActivityCountTask extends Thread{
	private Handler handler;
	private Context context;
	private String userNo;
	private ArrayList assoList;
	
	public NewActivityCountTask(Context context, Handler handler, ArrayList assoList, String userNo){
		this.context = context;
		this.handler = handler;
		this.assoList = assoList;
		this.userNo = userNo;
	}
	
	/**
	 * 获取新的活动列表
	 * @param userNo
	 * @param assoNos
	 * @param offlineTime
	 * @return
	 * @throws JSONException
	 */
	private Map fetchNewActivityCounts(String userNo, String assoNos,
			String offlineTime) throws JSONException {
		HttpRequester requester = new HttpRequester();

		// 请求参数
		String[] keys = new String[] { "user_no", "arr_asso_no", "offlineTime"};
		String[] values = new String[] {userNo, assoNos, offlineTime };
		Map map = new HashMap();

		String body = requester
				.requestWithParams(keys, values,
						"http://schoolunify.sinaapp.com/index.php/association_c/getAssoActivityNewNum");

		if (body == null) return null;
		// A non-null body of 25 characters or fewer returns the empty map rather than null, so run
		// still sends what = 18 with no entries.
		if (body != null && body.length() > 25) {
			JSONArray array = new JSONArray(body);
			if (array != null) {
				// 接收客户端的标题列表
				for (int i = 0; i < array.length(); i++) {
					JSONObject array2 = (JSONObject) array.opt(i);

					String assoNo = array2.getString("asso_no");
					JSONArray arrey3 = (JSONArray) array2.get("list");
					ArrayList list = new ArrayList();
					for (int j = 0; j < arrey3.length(); j++) {
						JSONObject temp = (JSONObject) arrey3.opt(j);

						ActivityTitle title = new ActivityTitle();
						title.setAaId(temp.getString("aa_id"));
						// Each title takes assoNo from its enclosing group, since it is not read
						// from the item itself.
						title.setAssoNo(assoNo);
						title.setTitle(temp.getString("title"));// 标题
						title.setTitleImageUrl(temp.getString("title_image_url"));// 标题图片
						title.setDigest(temp.getString("digest"));// 摘要
						title.setEditTime(temp.getString("edit_time"));// 编辑时间
						title.setContentUrl(temp.getString("content_url"));// 详细内容地址
						title.setBrowseCount(temp.getInt("browse_count"));// 浏览数量
						title.setReplyCount(temp.getInt("reply_count"));// 回复数量
						// 新活动标志位置为 0
						title.setNewState(0);
	
						list.add(title);
					}
					// A repeated asso_no replaces the earlier list for that association.
					map.put(assoNo, list);
				}
			}
		}
		return map;
	}

	@Override
	public void run() {
		try {
			StringBuilder sb = new StringBuilder();
			int l = assoList.size();
			// For example, two associations numbered 101 and 205 give "101,205", with no trailing
			// comma; an empty assoList gives an empty string.
			for(int i = 0; i <l; i++){
				// Each element must be an Association, or the cast throws ClassCastException.
				sb.append(((Association)assoList.get(i)).getAssoNo());
				if(i!=l-1){
					sb.append(",");
				}
			}

			//获取上一次离线的时间，默认为一周前
			SharedPreferences share;
			share = context.getSharedPreferences("association",Context.MODE_PRIVATE);
			
			// The fallback offset is 604800000 ms = 7 × 24 × 3600 × 1000, formatted with
			// DateUtil.sdfDateTime before being sent as offlineTime.
			String interestedLastRefreshTime=share.getString("interestedLastRefreshTime",DateUtil.sdfDateTime.format(new Date(System.currentTimeMillis()-604800000L)));
			
			Map map = fetchNewActivityCounts(userNo,sb.toString(),interestedLastRefreshTime);
			//判断获取数据的结果
			if (map != null) {				
				Message msg = handler.obtainMessage();
				msg.what = 18;
				msg.obj = map;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 19;
				handler.sendMessage(msg);
			}

		} catch (JSONException e) {
			Message msg = handler.obtainMessage();
			msg.what = 15;
			handler.sendMessage(msg);
		}
	}
}
