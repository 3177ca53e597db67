/*
 * Feeds a FragmentPagerAdapter from a fixed fragment array: page i shows fragments[i], and the
 * page count is the array length. The adapter keeps the caller's array itself.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentsPagerAdapter extends FragmentPagerAdapter {
    Fragment[] fragments;

    public FragmentsPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // fragment shown on the page at this position
    @Override
    public Fragment getItem(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return this.fragments[position];
    }

    // number of pages
    @Override
    public int getCount() {
        return fragments.length;
    }
}
