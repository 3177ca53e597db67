/*
 * Pages a FragmentPagerAdapter through a caller-supplied list: position n returns the nth element,
 * and the page count is the list's current size.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DetailPagerAdapter extends FragmentPagerAdapter {

	private List items;

	public DetailPagerAdapter(FragmentManager fm, List items) {
		super(fm);
		this.items = items;
	}

	@Override
	public Fragment getItem(int arg0) {
		// Each element must be a Fragment, otherwise the cast throws ClassCastException.
		return (Fragment) items.get(arg0);
	}

	@Override
	public int getCount() {
		return items.size();
	}
}
