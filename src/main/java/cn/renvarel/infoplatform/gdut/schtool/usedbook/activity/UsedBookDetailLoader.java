/*
 * Fetches one used-book listing by id on a background thread and writes its detail and contact
 * fields onto the detail activity. It then downloads the cover into a local cache when the file is
 * not already there. Last, it signals the activity's handler with 1 on success, or 2 on an "ERROR"
 * reply or any exception. The handler reads these fields only on message 1, which is sent after
 * every write here is done.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.util.Log;

import java.io.File;

import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.a.UsedBookPaths;

class UsedBookDetailLoader extends Thread {
	
    UsedBookDetailLoader(UsedBookDetailAty aty, String contentId) {
        this.activity = aty;
        this.contentId = contentId;
    }
    
    public void run() {
        try {

            // The raw reply is kept in the activity's contentId field, so the id it held is
            // replaced by the JSON text.
            this.activity.contentId = new HttpRequester().request(new String[] { "ut_id" }, new String[] { this.contentId }, "http://usedbook-api.example/index.php/userbook_c/getUserBookContent");
            Log.i("usedbook", activity.logTag + this.activity.contentId);

            if (!"ERROR".equals(this.activity.contentId)) {

                JSONObject jsonObject = new JSONObject(this.activity.contentId);
                this.activity.bookName = jsonObject.getString("ub_pubdate");
                this.activity.author = jsonObject.getString("user_nickname");
                 
                //判定手机号码是否为空,不为空number=phonenum else number =shortnum.
                if(jsonObject.getString("ut_phonenum").length() >0){
             	   // When a phone number is present, the short number is appended after " / " if
             	   // it is nonempty too, e.g. "123" and "45" give "123 / 45". With no phone
             	   // number, only the short number is used, which may be empty.
             	   this.activity.publisher = jsonObject.getString("ut_phonenum");
             	   if(jsonObject.getString("ut_shortnum").length() >0)
             		   this.activity.publisher += " / "+jsonObject.getString("ut_shortnum");
                }
                else{
             	   this.activity.publisher = jsonObject.getString("ut_shortnum");
                }
                
                this.activity.isbn = jsonObject.getString("ut_qq");
                this.activity.fee = jsonObject.getString("ut_address");
                this.activity.remark = jsonObject.getString("ut_comment");

                if (this.activity.imageUrl != "") {
                    // Needs a slash and at least one character between it and the last dot, so
                    // ".../img/a.jpg" gives note "a" while ".../img/.jpg" is skipped.
                    if ((this.activity.imageUrl.lastIndexOf("/") != -1) && (this.activity.imageUrl.lastIndexOf("/") + 1 < this.activity.imageUrl.lastIndexOf("."))) {
                        this.activity.note = this.activity.imageUrl.substring(1 + this.activity.imageUrl.lastIndexOf("/"), this.activity.imageUrl.lastIndexOf("."));
            
                        // The cache file name drops the extension; the detail handler relies on
                        // this when it compares the file name with note.
                        this.activity.cacheFile =  new File(UsedBookPaths.imageDir + this.activity.note);
               
                        if (activity.cacheFile.exists()==false){
                        	//若不存在,则从URL上下载
                        	FileDownloader downloader = new FileDownloader();
	   			 	    	downloader.download(this.activity.imageUrl,this.activity.cacheFile);
                        }
                    }
                }
             
               
                this.activity.handler.sendEmptyMessage(1);
            } else {
                this.activity.handler.sendEmptyMessage(2);
            }
        }catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(2);
        }

    }
    
    private final String contentId;
    final UsedBookDetailAty activity;
}
