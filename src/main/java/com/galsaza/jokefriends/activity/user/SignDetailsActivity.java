/*
 * Shows sign-in details in two tabs, points details and redeem records, each a TaskDetailsFragment
 * of type 1 or 2 paged by a HackyViewPager and linked to a SlidingTabLayout. startInvoke builds
 * the pager first, so the tab layout finds an adapter with two pages that match its two titles.
 * Page views are reported to SensorsUtils both when a tab is tapped and when the pager's selected
 * page changes. onDestroy empties the adapter's fragment list.
 */
package com.galsaza.jokefriends.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SignDetailsActivity extends BaseActivity {
    @BindView(R.id.signTask_slindingtab)
    SlidingTabLayout signTaskSlindingtab;
    @BindView(R.id.signTask_ViewPager)
    HackyViewPager signTaskViewPager;
    @BindView(R.id.nav_left)
    RelativeLayout navleft;
    private List<View> viewPagerDataList;

    @Override
    public void setView() {
        // ButterKnife.bind must follow setContentView, since the bound views are looked up in this
        // layout.
        setContentView(R.layout.sign_detalis_layout);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void startInvoke() {
        // The order matters: initTabLayout attaches the tabs to the pager, which needs the adapter
        // that initViewPager sets.
        initViewPager();
        initTabLayout();

        navleft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The back button only finishes this activity.
                activity.finish();
            }
        });
    }

    private void initTabLayout() {
        // The title order matches the adapter order: position 0 is type 1 (points details) and
        // position 1 is type 2 (redeem records).
        signTaskSlindingtab.setViewPager(signTaskViewPager, new String[]{"积分明细", "兑换记录"});
        signTaskSlindingtab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager, and then reports a page name based on position: 0
                // is points details and any other position is redeem records.
                signTaskViewPager.setCurrentItem(position);
                if (position == 0) {
                    SensorsUtils.getInstance().browePage("签到-积分明细");
                } else {
                    SensorsUtils.getInstance().browePage("签到-兑换记录");
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Opens on the first tab, points details.
        signTaskViewPager.setCurrentItem(0);
    }

    private void initViewPager() {

        viewPagerDataList = new ArrayList<>(2);
        viewPagerDataList.add(null);
        viewPagerDataList.add(null);

        signTaskViewPager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager()));
        // Swiping between pages reports the same page names as tapping a tab, using the same rule
        // based on position.
        signTaskViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    SensorsUtils.getInstance().browePage("签到-积分明细");
                } else {
                    SensorsUtils.getInstance().browePage("签到-兑换记录");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Static, so the adapter holds no reference to the activity; its two fragments are created
     * once, and getItem returns the same instance for a given position.
     */
    private static class TopicPagerAdapter extends FragmentStatePagerAdapter {

        private List<BaseFragment> fragmentList = new ArrayList<>();

        TopicPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentList.add(TaskDetailsFragment.getInstance(1));
            fragmentList.add(TaskDetailsFragment.getInstance(2));
        }

        /**
         * Drops the adapter's fragment references; after this getCount is 0 and getItem has
         * nothing to return.
         */
        public void clear() {
            fragmentList.clear();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where the pager or its adapter was never set; the cast
        // holds because initViewPager only sets a TopicPagerAdapter.
        if (signTaskViewPager != null && signTaskViewPager.getAdapter() != null) {
            ((TopicPagerAdapter) signTaskViewPager.getAdapter()).clear();
        }
    }

}
