/*
 * Fetches the list of associations a user follows and sends it to a Handler. fetchAttentions
 * parses a JSON array of follow records into Association objects carrying only assoNo, an optional
 * hxId, headUrl and name. run sends what = 28 with the list, 29 when the body is null or empty,
 * and 15 on JSON errors.
 */
package cn.renvarel.infoplatform.gdut.association.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

/**
 * 
 * 获取关注列表
 */
public class AttentionListTask extends Thread{
	private Handler handler;
	private String userNo;
	private Context context;
	
	public AttentionListTask(Context context, Handler handler, String userNo){
		this.context = context;
		this.handler = handler;
		this.userNo = userNo;
	}
	
	/**
	 * 取回关注列表
	 * List.<Association>
	 * @return
	 * @throws JSONException 
	 */
	private ArrayList fetchAttentions(String userNo) throws JSONException{
		HttpRequester requester = new HttpRequester();
		
		// 请求参数
		String[] keys = new String[]{"user_no"};
		String[] values = new String[]{userNo};
		String body = requester.requestWithParams(keys, values, "http://schoolunify.sinaapp.com/index.php/association_c/getAssoAttentionList");
		ArrayList attentions = new ArrayList();
		if(body == null){
			attentions = null;
		}else{
			// Only an empty body counts as no data here; a body of [] parses to an empty list and
			// is still reported as success with what = 28.
			if(body.length() > 0){
				JSONArray array = new JSONArray(body);
				if (array != null) {
					for (int i = 0; i < array.length(); i++){
						JSONObject obj = (JSONObject) array.opt(i);
						Association asso = new Association();
						asso.setAssoNo(obj.getString("to_asso_no"));//社团ID
						// asso_hxid is optional and hxId stays null without it, while to_asso_no,
						// asso_headurl and asso_name are required.
						if(obj.has("asso_hxid")){
							asso.hxId = obj.getString("asso_hxid");//社团hxID
						}
						asso.setHeadUrl(obj.getString("asso_headurl"));//头像地址
						asso.setName(obj.getString("asso_name"));//社团名
						attentions.add(asso);
					}
				}
			}else{
				attentions = null;
			}
		}
		return attentions;
	}
	

	@Override
	public void run() {
		try {
			ArrayList attentions = fetchAttentions(userNo);
			//判断获取数据的结果
			if (attentions != null) {				
				Message msg = handler.obtainMessage();
				msg.what = 28;
				msg.obj = attentions;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 29;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			Message msg = handler.obtainMessage();
			msg.what = 15;
			handler.sendMessage(msg);
		}
	}
}
