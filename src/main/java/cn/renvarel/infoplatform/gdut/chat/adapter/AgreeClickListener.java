/*
 * Handles a tap on a row's agree button: it hides the button at once and starts a ReportInformTask
 * for the same row position and button.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;
import android.widget.Button;

final class AgreeClickListener implements View.OnClickListener
{

	Button button;

	int position;

	final NewFriendsAdapter adapter;

	public AgreeClickListener( NewFriendsAdapter adapter, int position, Button button )
	{
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@Override
	public void onClick( View v )
	{
		// i agreed
		button.setVisibility( View.INVISIBLE );
		// An invisible view gets no clicks, so hiding it first stops a second tap from starting
		// another request.
		new ReportInformTask( adapter, position, button ).execute();
	}
	
}
