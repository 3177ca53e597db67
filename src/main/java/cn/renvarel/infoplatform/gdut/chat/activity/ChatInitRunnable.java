/*
 * Wires the activity to the chat SDK. It registers receivers for the new-message and ack broadcast
 * actions, then installs a contact listener and a connection listener. Only after every receiver
 * and listener is in place does it mark the app as initialised through EMChat.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.IntentFilter;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;

class ChatInitRunnable implements Runnable {
		final IMHomeActivity activity;

		ChatInitRunnable(IMHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// conflictReceiver is created here, so it stays null until this runnable has run.
			activity.conflictReceiver = new MessageReceiver(activity);
			IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			// Priorities 4 and 3 rank these receivers against other receivers of the same ordered
			// broadcasts. A higher-priority receiver that aborts stops the lower ones.
			intentFilter.setPriority(4);
			activity.registerReceiver(activity.conflictReceiver, intentFilter);
			
			IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
			ackMessageIntentFilter.setPriority(3);
			activity.registerReceiver(activity.logoutReceiver, ackMessageIntentFilter);
			//设置联系人监听
			EMContactManager.getInstance().setContactListener(new ContactChangeListener(activity));
			//开启连接监听
			EMChatManager.getInstance().addConnectionListener(new ConnectionStateListener(activity));
			// Kept as the final step so the SDK is told the app is ready only once all listeners
			// exist.
			EMChat.getInstance().setAppInited();
		}
		
	}
