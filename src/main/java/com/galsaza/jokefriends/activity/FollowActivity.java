/*
 * Hosts two FollowFragment pages, following and fans, in a swipeable pager with a sliding tab
 * strip. enter() starts the screen with a flag that picks the opening tab. initView builds the
 * adapter, attaches the tab titles, registers the activity as the page listener, selects the tab
 * and sends a page-browse event. Each page selection asks the fragment at that position to reload
 * its data.
 */
package com.galsaza.jokefriends.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.fragment.FollowFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class FollowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String EXTRA_SHOW_FANS = "EXTRA_SHOW_FANS";
    @BindView(R.id.activity_follow_tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.activity_follow_viewPager)
    HackyViewPager viewPager;

    private PagerAdapter pagerAdapter;

    @Override
    public void setView() {
        setContentView(R.layout.activity_follow);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        initView();
    }

    /**
     * Starts this screen; passing true for isFans opens it on the fans tab.
     */
    public static void enter(@NonNull Activity activity, boolean isFans) {
        Intent intent = new Intent(activity, FollowActivity.class);
        intent.putExtra(EXTRA_SHOW_FANS, isFans);
        activity.startActivity(intent);
    }

    private void initView() {
        boolean isShowFans = getIntent().getBooleanExtra(EXTRA_SHOW_FANS, false);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, new String[]{"关注", "粉丝"});
        viewPager.addOnPageChangeListener(this);
        // The listener is registered before the tab is chosen, so opening on the fans tab moves
        // the pager from 0 to 1 and also triggers onPageSelected, which reloads that fragment.
        viewPager.setCurrentItem(isShowFans ? 1 : 0);
        // The analytics page name follows the same flag as the opening tab.
        SensorsUtils.getInstance().browePage(!isShowFans ? "我的关注" : "我的-粉丝" );
    }

    @Override
    public void startInvoke() {

    }

    /**
     * The back arrow only finishes the activity; the click is sent to the analytics helper first.
     */
    @OnClick({R.id.iv_left})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // getItem returns the fragment kept in the adapter's list, so reloadData goes to the
        // instance created in the adapter's constructor.
        FollowFragment currentFragment = pagerAdapter.getItem(position);
        if (currentFragment != null)
            currentFragment.reloadData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds a fixed list of two fragments built once in the constructor. getCount is therefore
     * always 2, and positions 0 and 1 map to types 1 and 2.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        private List<FollowFragment> fragmentList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // 1: following list, 2: fans list
            fragmentList.add(FollowFragment.getInstance(1));
            fragmentList.add(FollowFragment.getInstance(2));
        }

        @Override
        public FollowFragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
