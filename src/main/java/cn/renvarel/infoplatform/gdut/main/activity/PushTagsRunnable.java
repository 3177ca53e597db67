/*
 * For a logged-in user, builds Baidu push tags from grade, academy, major, class and gender, each
 * prefixed with "gdut_" and skipped when blank after trimming, and registers them with
 * PushManager. When the default preferences hold both push ids under id1 and id2, it also posts
 * those ids and the trimmed profile values to the server. A "RIGHT" reply sends 107 to the home
 * handler.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

class PushTagsRunnable implements Runnable {

	final HomeAty homeAty;
	PushTagsRunnable(HomeAty homeAty) {
		this.homeAty = homeAty;
	}
	
	@Override
	public void run() {
		
		if(MyApplication.getInstance().loggedIn){
			UserInfo user = MyApplication.getInstance().getUserInfo();
			
			List<String> tagList = new ArrayList<String>();
			// Example: grade " 14 " is trimmed to "14" and adds tag "gdut_14"; a value of only
			// spaces adds no tag.
			String myGrade = user.getGrade().trim();
			if(!myGrade.equals(""))
				tagList.add("gdut_" + myGrade);
			
			String myAcademy = user.getAcademy().trim();
			if(!myAcademy.equals(""))
				tagList.add("gdut_" + myAcademy);
			
			String myMajor = user.getMajor().trim();
			if(!myMajor.equals(""))
				tagList.add("gdut_" + myMajor);
	
			String myUserClass = user.getUserClass().trim();
			if(!myUserClass.equals(""))
				tagList.add("gdut_" + myUserClass);
	
			String myGender = user.getGender().trim();
			if(!myGender.equals(""))
				tagList.add("gdut_" + myGender);
			PushManager.setTags(homeAty.getApplicationContext(), tagList);
			
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(homeAty);
			String push_user_id = sp.getString("id1", "");
			String push_channel_id = sp.getString("id2", "");
			
			// Both ids must be non-empty; otherwise only the local tags are set and no request is
			// made.
			if(!"".equals(push_user_id) && !"".equals(push_channel_id)){
				HttpRequester bingBaiduRequester = new HttpRequester();
				String[] paramsName = new String[]{"userNo","push_user_id","push_channel_id","tag_grade","tag_academy","tag_major","tag_userclass","tag_gender"};
				// Blank fields are still sent, as empty strings, even though they produced no tag.
				String[] paramsValue = new String[]{user.getUserNo(), push_user_id, push_channel_id, myGrade, myAcademy, myMajor, myUserClass, myGender };
				String urlStr = "http://campus-api.example/index.php/users_c/baiduPushAdd";
				String result = bingBaiduRequester.request(paramsName, paramsValue, urlStr);
				if("RIGHT".equals(result)){
		    		homeAty.handler.sendEmptyMessage(107);
				}
			}
		}
	
	}
}
