package cn.renvarel.infoplatform.gdut.management.activity;

import java.io.File;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.management.config.CampusConstants;

class AvatarDownloadThread extends Thread{
	final UserManagementAty activity;
	
	AvatarDownloadThread(UserManagementAty activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		File cacheDir = new File(CampusConstants.IMAGE_CACHE_DIR);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		// The file name is the avatar URL between its last "/" and last ".", keeping the slash and
		// dropping the extension. For example, ".../u/abc.jpg" gives cacheDir + "/abc". A URL with
		// no "." after its last "/" uses the whole last segment.
		int nameStart = activity.userInfo.getAvatar().lastIndexOf("/");
		int nameEnd = activity.userInfo.getAvatar().lastIndexOf(".");
		if (nameEnd < nameStart) {
			nameEnd = activity.userInfo.getAvatar().length();
		}
		File localFile = new File(cacheDir + activity.userInfo.getAvatar().substring(
				nameStart,
				nameEnd));

		FileDownloader fileDownloader = new FileDownloader();
		fileDownloader.download(activity.userInfo.getAvatar(), localFile);
		// The path is set before the existence check, so it stays set even when nothing is saved
		// and no 407 is sent.
		activity.userInfo.setLocalAvatarPath(localFile.toString());
		if (localFile.exists() && localFile.isFile()) {
			UserInfoStore userInfoStore = new UserInfoStore(activity);
			userInfoStore.saveUserInfo(activity.userInfo);
			activity.handler.sendEmptyMessage(407);
		}
	}
}
