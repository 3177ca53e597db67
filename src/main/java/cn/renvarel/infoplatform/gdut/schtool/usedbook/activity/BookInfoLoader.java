/*
 * Fetches book details for owner.isbn on a background thread, copies them into the owner's fields
 * and reports to owner.handler with message 0 on failure or 1 on success. The raw reply is kept in
 * owner.bookInfoJson. A reply of six characters or fewer, one whose characters 2 to 4 read "msg",
 * or one that fails JSON parsing counts as failure. On success the small cover image is saved into
 * UsedBookPaths.tempDir unless a file of that name already exists, so 1 is sent only after the
 * fields are set and the download attempt has finished.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.a.UsedBookPaths;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 根据ISBN获取图书相关信息
 * 
 * 
 */
class BookInfoLoader extends Thread
{

    @Override
    public void run()
    {

        owner.bookInfoJson = new HttpRequester().doGet(null, null, owner.isbnApiUrl + owner.isbn);
        Log.i("usedbook", owner.isbnApiUrl + owner.isbn + "&" + owner.isbnApiFields);
        Log.i("usedbook", owner.tag + owner.bookInfoJson);
        // The length check keeps substring(2, 5) in range. For a reply starting {"msg":..., index
        // 0 is the brace, 1 the quote, and 2 to 4 spell msg.
        if (owner.bookInfoJson != null && owner.bookInfoJson.length() > 6)
        {
            // 查询失败时返回的JSON以"msg"字段开头
            if ("msg".equals(owner.bookInfoJson.substring(2, 5)))
            {
                owner.handler.sendEmptyMessage(0);
            } else
            {

                JSONObject obj;
                try
                {
                    obj = new JSONObject(owner.bookInfoJson);
                    owner.bookName = obj.getString("title");

                    JSONArray authorArray = obj.getJSONArray("author");
                    owner.author = "";
                    // Each author is followed by two spaces, so ["A","B"] becomes "A  B  ".
                    for (int i = 0; i < authorArray.length(); i++)
                        owner.author = owner.author + authorArray.getString(i) + "  ";
                    owner.press = obj.getString("publisher");
                    owner.publishTime = obj.getString("pubdate");
                    JSONObject pics_url = obj.getJSONObject("images");

                    // summary holds the small image URL and language the large one, and
                    // BookSubmitThread sends them as imageurlTip and imageurl.
                    owner.summary = pics_url.getString("small");

                    owner.language = pics_url.getString("large");

                    // 封面小图缓存到本地，文件名取自图片地址
                    File file = new File(UsedBookPaths.tempDir + owner.summary.substring(owner.summary.lastIndexOf("/") + 1, owner.summary.lastIndexOf(".")));
                    // The cached file name is the part of the small image URL between the last
                    // slash and the last dot, so a URL ending in s123.jpg gives s123. A file
                    // already there skips the download.
                    if (!file.exists())
                    {

                        new FileDownloader().download(owner.summary, file);
                    }

                    owner.handler.sendEmptyMessage(1);
                } catch (JSONException e)
                {
                    // A missing key such as "images" or "author" also lands here and is reported
                    // as failure with message 0.
                    e.printStackTrace();
                    owner.handler.sendEmptyMessage(0);
                }
            }
        } else
        {
            owner.handler.sendEmptyMessage(0);
        }
    }

    BookInfoLoader(UsedBookPublicAty aty)
    {
        super();
        this.owner = aty;
    }

    final UsedBookPublicAty owner;

}
