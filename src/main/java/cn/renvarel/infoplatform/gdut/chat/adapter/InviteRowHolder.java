package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for a row of the new friends message list
 *
 */
final class InviteRowHolder
{
	ImageView avatar;

	TextView name;

	TextView message;

	Button stateButton;
	final NewFriendsAdapter adapter;
	
	InviteRowHolder( NewFriendsAdapter adapter )
	{
		this.adapter = adapter;
	}

}
