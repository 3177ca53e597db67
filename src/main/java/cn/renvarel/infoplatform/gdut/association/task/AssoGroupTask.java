/*
 * Downloads all associations grouped by type and sends them to a Handler. fetchGroupedAssos parses
 * a top-level JSON array of groups, each with asso_typeName and a list, into a map with two
 * entries: assoMap from type name to its Association list, and typeNameList holding the type names
 * in server order. run sends what = 22 with the map, 23 when the response is null or 25 characters
 * or fewer, and 15 on JSON errors.
 */
package cn.renvarel.infoplatform.gdut.association.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

/**
 * 
 * 社团分组
 * 返回1个MAP 同时包含
 * key = typeNameList 内容是返回的类型名列表 
 * key = assoMap 所有的社团列表
 */
public class AssoGroupTask extends Thread {
	private Handler handler;
	private Context context;
	
	public AssoGroupTask(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * 取回按照类型分类分组的社团列表
	 * @return
	 * @throws JSONException
	 */
	private Map fetchGroupedAssos() throws JSONException{
		HttpRequester request = new HttpRequester();
		String body = request.requestUrl("http://schoolunify.sinaapp.com/index.php/association_c/getAllAssoInforByGroup");
		
		Map map = null;
		if(body != null && body.length()> 25){
			map = new HashMap();
			HashMap<String, ArrayList<Association>> mapList = new HashMap<String, ArrayList<Association>>();
			// typeNameList2 keeps the server's group order, which the HashMap keys do not.
			ArrayList<String> typeNameList2 = new ArrayList<String>();
			
			
			JSONArray array = new JSONArray(body);

			for (int i = 0; i < array.length(); i++){
				JSONObject temp = array.getJSONObject(i);
				String typeName = temp.getString("asso_typeName");
				ArrayList<Association> list = new ArrayList<Association>();
				JSONArray ja = temp.getJSONArray("list");
				
				for(int j = 0; j < ja.length(); j++){
					JSONObject jo = ja.getJSONObject(j);
					Association asso = new Association();
					asso.setAssoNo(jo.getString("asso_no"));//社团ID
					asso.setName(jo.getString("asso_name"));//社团名字
					asso.setHeadUrl(jo.getString("asso_headurl"));//社团头像地址
					asso.setType(jo.getInt("asso_type"));
					asso.setRegisterTime(jo.getString("register_time"));
					asso.setAttentionNum(jo.getInt("attention_num"));
					// Only an is_top value of 1 marks the association as top; any other integer
					// gives false.
					asso.setTop(jo.getInt("is_top")==1?true:false);
					list.add(asso);
				}
				typeNameList2.add(typeName);
				// A repeated type name replaces the earlier list in mapList but is still appended
				// again to typeNameList2.
				mapList.put(typeName, list);
			}
			map.put("assoMap", mapList);
			map.put("typeNameList", typeNameList2);
		}
		return map;
	}
	
	@Override
	public void run() {
		try {
			Map map =  fetchGroupedAssos();
			
			//判断获取数据的结果
			if (map != null) {				
				Message msg = handler.obtainMessage();
				msg.what = 22;
				msg.obj = map;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 23;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 15;
			handler.sendMessage(msg);
		}
	}

}
