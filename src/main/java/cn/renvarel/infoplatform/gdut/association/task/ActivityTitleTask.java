/*
 * Fetches one page of activity titles from the server on a background thread and reports the
 * outcome to a Handler as message codes. run calls fetchTitles, which posts pageNum and endTime,
 * parses the JSON into ActivityTitle objects and stores totalNum and pageSize in fields that run
 * then copies into the success message. Codes: what = 1 with titles, 3 for an empty list, 2 for a
 * response of 25 characters or fewer, 15 for a JSON parse failure.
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

/**
 * 
 * 获取标题
 */
public class ActivityTitleTask implements Runnable{
	private Handler handler;
	private String pageNum;
	private String endTime;
	private int totalNum;
	private int pageSize;
	private Context context;
	
	public ActivityTitleTask(Context context, Handler handler, String pageNum,String endTime){
		this.context = context;
		this.handler = handler;
		this.pageNum = pageNum;
		this.endTime = endTime;
	}
	
	/**
	 * 取回标题列表
	 * @return
	 * @throws JSONException 
	 */
	private ArrayList fetchTitles(String pageNum, String endTime) throws JSONException{
		HttpRequester request = new HttpRequester();
		
		// 请求参数
		String[] keys = new String[]{"pageNum", "endTime"};
		String[] values = new String[]{pageNum, endTime};
		
		String body = request.requestWithParams(keys, values, "http://schoolunify.sinaapp.com/index.php/association_c/getAllAssoActivityTitle");
		ArrayList<ActivityTitle> titles = null;
		// Responses of 25 characters or fewer count as no data and make the method return null,
		// which run reports as what = 2.
		if(body.length() > 25){
			titles = new ArrayList<ActivityTitle>();
			
			JSONObject obj = new JSONObject(body);
			if(obj != null){		
				// totalNum and pageSize are required keys; if either is missing, getInt throws
				// JSONException and run sends what = 15. They are kept in fields so run can send
				// them as arg1 and arg2.
				totalNum = obj.getInt("totalNum");
				pageSize = obj.getInt("pageSize");
				
				// A missing list key leaves titles empty, which run reports as what = 3.
				if(obj.has("list")){
					JSONArray array = obj.getJSONArray("list");
					if(array!=null){
						for (int i = 0; i < array.length(); i++){
							// Every key read below is required; one missing key in any entry
							// aborts the whole page with JSONException.
							JSONObject temp = (JSONObject) array.opt(i);
							ActivityTitle title = new ActivityTitle();
							title.setAssoNo(temp.getString("asso_no"));//社团号码
							title.setAssoName(temp.getString("asso_name"));
							title.setHeadUrl(temp.getString("asso_headurl"));//社团头像
							title.setAaId(temp.getString("aa_id"));//活动号码
							title.setTitleImageUrl(temp.getString("title_image_url"));//标题图片
							title.setTitle(temp.getString("title"));//标题
							title.setDigest(temp.getString("digest"));//摘要
							title.setEditTime(temp.getString("edit_time"));//编辑时间
							title.setContentUrl(temp.getString("content_url"));//详细内容地址
							title.setBrowseCount(temp.getInt("browse_count"));//浏览数量
							title.setReplyCount(temp.getInt("reply_count"));//回复数量
							
							titles.add(title);
						}
					}
				}
			}
		}else{
			titles = null;
		}
		return titles;
	}

	@Override
	public void run() {
		try {
			ArrayList titles = fetchTitles(pageNum, endTime);
			//判断获取数据的结果
			if (titles != null) {
				if(titles.size() == 0){
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendMessage(msg);
				}else{
					Message msg = handler.obtainMessage();
					msg.what = 1;
			    	msg.obj = titles;
			    	// arg1 and arg2 hold the values fetchTitles stored just before on this same
			    	// thread.
			    	msg.arg1 = totalNum;
			    	msg.arg2 = pageSize;
			    	handler.sendMessage(msg);
				}
				
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			Message msg = handler.obtainMessage();
			msg.what = 15;
			handler.sendMessage(msg);
		}
	}
}
