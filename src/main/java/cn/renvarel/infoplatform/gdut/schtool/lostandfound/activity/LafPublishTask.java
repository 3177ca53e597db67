/*
 * Publishes a new lost-and-found post on a worker thread. It generates a post number, posts the
 * user and post fields, and signals the publish handler. The number is kept in uploadParams, which
 * the handler later passes on for image uploads, and defaultType tells the server whether images
 * follow. A "RIGHT" reply leads to 406 when images are attached, so uploads start, or to 401 when
 * there are none; anything else sends 999.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import java.util.Random;

class LafPublishTask implements Runnable {
	private final LafPublishAty activity;
	
	LafPublishTask( LafPublishAty activity ){
		this.activity = activity;
	}
	
	@Override
	public void run() {
        //生成20位数字的失物编号
        activity.uploadParams = new StringBuilder();
        Random random = new Random();
        // Draws random character codes 0 to 123 and keeps only '0' to '9', appending until there
        // are exactly 20 digits. Codes 48 to 57 are the only hits, so about one draw in twelve is
        // kept.
        while (activity.uploadParams.toString().length() < 20) {
            char ch = (char) random.nextInt(124);
            String c = new StringBuilder(String.valueOf(ch)).toString();
            if (c.matches("[0-9]")) {
                activity.uploadParams.append(c);
            }
        }
        //保存失物内容
        if (activity.imagePaths.size() > 0) {
            activity.defaultType = "1";
        }else{
            activity.defaultType = "0";
        }
        Log.i("dxr", LafPublishAty.TAG_NAME + "lafSn--" + activity.uploadParams.toString()
                               + "|laftype--" + activity.selectedType
                               + "|laftitle--" + activity.title
                               + "|lafcontent--" + activity.content
                               + "|existiamge--" + activity.defaultType);
        UserInfo ui =  MyApplication.getInstance().getUserInfo();
        HttpRequester requester = new HttpRequester();
        String[] key = new String[] { "userNo", "userNickname", "lafSN","lafType","lafTitle","lafContent","existImage"};
        String[] val = new String[] { ui.getUserNo(), ui.getNickname(), activity.uploadParams.toString(),
                                      activity.selectedType, activity.title, activity.content, activity.defaultType};
        String url = "http://campus-app.example/index.php/lostandfound_c/inLostAndFoundV3";
        String result = requester.post(key, val, url);
        Log.i("dxr", LafPublishAty.TAG_NAME + "result--" + result);
        // A null reply, or any reply other than the exact "RIGHT", ends here, so no images are
        // uploaded for a failed post.
        if (result == null || !"RIGHT".equals(result)) {
            activity.handler.sendEmptyMessage(999);
            return;
        }
        if("1".equals(activity.defaultType)){//有图片
        	activity.handler.sendEmptyMessage(406);
        }else{
        	activity.handler.sendEmptyMessage(401);
        }
	}
	
}
