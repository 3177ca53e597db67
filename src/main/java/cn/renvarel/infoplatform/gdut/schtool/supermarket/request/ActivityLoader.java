/*
 * Fetches the supermarket activity data on a background thread and reports the outcome to the
 * caller's Handler. run calls fetchActivity, which sends one request with no parameters and
 * returns the raw reply unparsed. A non-null reply goes out as what 23 with the string in obj, a
 * null reply as what 24, and a JSONException as what 99.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import org.json.JSONException;

/**
 * @ClassName: ActivityLoader
 * @Description: 活动请求
 * 
 */
public class ActivityLoader extends Thread {
	/**
	 * The context is stored but never read by this class.
	 */
	Context context;
	Handler handler;

	public ActivityLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	private String fetchActivity() throws JSONException {
		String jsonString = null;
		HttpRequester httpRequester = new HttpRequester();
		String uri = "http://shop-server.example/index.php/supper_c/getSupperActivity";
		String param = uri;
		jsonString = httpRequester.request(param);
		return jsonString;
	}

	public void run() {
		try {
			String result = fetchActivity();
			if (result != null) {
				Message msg = handler.obtainMessage();
				msg.what = 23;
				msg.obj = result;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 24;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 99;
			handler.sendMessage(msg);
		}
	}
}
