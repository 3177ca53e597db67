/*
 * Fetches the current user's own used-book titles for the activity's page and type on a background
 * thread. It parses them into bookList and sends 301, or sends 990 when the reply lacks totalNum
 * or parsing throws.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class UsedBookManageLoadRunnable implements Runnable {
    UsedBookManageLoadRunnable(UsedBookManageListAty aty) {
        this.activity = aty;
    }

    public void run() {
        String resultJson = new HttpRequester().request(
        		new String[] { "pageNum","user_no","ub_type" }, 
        		new String[] { this.activity.pageIndex+"",MyApplication.getInstance().getUserInfo().getUserNo(),this.activity.type+"" }, 
        		"http://usedbook-api.example/index.php/userbook_c/getMyselfUserBookTitle");
     
        // Only a non-null reply with totalNum after its first character is parsed; a reply that
        // starts with that word counts as failure.
        if ((resultJson != null) && (resultJson.indexOf("totalNum") > 0))
        {
        	
                try
                {
                	// bookList is assigned before 301 is sent, so the handler reads the new list.
                	this.activity.bookList = this.activity.parseBookList(resultJson);
                	
                	this.activity.handler.sendEmptyMessage(301);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    UsedBookManageLoadRunnable.this.activity.handler.sendEmptyMessage(990);
                }
        }
        else
        {
        	this.activity.handler.sendEmptyMessage(990);
        }
        
    }
    private final UsedBookManageListAty activity;
}
