package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.support.v4.a.f;
import android.support.v4.a.q;
import android.support.v4.a.x;

import java.util.List;

/**教学管理时间表分页Adapter
 * 
 */
public class TimeTablePagerAdapter extends x {

	private List fragments;

	/**
	 * Keeps the caller's list, not a copy, so fragments added later change b()'s count.
	 */
	public TimeTablePagerAdapter(q fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public f a(int position) {
		return (f) fragments.get(position);
	}

	@Override
	public int b() {
		return fragments.size();
	}
}
