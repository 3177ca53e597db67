/*
 * Supplies the second guide page by inflating its layout without attaching it, because the pager
 * adds the view itself. The visibility-hint override only defers to the superclass.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renvarel.infoplatform.gdut.R;

public class GuideFragment2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.guide_fragment_2, container, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

}
