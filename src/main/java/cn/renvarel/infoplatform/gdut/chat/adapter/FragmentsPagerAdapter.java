package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.support.v4.a.f;
import android.support.v4.a.q;
import android.support.v4.a.x;

public class FragmentsPagerAdapter extends x {
    f[] fragments;

    public FragmentsPagerAdapter(q fm, f[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // fragment shown on the page at this position
    @Override
    public f a(int position) {
        return this.fragments[position];
    }

    // number of pages
    @Override
    public int b() {
        return fragments.length;
    }
}
