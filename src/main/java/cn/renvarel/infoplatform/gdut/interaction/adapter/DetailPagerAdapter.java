package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.support.v4.a.f;
import android.support.v4.a.q;
import android.support.v4.a.x;

import java.util.List;

/**
 * Pages come from the list given to the constructor, which is held by reference and not copied.
 */
public class DetailPagerAdapter extends x {

	private List items;

	public DetailPagerAdapter(q fm, List items) {
		super(fm);
		this.items = items;
	}

	@Override
	public f a(int arg0) {
		// Each element must be an f, otherwise the cast throws ClassCastException.
		return (f) items.get(arg0);
	}

	@Override
	public int b() {
		return items.size();
	}
}
