/*
 * Fetches the signed-in user's suggestion list from the server on whatever thread runs it. It
 * stores the result straight into the activity's suggestions field and then signals the activity's
 * handler with code 1.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.suggestion.SuggestionApi;

class LoadSuggestionsRunnable implements Runnable {
	
	LoadSuggestionsRunnable(SuggestionAty anAtv) {
		atv = anAtv;
	}
	
	@Override
	public void run() {
		atv.suggestions = SuggestionApi.fetchSuggestions(SUGGEST_URL, MyApplication
                .getInstance().getUserInfo().getUserNo());
        // No message is sent for a null or empty list, so case 1 of SuggestionHandler only runs
        // when there is data to show.
        if (atv.suggestions != null && atv.suggestions.size() > 0) {
            Message msg = atv.handler.obtainMessage();
            msg.what = 1;
            atv.handler.sendMessage(msg);
        }
	}
	
	private static final String SUGGEST_URL = "http://campus-app.example/index.php/suggest_c/get_suggest";
	private final SuggestionAty atv;
}
