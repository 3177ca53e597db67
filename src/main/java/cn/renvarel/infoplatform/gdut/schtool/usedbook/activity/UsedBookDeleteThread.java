/*
 * Deletes the current user's selected used-book entries on a background thread and reports the
 * result to the management screen's handler, as message 401 when the server replies "RIGHT" and
 * 990 for any other reply.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class UsedBookDeleteThread extends Thread {
    UsedBookDeleteThread(UsedBookManageListAty aty, StringBuilder builder) {
        this.activity = aty;
        // Ids to delete, sent as the single ut_ids value; the builder is read only when run
        // executes, so anything appended before the thread starts is included.
        this.selectedIds = builder;
    }

    public void run() {
        String result = new HttpRequester().request(
        		new String[] { "user_no", "ut_ids"}, 
        		new String[] {MyApplication.getInstance().getUserInfo().getUserNo(),this.selectedIds.toString()}, 
        		"http://usedbook-api.example/index.php/userbook_c/deleteMyselfUserBook");

        if(("RIGHT".equals(result))){
        	this.activity.handler.sendEmptyMessage(401);
        }else{
        	this.activity.handler.sendEmptyMessage(990);
        }
    }
    private final StringBuilder selectedIds;
    final UsedBookManageListAty activity;
}
