/*
 * Provides the four fixed pages of the search screen, creating each page's fragment on first
 * request and returning the cached instance afterwards. Positions 0 to 3 each map to one fragment
 * class.
 */
package com.galsaza.jokefriends.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.galsaza.jokefriends.fragment.TopicFragment;
import com.galsaza.jokefriends.fragment.UserFragment;
import com.galsaza.jokefriends.fragment.ZongheFragment;
import com.galsaza.jokefriends.fragment.main.SearchJokesFragment;

public class SearchPagerAdapter extends FragmentPagerAdapter{
    /**
     * Holds at most the four pages, keyed by position; nothing evicts them.
     */
    private SparseArray<Fragment> fragmentMap = new SparseArray<>(4);

    public SearchPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentMap.get(position);
        if(fragment == null){
            switch (position){
                case 0:
                    fragment = new ZongheFragment();
                    break;
                case 1:
                    fragment = new UserFragment();
                    break;
                case 2:
                    fragment = new TopicFragment();
                    break;
                case 3:
                    fragment = new SearchJokesFragment();
                    break;
            }
            fragmentMap.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This count must match the switch cases above; a higher count would reach positions that
        // have no fragment.
        return 4;
    }
}
