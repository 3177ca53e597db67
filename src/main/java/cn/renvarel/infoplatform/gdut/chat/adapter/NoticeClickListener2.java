/*
 * Opens ReceiveNoticeNoInfoActivity for one notice row, passing the notice id, user number and
 * avatar of the list item at the stored position as intent extras.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.ReceiveNoticeNoInfoActivity;
import cn.renvarel.infoplatform.gdut.chat.model.AcceptedInform;

final class NoticeClickListener2 implements View.OnClickListener{
	int position=0;
    final NoticeListAdapter adapter;

    public NoticeClickListener2(NoticeListAdapter adapter,int position) {
        this.adapter = adapter;
    	this.position=position;
    }
    
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(adapter.context, ReceiveNoticeNoInfoActivity.class);
		// The item is read from the adapter's list at click time, so the position must still index
		// an AcceptedInform in that list when the row is tapped.
		intent.putExtra("noticeId",((AcceptedInform) adapter.data.get(position)).getNoticeId());
		intent.putExtra("userNo", ((AcceptedInform) adapter.data.get(position)).getUserNo());
		intent.putExtra("avatar", ((AcceptedInform) adapter.data.get(position)).getAvatar());
		adapter.context.startActivity(intent);
	}
}
