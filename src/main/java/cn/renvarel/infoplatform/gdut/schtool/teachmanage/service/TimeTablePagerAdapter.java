package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**教学管理时间表分页Adapter
 * 
 */
public class TimeTablePagerAdapter extends FragmentPagerAdapter {

	private List fragments;

	/**
	 * Keeps the caller's list, not a copy, so fragments added later change getCount().
	 */
	public TimeTablePagerAdapter(FragmentManager fm, List fragments) {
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
}
