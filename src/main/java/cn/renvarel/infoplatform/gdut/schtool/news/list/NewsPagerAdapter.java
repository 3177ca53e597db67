/*
 * Supplies a pager with the given fragments in list order, and a fixed tab title for each of the
 * first three positions.
 */
package cn.renvarel.infoplatform.gdut.schtool.news.list;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class NewsPagerAdapter extends FragmentPagerAdapter {

	private List fragments;

	public NewsPagerAdapter(FragmentManager fm, List fragments) {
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
		String title = null;
		switch (position) {
		case 0:
			title = "校内通知";
			break;

		case 1:
			title = "各类信息";
			break;
		case 2:
			title = "校内简讯";
			break;
		// Positions past 2 fall through here and return a null title.
		default:
			break;
		}
		return title;
	}

}
