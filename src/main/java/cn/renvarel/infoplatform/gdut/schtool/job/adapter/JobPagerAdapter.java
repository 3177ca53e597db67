/*
 * Serves ViewPager pages from a fixed fragment list, where position i yields element i.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class JobPagerAdapter extends FragmentPagerAdapter {
	private ArrayList fragments;

	public JobPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Each element must be a Fragment, or this cast throws ClassCastException.
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
