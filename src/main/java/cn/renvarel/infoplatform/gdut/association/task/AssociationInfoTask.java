/*
 * Loads one association's profile on a background thread and hands it to a Handler. run calls
 * loadAssociationInfo, which posts the association number and maps the JSON reply onto an
 * Association. It returns null for a missing or short reply. run then sends what 22 with the
 * Association as obj, 23 when the result is null, or 15 when parsing throws.
 */
package cn.renvarel.infoplatform.gdut.association.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

public class AssociationInfoTask extends Thread {
	private String assoNo;
	private Context context;
	private Handler handler;

	public AssociationInfoTask(Context context, Handler handler, String assoNo) {
		this.context = context;
		this.handler = handler;
		this.assoNo = assoNo;
	}

	/**
	 * This method is public and can be called directly, but the post and the parsing then run on
	 * the calling thread. A reply of 25 characters or fewer yields null. asso_hxid is the only
	 * optional key; any other missing key throws JSONException.
	 */
	public Association loadAssociationInfo(String assoNo)
			throws JSONException {
		HttpRequester requester = new HttpRequester();
		String[] keys = new String[1];
		keys[0] = "asso_no";
		String[] values = new String[1];
		values[0] = assoNo;
		String response = requester
				.post(keys, values,
						"http://campus.example/index.php/association_c/getOneAssociationInfor");
		Association association;
		if ((response == null) || (response.length() <= 25)) {
			association = null;
		} else {
			JSONObject json = new JSONObject(response);
			association = new Association();
			association.setAssoNo(json.getString("asso_no"));
			if (json.has("asso_hxid")) {
				association.hxId = json.getString("asso_hxid");
			}
			association.setName(json.getString("asso_name"));
			association.setHeadUrl(json
					.getString("asso_headurl"));
			association.setDescription(json
					.getString("asso_introdution"));
			association.setType(json.getInt("asso_type"));
			association.setRegisterTime(json
					.getString("register_time"));
			association.setAttentionNum(json
					.getInt("attention_num"));
			// Only the integer 1 marks the association as top; 0 or any other value clears the
			// flag.
			if (json.getInt("is_top") == 1) {
				association.setTop(true);
			} else {
				association.setTop(false);
			}
		}
		return association;
	}

	@Override
	public void run() {
		try {
			Association association = loadAssociationInfo(this.assoNo);
			if (association != null) {
				Message message = this.handler.obtainMessage();
				message.what = 22;
				message.obj = association;
				this.handler.sendMessage(message);
			} else {
				Message message = this.handler.obtainMessage();
				message.what = 23;
				this.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			Message message = this.handler.obtainMessage();
			message.what = 15;
			this.handler.sendMessage(message);
		}
	}
}
