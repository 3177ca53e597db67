/*
 * Static helpers that post to a given URL to list or submit a user's suggestions, using the form
 * field names the server expects.
 */
package cn.renvarel.infoplatform.gdut.management.suggestion;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionApi
{
  /**
   * Returns one map per suggestion, with "time" and "content" keys. The list is empty when the
   * reply is null or lacks "list". On a parse error, it keeps whatever items were parsed before
   * the error.
   */
  public static List fetchSuggestions(String url, String userNo)
  {
    List suggestions = new ArrayList();
    String results = new HttpRequester().post(new String[] { "sug_user_no" }, new String[] { userNo }, url);
    // The "list" key must appear after the first character of the reply, as in {"list":[…]}.
    if ((results != null) && (results.indexOf("list") > 0)) {
      try {
        JSONArray jsonArray = new JSONObject(results).getJSONArray("list");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObj = jsonArray.getJSONObject(i);
          Map info = new HashMap();
          info.put("time", jsonObj.getString("sug_time"));
          info.put("content", jsonObj.getString("sug_content"));
          suggestions.add(info);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return suggestions;
  }

  public static boolean submitSuggestion(String url, String userNo, String content)
  {
    String results = new HttpRequester().post(new String[] { "sug_user_no", "sug_content" }, new String[] { userNo, content }, url);
    // Succeeds only when the reply is "OK" in any letter case, for example "ok".
    return results.equalsIgnoreCase("OK");
  }
}
