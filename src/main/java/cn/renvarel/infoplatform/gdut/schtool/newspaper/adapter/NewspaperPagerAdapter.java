/*
 * Serves the given fragments to a pager in list order, titled by position from a fixed three-entry
 * array.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class NewspaperPagerAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = new String[] { "期刊", "热点", "主题" };

	private List fragments;

	public NewspaperPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position of 3 or higher falls outside TITLES and throws
		// ArrayIndexOutOfBoundsException.
		return TITLES[position];
	}

}
