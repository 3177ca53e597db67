/*
 * Background thread that fetches a tip text and a list of time strings and passes them to a
 * Handler as a map. fetchTimeTips stores "tip" as a String and "list" as a String array. run sends
 * what 15 with the map, 16 when nothing was parsed, or 99 on JSON errors.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

public class SupperTimeTipsThread extends Thread {

	Handler handler;
	Context context;
	public SupperTimeTipsThread(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	private Map fetchTimeTips() throws JSONException{
		String response = new HttpRequester().post(
				"http://shop-api.example/index.php/supper_c/getSupperTimeTips");
		Map timeTips = null;
		if(response != null){

			// The cut-off here is 5 characters, not the 25 used by the other request threads: a
			// reply of 5 characters or fewer gives null and so what 16.
			if(response.length() > 5){
				JSONObject jsonObject = new JSONObject(response); 
				timeTips = new HashMap();

				timeTips.put("tip",jsonObject.getString("tip"));
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				// The array is sized from the JSON list, so an empty list gives a zero-length
				// array rather than null.
				String[] list = new String[jsonArray.length()];

				for(int i = 0;i < jsonArray.length();i++){
					list[i] = jsonArray.getString(i);
				}
				timeTips.put("list",list);
			}
		}
		return timeTips;
	}

	public void run() {
		try {
			
			Map tips = fetchTimeTips();

			if(tips != null){

				Message message = handler.obtainMessage();
				message.what = 15;
				message.obj = tips;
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
