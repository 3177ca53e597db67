/*
 * Downloads all associations indexed by initial letter and sends them to a Handler in the same map
 * shape AssoGroupTask uses: assoMap from section label to Association list, and typeNameList with
 * the labels in display order. run sends what = 22 with the map, 23 for a null response or one of
 * 25 characters or fewer, and 15 on JSON errors.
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
 * 分拣表
 * 返回1个MAP 同时包含
 * key = typeNameList 内容是返回的首字母列表 
 * key = assoMap 所有的社团列表
 */
public class AssoSortTask extends Thread{
	private Handler handler;
	private Context context;
	
	public AssoSortTask(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * 取回按首字母分类的列表
	 * @return
	 * @throws JSONException
	 */
	private Map fetchSortMap() throws JSONException{
		HttpRequester request = new HttpRequester();
		String body = request.requestUrl("http://schoolunify.sinaapp.com/index.php/association_c/getAllAssoSortInfor");
		Map map = null;
		if(body != null && body.length()> 25){
			map = new HashMap();
			HashMap<String, ArrayList<Association>> mapList = new HashMap<String, ArrayList<Association>>();
			ArrayList<String> typeNameList2 = new ArrayList<String>();
			
			//字母表
			String[] initials=new String[]{"top","a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z","#"};
			
			JSONObject obj = new JSONObject(body);
			int count = 0;
			for(String s : initials){
				if(obj.has(s)){
					JSONArray array = obj.getJSONObject(s).getJSONArray("list");
					// Letters become upper-case labels, e.g. key "b" is stored as "B", while "top"
					// and "#" keep their form; the JSON lookup above already used the lower-case
					// key.
					if(!"top".equals(s)&&!"#".equals(s)){
						s = s.toUpperCase();
					}
					count++;
					ArrayList<Association> list = new ArrayList<Association>();
					for (int i = 0; i < array.length(); i++){
						JSONObject temp = array.getJSONObject(i);
						Association asso = new Association();
						asso.setAssoNo(temp.getString("asso_no"));
						asso.setName(temp.getString("asso_name"));
						asso.setHeadUrl(temp.getString("asso_headurl"));
						asso.setType(temp.getInt("asso_type"));
						asso.setRegisterTime(temp.getString("register_time"));
						asso.setAttentionNum(temp.getInt("attention_num"));
						// Only an is_top value of 1 gives true.
						asso.setTop(temp.getInt("is_top")==1?true:false);
						
						list.add(asso);
					}
					
					typeNameList2.add(s);
					mapList.put(s, list);
					
				}
			}
			map.put("assoMap", mapList);
			map.put("typeNameList", typeNameList2);
		}
		return map;
		
	}

	@Override
	public void run() {
		try {
			Map map =  fetchSortMap();
			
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
			Message msg = handler.obtainMessage();
			msg.what = 15;
			handler.sendMessage(msg);
		}
	}

}
