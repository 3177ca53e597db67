/*
 * Background thread that submits a user's review of an ordered product and tells a Handler whether
 * the server accepted it. requestRemark posts the Evaluation's fields as strings. run sends what
 * 102 with the reply text when the server answers "RIGHT" or "REMARKED", and 103 otherwise,
 * including when there is no reply.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Evaluation;

public class RemarkProductThread extends Thread {

	Handler handler;
	Context context;
	Evaluation remark;
	public RemarkProductThread(Evaluation remark,Context context, Handler handler) {

		this.context = context;
		this.handler = handler;
		this.remark = remark;
	}
	
	private String requestRemark(){
		String response = null;
		HttpRequester client = new HttpRequester();
		// The nine keys and values are paired by position. Scores are turned into text by string
		// concatenation, so 4.5 becomes "4.5" and 4.0 becomes "4.0", and hasPhoto becomes "1" or
		// "0".
		response = client.post(
				new String[]{"product_id","order_id","user_no","user_nickname","product_evaluate","speed_evaluate","attitude_evaluate","remark","existImage"},
                new String[]{remark.productId,remark.orderId,remark.userNo,remark.userNickname
                		,remark.productEvaluate+"",remark.speedEvaluate+"",remark.attitudeEvaluate+"",remark.overallRemark,remark.hasPhoto?"1":"0"},
                "http://shop-api.example/index.php/supper_c/remarkProduct");
		System.out.println(response);
		return response;
	}

	public void run() {
		try {
			if (false) {
				throw (JSONException) null;
			}

			String response = requestRemark();

			// "REMARKED" counts as success alongside "RIGHT", and obj carries which of the two
			// came back so the handler can tell them apart.
			if(response != null && ("RIGHT".equals(response) || "REMARKED".equals(response))){
				Message message = handler.obtainMessage();
				message.what = 102;
				message.obj = response;
				handler.sendMessage(message);

			}else{
				Message message = handler.obtainMessage();
				message.what = 103;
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
