package cn.renvarel.infoplatform.gdut.management.activity;

import java.io.File;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.management.config.CampusConstants;

class DownloadThread extends Thread
{
	final ManagementFragment owner;
	DownloadThread(ManagementFragment frag){
		owner=frag;
	}
	//下载头像
	public void run() {
		File dirFile = new File(CampusConstants.IMAGE_CACHE_DIR);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// The file name is the last path segment of the avatar URL without its extension. For
		// example, ".../img/u12.jpg" gives IMAGE_CACHE_DIR + "/u12". If the URL has no '.' after
		// its last '/', the whole last segment is used.
		int nameStart = owner.userInfo.getAvatar().lastIndexOf("/");
		int nameEnd = owner.userInfo.getAvatar().lastIndexOf(".");
		if (nameEnd < nameStart) {
			nameEnd = owner.userInfo.getAvatar().length();
		}
		File localFile = new File(dirFile
				+ owner.userInfo.getAvatar().substring(
						nameStart,
						nameEnd)
				);
		// 调用下载文件类
		FileDownloader load = new FileDownloader();
		load.download(owner.userInfo.getAvatar(), localFile);
		// The local path is recorded even if the download failed. Saving and message 407 happen
		// only when the file exists.
		owner.userInfo.setLocalAvatarPath(localFile.toString());
		if (localFile.exists() && localFile.isFile()) {
			// 本地保存用户信息
			UserInfoStore store = new UserInfoStore(owner.getActivity());
			store.saveUserInfo(owner.userInfo);
			// 更新本地用户头像
			owner.loginHandler.sendEmptyMessage(ManagementHandler.STATUS_AVATAR_UPDATED);
		}
	}

}
