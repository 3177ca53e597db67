/*
 * Click handler that finishes the ShowBigImage activity, closing the full-size image view.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

class CloseClickListener3
	implements android.view.View.OnClickListener
{
	final ShowBigImage activity;

	CloseClickListener3(ShowBigImage showBigImage)
	{
		activity = showBigImage;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
