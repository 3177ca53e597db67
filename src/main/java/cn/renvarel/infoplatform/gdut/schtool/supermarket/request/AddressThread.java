/*
 * Background thread that posts a request with no parameters for the address tree, parses the reply
 * into a campus-to-district-to-dormitory map, and reports the outcome to the Handler it was given.
 * run calls fetchAddresses once, then sends what 15 with the map in obj, 16 when no map was built,
 * or 99 when the reply could not be parsed as the expected JSON.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

public class AddressThread extends Thread {

	Handler handler;
	Context context;
	public AddressThread(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Returns null both for a null reply and for a reply of 25 characters or fewer. Otherwise each
	 * campus name maps to a HashMap from district name to an ArrayList of dormitory strings, and a
	 * later campus or district with the same name replaces the earlier one.
	 */
	private Map fetchAddresses() throws JSONException{
		String response = new HttpRequester().post(
				"http://shop-api.example/index.php/supper_c/getAddress");
		Map addressesMap = null;
		if(response != null){

			if(response.length() > 25){
				JSONArray jsonArray = new JSONArray(response); 
				
				// 校区 -> 区域 -> 宿舍列表
				addressesMap = new HashMap();
				for(int i = 0;i < jsonArray.length();i++){
					JSONObject campusNode = jsonArray.getJSONObject(i); 
					String campusName = campusNode.getString("campus_name");
					JSONArray districtList = campusNode.getJSONArray("district_list");
					Map districtMap = new HashMap();
					// The district map is stored before it is filled, so the puts below are seen
					// through addressesMap.
					addressesMap.put(campusName,districtMap);
					for(int j = 0;j < districtList.length();j++){
						JSONObject districtNode = districtList.getJSONObject(j);
						// The keys "distric_name" and "domitory_list" must match the reply's JSON
						// exactly; a missing key throws JSONException, and the cast below needs
						// every dormitory entry to be a JSON string.
						String districtName = districtNode.getString("distric_name");
						JSONArray domitoryList = districtNode.getJSONArray("domitory_list");
						ArrayList dormitories = new ArrayList();
						districtMap.put(districtName,dormitories);
						for(int k = 0;k < domitoryList.length();k++)
							dormitories.add((String)domitoryList.get(k));
							
					}
				}
			}
		}
		return addressesMap;
	}

	public void run() {
		try {
			
			Map addrs = fetchAddresses();

			if(addrs != null){

				// obtainMessage ties the message to this handler, so sendMessage delivers it on
				// the handler's thread rather than this worker thread.
				Message message = handler.obtainMessage();
				message.what = 15;
				message.obj = addrs;
				handler.sendMessage(message);
			}else{
				Message message = handler.obtainMessage();
				message.what = 16;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message message = handler.obtainMessage();
			message.what = 99;
			handler.sendMessage(message);
		}
		return;
	};

}
