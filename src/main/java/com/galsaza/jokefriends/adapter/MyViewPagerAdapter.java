package com.galsaza.jokefriends.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a fixed list of fragments (the tabs of the "me" page). It keeps its own copy of the
 * list; {@link #setClearData()} empties it, e.g. on logout.
 */
public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final List<Fragment> fragments = new ArrayList<>();

    public MyViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        if (fragments != null) this.fragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Lets notifyDataSetChanged drop pages that are no longer in the list.
        return POSITION_NONE;
    }

    public void setClearData() {
        fragments.clear();
        notifyDataSetChanged();
    }
}
