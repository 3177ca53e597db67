/*
 * Looks up where a book is shelved by querying the route service with activity.bookId, then sends
 * the handler what 201 with a multi-line location string in obj. When the reply's "error" field is
 * not "0", or a JSONException is thrown, the message keeps what 0 and no obj. DetailHandler uses
 * such a message only to close its loading dialog.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

class FloorInfoRunnable implements Runnable
{
    final LibrarySearchDetail activity;

    FloorInfoRunnable(LibrarySearchDetail activity)
    {
        this.activity = activity;
    }


    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        HttpRequester httpRequester = new HttpRequester();
        String json = httpRequester.get("http://203.0.113.2:7778/Find/GetRouteByCtrlNos.aspx" + "?a=gdut" + "&b=1" + "&c=" + activity.bookId);
        Log.i("test", "floorinfo--" + json);
        Message msg = activity.handler.obtainMessage();
        try
        {
            JSONObject obj = new JSONObject(json);
            if (obj.getString("error").equals("0"))
            {
                String floorInfo = "";
                // Checks route1_list through route3_list, using only the first entry of each and
                // skipping sites of one character or less.
                for (int i = 1; i < 4; i++)
                {
                    JSONArray array = obj.optJSONArray("route" + i + "_list");
                    if (array != null && array.length() > 0)
                    {
                        JSONObject temp = array.getJSONObject(0);
                        if (temp != null)
                        {
                            String room = temp.getString("Room");
                            String site = temp.getString("Site");
                            if (site.length() > 1)
                            {
                                // The first location gets no leading newline and later ones do.
                                // Example: routes giving room A at site 3F and room B at site 2F
                                // produce "A:3F;\nB:2F;".
                                if (floorInfo.indexOf(";") == -1)
                                {
                                    floorInfo += room + ":" + site + ";";
                                }
                                else
                                {
                                    floorInfo += "\n" + room + ":" + site + ";";
                                }
                            }
                        }
                    }
                }
                msg.obj = floorInfo;
                msg.what = 201;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        activity.handler.sendMessage(msg);
    }
}
