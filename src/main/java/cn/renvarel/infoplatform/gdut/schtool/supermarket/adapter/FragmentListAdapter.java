package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.support.v4.a.f;
import android.support.v4.a.q;
import android.support.v4.a.x;

import java.util.List;

//ViewPager适配器
public class FragmentListAdapter extends x{
    
    private List fragments;

    public FragmentListAdapter(q fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }
    
    @Override
    public f a(int position) {
        // Every list element must be an f, or this cast throws ClassCastException.
        return (f)this.fragments.get(position);
    }

    @Override
    public int b() {
        // The list is kept by reference, so the count follows later changes to it.
        return this.fragments.size();
    }

}
