/*
 * Feeds a ViewPager from a list of fragments held by reference; pager position n is list element
 * n, and the page count is the list size.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

//ViewPager适配器
public class FragmentListAdapter extends FragmentPagerAdapter{
    
    private List fragments;

    public FragmentListAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }
    
    @Override
    public Fragment getItem(int position) {
        // Every list element must be a Fragment, or this cast throws ClassCastException.
        return (Fragment)this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

}
