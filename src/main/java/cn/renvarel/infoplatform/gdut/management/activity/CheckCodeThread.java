/*
 * Worker thread that downloads the captcha into the owner's imageBytes only after fetchViewState
 * succeeds, then reports the outcome through updateHandler.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

class CheckCodeThread extends Thread
{
	final ManagementFragment owner;
	CheckCodeThread(ManagementFragment frag){
		owner=frag;
	}
	
	// 获取教务系统验证码，成功发送0x10，失败发送0x11
	public void run() {
		// Cleared first, so that every 0x11 outcome leaves imageBytes null.
		owner.imageBytes = null;
		if(owner.teachService.fetchViewState()){
			owner.imageBytes = owner.teachService.downloadUrl("http://jwgl.gdut.edu.cn/CheckCode.aspx");
			if(owner.imageBytes != null) owner.updateHandler.sendEmptyMessage(0x10);
			else owner.updateHandler.sendEmptyMessage(0x11);
		} else owner.updateHandler.sendEmptyMessage(0x11);
	}

}
