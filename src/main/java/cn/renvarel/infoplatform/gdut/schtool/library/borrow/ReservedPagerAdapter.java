package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves the Fragment instances in the list passed in, in list order.
 */
public class ReservedPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference, so later changes to the caller's list are seen by getItem and getCount.
	 */
	private List fragments;

	public ReservedPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position) {
		return (android.support.v4.app.Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
