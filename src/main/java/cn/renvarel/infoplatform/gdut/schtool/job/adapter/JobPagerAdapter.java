package cn.renvarel.infoplatform.gdut.schtool.job.adapter;

import android.support.v4.a.f;
import android.support.v4.a.q;
import android.support.v4.a.x;

import java.util.ArrayList;

/**
 * Pages are the list's elements in order; the list is kept by reference, not copied.
 */
public class JobPagerAdapter extends x {
	private ArrayList fragments;

	public JobPagerAdapter(q fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public f a(int position) {
		// position must be below the list size.
		return (f) fragments.get(position);
	}

	@Override
	public int b() {
		return fragments.size();
	}
}
