/*
 * Picks a contact, asks for confirmation in a dialog activity, then reopens the chat screen with
 * that contact and the message id received at start-up so the message can be forwarded. The chosen
 * contact is kept in a field between the pick and the dialog result.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

public class ForwardMessageActivity extends PickContactActivity {
	private ChatContact targetUser;
	private String messageId;
	
	@Override
	protected void selectContact(final int position) {
		// Position 0 is skipped, so it never starts a forward.
		if(position == 0) {
			return;
		}
		targetUser = contactAdapter.getContact(position);
    	Intent intent = new Intent(this, AlertDialog.class);
        intent.putExtra("cancel", true);
        intent.putExtra("titleIsCancel", true);
        intent.putExtra("msg", getString(R.string.confirm_forward_to, targetUser.getUsername()));
        startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			try{
				// Any open chat screen is closed first; a failure here, such as there being no
				// instance, is ignored so the forward still goes ahead.
				ChatActivity.instance.finish();
			}catch (Exception e) {
				
			}
			Intent intent = new Intent(this, ChatActivity.class);
			if(targetUser == null){
			    return;
			}
            intent.putExtra("userId", targetUser.getUsername());
            intent.putExtra("forward_msg_id", messageId);
            startActivity(intent);
            finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageId  = getIntent().getStringExtra("forward_msg_id");
	}
	
}
