/*
 * Checks the saved credentials against the server in the background and refreshes the stored
 * profile. A PSWWRONG status sends 104 to the home handler, which logs out. A SUCCESS status
 * fetches the full profile and builds a new UserInfo from both replies. When that differs from the
 * in-memory one, the profile fields are copied across and saved, the avatar is downloaded into the
 * image cache and 106 is sent. Any other status, a reply lacking the expected keys, or an
 * exception ends the thread with at most a printed stack trace.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfoStore;
import cn.renvarel.infoplatform.gdut.management.config.CampusConstants;

import java.io.File;

import org.json.JSONObject;

class LoginSyncThread extends Thread {
	final HomeAty homeAty;
	LoginSyncThread(HomeAty homeAty) {
		this.homeAty = homeAty;
	}
	@Override
	public void run() {
		UserInfo info = MyApplication.getInstance().getUserInfo();
		
		HttpRequester loginRequester = new HttpRequester();
		String[] paramsName = new String[]{"userNo","userPsw"};
		String[] paramsValue = new String[]{info.getUserNo(), info.getPassword()};
		String urlStr = "http://campus-api.example/index.php/users_c/userLogin";
		String result = loginRequester.request(paramsName, paramsValue, urlStr);
		
		// indexOf <= 0 rejects a reply with no "status"; it also rejects "status" at index 0,
		// which a JSON object reply cannot have, since it starts with a brace.
		if ( result == null || result.indexOf("status") <= 0 )
			return;
		JSONObject object;
		try {
			object = new JSONObject(result);
			String status = object.getString("status");
			
			if(status != null && "PSWWRONG".equals(status)){
				homeAty.handler.sendEmptyMessage(104);
			}else if(status != null && "SUCCESS".equals(status)){
				HttpRequester getUserInfoRequest = new HttpRequester();
				String[] paramsNameI = new String[]{"userNo","userPsw"};
				String[] paramsValueI = new String[]{
						MyApplication.getInstance().getUserInfo().getUserNo(),
						MyApplication.getInstance().getUserInfo().getPassword()
				};
				String urlStrI = "http://campus-api.example/index.php/users_c/getUserInfor";
				String resultI = getUserInfoRequest.request(paramsNameI, paramsValueI, urlStrI);
				// Both keys must appear after the first character, or the profile is left as it
				// is.
				if(resultI.indexOf("user_nickname")<=0 || resultI.indexOf("user_name")<=0)
					return;
				
				JSONObject objectI = new JSONObject(resultI);
				UserInfoStore store = new UserInfoStore(homeAty);
				UserInfo newInfo = store.parseUserInfo(object, objectI, MyApplication.getInstance().getUserInfo().getUserNo(),
						MyApplication.getInstance().getUserInfo().getPassword(), false, false);
				UserInfo userInfo = MyApplication.getInstance().getUserInfo();
				if(!newInfo.equals(userInfo)){
					UserInfoStore saveStore = new UserInfoStore(homeAty);
					// The object from getUserInfo is updated in place; its user number, password
					// and local avatar path keep their values.
					userInfo.setAvatar(newInfo.getAvatar());
					userInfo.setNickname(newInfo.getNickname());
					userInfo.setSignature(newInfo.getSignature());
					userInfo.setHxId(newInfo.getHxId());
					userInfo.setGender(newInfo.getGender());
					userInfo.setTelLong(newInfo.getTelLong());
					userInfo.setTelShort(newInfo.getTelShort());
					userInfo.setQq(newInfo.getQq());
					userInfo.setAcademy(newInfo.getAcademy());
					userInfo.setMajor(newInfo.getMajor());
					userInfo.setGrade(newInfo.getGrade());
					userInfo.setUserClass(newInfo.getUserClass());
					userInfo.setDormitory(newInfo.getDormitory());

					// Saving before the download keeps the new profile even if the download throws
					// and the catch below ends the thread.
					saveStore.saveUserInfo(userInfo);
					
					File dir = new File(CampusConstants.IMAGE_CACHE_DIR);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					//头像路径在远程连接上的命名
					String avatarUrl = newInfo.getAvatar();
					int nameStart = avatarUrl.lastIndexOf("/") + 1;
					// For a URL ending in "/u42.jpg" the name is "u42". With no dot after the last
					// slash, as in "/u42", the name runs to the end. A URL ending in a slash gives
					// an empty range, and no download happens.
					int nameEnd = avatarUrl.lastIndexOf(".") > nameStart ? avatarUrl.lastIndexOf(".") : avatarUrl.length();
					if (nameEnd > nameStart) {
						String avatarName = "/" + avatarUrl.substring(nameStart, nameEnd);
						//在本地新建头像文件
						File cacheFile = new File(dir + avatarName);
						//从新浪云中下载头像图片到本地头像文件中
						FileDownloader dld = new FileDownloader();
						dld.download(newInfo.getAvatar(), cacheFile);
						//记录本地头像文件路径
						userInfo.setLocalAvatarPath(cacheFile.toString());
						saveStore.saveUserInfo(userInfo);
					}
					
					// 106 is sent only when the profile changed, so an unchanged profile triggers
					// no reload.
					homeAty.handler.sendEmptyMessage(106);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
