/*
 * Updates the association card screen from background results. Message 22 delivers the loaded
 * Association and reveals the card. Message 24 records a follow, and message 26 records an
 * unfollow. Both follow and unfollow mirror the change into the local database for the current
 * user. They also set the activity result to 24 or 26, so the calling screen can tell which one
 * happened.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;

class CallingCardHandler extends Handler {
	final CallingCardActivity activity;
	CallingCardHandler(CallingCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 22:
			// The follow button is enabled only here, once an association is loaded, because cases
			// 24 and 26 dereference activity.association.
			activity.interestButton.setEnabled(true);
			activity.association = (Association) msg.obj;
			activity.showAssociation(activity.association);
			// The dialog may be absent or already closed, so it is checked before dismissing.
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
				activity.loadingDialog.dismiss();
			activity.cardLayout.setVisibility(View.VISIBLE);
			break;
		case 24:
			Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
			
			activity.interestButton.setText("取消关注");
			activity.messageButton.setVisibility(View.VISIBLE);
			activity.interested = true;
			
			
			// In case 24, obj holds the URL of the association's first article, which may be null
			// or empty.
			String articleUrl = (String) msg.obj;
			
			// 添加第一条文章
			if(articleUrl != null && !"".equals(articleUrl)){
				// Rank 1 is set before insertAssociation below, so the stored association carries
				// it. With no URL, the rank is left as it was.
				activity.association.setRank(1);
				ActivityTitle firstArticle = new ActivityTitle();
				firstArticle.setAssoNo(activity.associationId);
				firstArticle.setNewState(1);
				firstArticle.setContentUrl((String) msg.obj);
				// The stored edit time is the local current time, not a server time.
				firstArticle.setEditTime(DateUtil.currentDateTime());
				activity.dao.insertArticle(firstArticle, activity.userId);
				
			}
			// 关注新社团则添加新社团
			activity.dao.insertAssociation(activity.association, activity.userId);
			
			
			
			activity.setResult(24);
			break;
		case 26:
			Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT).show();
			activity.interestButton.setText("关注");
			activity.messageButton.setVisibility(View.GONE);
			activity.interested = false;
			
			// 取消关注则删除
			activity.dao.deleteAssociation(activity.association.getAssoNo(), activity.userId);
			// Articles are deleted along with the association, so no local data remains for it
			// under this user.
			activity.dao.deleteArticles(activity.association.getAssoNo(), activity.userId);
            activity.setResult(26);
			break;
		}

	};
}
