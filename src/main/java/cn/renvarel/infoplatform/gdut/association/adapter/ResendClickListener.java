package cn.renvarel.infoplatform.gdut.association.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;

class ResendClickListener implements View.OnClickListener {
	private final ActivityTitle message;
	final InterestedBriefAdapter adapter;

	ResendClickListener(InterestedBriefAdapter a, ActivityTitle m) {
		adapter = a;
		message = m;
	}

	@Override
	public void onClick(View arg0) {
		// Records which message the shared dialog will resend, then shows it.
		adapter.pendingItem = message;
		adapter.resendDialog.show();
	}
}
