/*
 * Last guide page, which serves as the exit. As soon as the pager reports it visible, it opens the
 * login screen and finishes the hosting activity.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;

public class GuideFragment4 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.guide_fragment_4, container, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Intent mainIntent = new Intent(getActivity(), UserLoginAty.class);
			startActivity(mainIntent);
			// Finishing the host removes the guide from the back stack, so Back on the login
			// screen does not return here.
			getActivity().finish();
		}
	}

}
