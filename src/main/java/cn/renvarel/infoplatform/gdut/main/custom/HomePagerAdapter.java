/*
 * Feeds a FragmentPagerAdapter from a caller-owned fragment list kept by reference, so getItem and
 * getCount read whatever the list holds at call time.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
	
	public HomePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
