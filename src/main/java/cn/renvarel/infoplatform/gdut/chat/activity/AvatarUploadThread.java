/*
 * Uploads the chosen avatar off the UI thread. It posts the current user's number and
 * activity.imageName along with the file at imagePath. It reports back through the activity's
 * handler: 405 when the reply is exactly "RIGHT", otherwise 406. imageName comes from
 * CreateNoticeTask's server reply, so that task must have succeeded first.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/** 头像上传类 */
class AvatarUploadThread extends Thread{
		final CreateNoticeIdActivity activity;

		AvatarUploadThread(CreateNoticeIdActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void run() {
			// 进行网络请求，发送头像
			String results = null;
			String[] strNames = new String[]{
					"user_no",
					"inform_no" 
			};
			String[] strValues = new String[]{
					MyApplication.getInstance().getCurrentUser().getUserNo(),
					activity.imageName
					
			};
			results = new HttpRequester().postFile(strNames, strValues, activity.imagePath, "http://api-server.example/index.php/inform_c/updateInformAvatar",201);
			// A null reply, or any text other than "RIGHT", is reported as a network failure
			// (406).
			if(results!=null&&"RIGHT".equals(results)){
				//上传更新数据库信息成功
				activity.handler.sendEmptyMessage(405);
			}
			else{
				//网络连接失败
				activity.handler.sendEmptyMessage(406);
			}
		}
    }
