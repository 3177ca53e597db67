/*
 * Sends the text currently in the activity's suggestion box to the server under the signed-in
 * user's number. It then reports the result to the activity's handler: code 2 for sent, 3 for not
 * sent.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.suggestion.SuggestionApi;

class SubmitSuggestionRunnable implements Runnable {
	
	SubmitSuggestionRunnable(SuggestionAty anAtv) {
		atv = anAtv;
	}
	
	@Override
	public void run() {
		String suggestContent = atv.suggestEdit.getText().toString();
        boolean isSent = SuggestionApi.submitSuggestion(SUGGEST_URL, MyApplication
                .getInstance().getUserInfo().getUserNo(), suggestContent);
        
        // Exactly one message is sent per run, success or failure, so the handler always gets a
        // chance to dismiss its progress dialog and clear sendThread.
        Message msg = atv.handler.obtainMessage();
        if (isSent) {
            msg.what = 2;
        } else {
            msg.what = 3;
        }
        atv.handler.sendMessage(msg);
	}
	
	private static final String SUGGEST_URL = "http://campus-app.example/index.php/suggest_c/insert_suggest";
	private final SuggestionAty atv;
}
