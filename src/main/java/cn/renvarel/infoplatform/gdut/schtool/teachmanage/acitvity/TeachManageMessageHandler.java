/*
 * Handler for TeachManage that turns message code 5, which TeachManageEvaluationCheckRunnable
 * posts, into a short toast; every other code is ignored.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class TeachManageMessageHandler extends Handler {
	final TeachManage activity;
	TeachManageMessageHandler(TeachManage teachManage){
		activity = teachManage;
	}
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 5:
			Toast.makeText(activity, "你还没有进行本学期的教学质量评价", Toast.LENGTH_SHORT).show();
			break;
		}
		
	}
}
