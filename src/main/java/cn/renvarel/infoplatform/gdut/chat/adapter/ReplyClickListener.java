/*
 * Owns the reply dialog for one condition row: the constructor inflates the input layout and
 * builds an AlertDialog whose send button goes to ReplySendListener and cancel button to
 * ReplyCancelListener, and a tap on the row's reply button shows it. The position, edit field and
 * button kept here are read later by those dialog handlers and by the success runnable.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.PublishConditionActivity;

final class ReplyClickListener implements View.OnClickListener{
	int position;
	AlertDialog dialog;
	EditText contentEdit;
	private RelativeLayout contentView;
	Button replyButton;
    final ReplyConditionAdapter adapter;
	
	public ReplyClickListener(final ReplyConditionAdapter adapter,int position,Button btn) {
		this.adapter = adapter;
		this.position=position;
		replyButton=btn;
		// Inflation goes through the PublishConditionActivity instance, so that activity must
		// exist whenever a one-reply row is bound.
		contentView=(RelativeLayout) PublishConditionActivity.getInstance().
				getLayoutInflater().inflate(R.layout.im_reply_notice, null);
		contentEdit=(EditText) contentView.findViewById(R.id.im_receive_info_reply_et_content);
		buildDialog();
	}
	
	private void buildDialog(){
		dialog=new AlertDialog.Builder(adapter.context).setTitle("回复用户：")
				.setView(contentView).setPositiveButton("发送", new ReplySendListener(this)).
				setNegativeButton("取消", new ReplyCancelListener(this)).create();
	}

	@Override
	public void onClick(View v) {
		if(dialog!=null){
			if(dialog.isShowing())
				dialog.dismiss();
			dialog.show();
		}
	}

}
