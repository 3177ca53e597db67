/*
 * Applies the results of suggestion loading and sending to SuggestionAty. Code 1 refreshes the
 * list, 2 clears the input and reloads, and 3 reports a failed send.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SuggestionHandler extends Handler {
	
	SuggestionHandler(SuggestionAty anAtv) {
		atv = anAtv;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	// Every message closes an open progress dialog first, whatever its code, including ones
    	// that fall to default.
    	if (atv.progressDialog.isShowing()) {
			atv.progressDialog.dismiss();
		}
    	
        switch (msg.what) {
        case 1:
            atv.refreshList();
            // Clearing fetchThread and sendThread after each result lets the activity start that
            // kind of work again.
            atv.fetchThread = null;
            break;
        case 2:
            atv.suggestEdit.setText("");
            // A successful send triggers a fresh fetch, so the new suggestion shows up once case 1
            // arrives.
            atv.fetchSuggestions();
            Toast.makeText(atv, "谢谢您的建议,我们会加倍努力", Toast.LENGTH_SHORT).show();
            atv.sendThread = null;
            break;
        case 3:
            Toast.makeText(atv, "发送失败!", Toast.LENGTH_SHORT).show();
            atv.sendThread = null;
            break;
        default:
        	break;
        }
    }
    
    private final SuggestionAty atv;
}
