/*
 * Builds the home screen's tab pages, choosing a fragment class from each tab bean's type string.
 * Each fragment is created once per position and cached, so repeated getItem calls return the same
 * instance. Without tab beans, or in teenager mode, the pager shows a single page.
 */
package com.galsaza.jokefriends.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.galsaza.jokefriends.bean.home.HomeTabBean;
import com.galsaza.jokefriends.fragment.main.DyhFragment;
import com.galsaza.jokefriends.fragment.main.DyxFragment;
import com.galsaza.jokefriends.fragment.main.FollowJokesFragment;
import com.galsaza.jokefriends.fragment.main.JokesFragment;
import com.galsaza.jokefriends.live.livefragment.AllLiveFragment;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * A cache keyed by page position. Its entries are never removed, so a changed tab list keeps
     * the old fragments for positions already built.
     */
    private SparseArray<Fragment> fragmentMap = new SparseArray<>(6);
    private Context context;
    private List<HomeTabBean> homeTabBeans;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public MainPagerAdapter(FragmentManager fm, Context context, List<HomeTabBean> homeTabBeans) {
        super(fm);
        this.context = context;
        this.homeTabBeans = homeTabBeans;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentMap.get(position);
        if(fragment == null){
            // Tab types "6", "10", "11" and "66" map to their own fragments. Every other type gets a
            // JokesFragment.
            if(getType(position).equals("6")){
                fragment = FollowJokesFragment.newInstance(getType(position), position);
            }else if (getType(position).equals("10")){
                fragment = new DyhFragment();
            }else if (getType(position).equals("11")){
                fragment = new DyxFragment();
            }else if(getType(position).equals("66")){
                fragment = new AllLiveFragment();
            } else{
                fragment = JokesFragment.newInstance(getType(position), position);
            }
            fragmentMap.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Without tab beans every position reads as type "1", which falls through to JokesFragment.
     */
    private String getType(int position) {
        return  homeTabBeans!=null?homeTabBeans.get(position).getTabType(): "1";
    }

    @Override
    public int getCount() {
        //是否为青少年模式
        if (SharedPreferenceUtils.getTeenagers(context)||homeTabBeans==null){
            return 1;
        }
        return homeTabBeans.size();
    }
}
