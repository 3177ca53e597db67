/*
 * Caches the child views of one friend-message row so they need not be looked up again.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FriendMsgViewHolder
{
	ImageView avatar;

	TextView name;

	TextView message;

	Button stateButton;

	LinearLayout container;

	TextView extraText;

}
