package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.support.v4.a.q;
import android.support.v4.a.x;

import java.util.List;

/**
 * Serves the f instances in the list passed in, in list order.
 */
public class ReservedPagerAdapter extends x {

	/**
	 * Held by reference, so later changes to the caller's list are seen by a and b.
	 */
	private List fragments;

	public ReservedPagerAdapter(q fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public android.support.v4.a.f a(int position) {
		return (android.support.v4.a.f) fragments.get(position);
	}

	@Override
	public int b() {
		return fragments.size();
	}

}
