/*
 * Hosts the discover tab's two pages, topics and nearby people, in a view pager driven by a
 * sliding tab bar, with a filter button that appears only on the nearby page. The base fragment's
 * hooks drive setup: onCreate inflates and binds views, initWidget builds the pager and tabs and
 * requests type-2 banners, and startInvoke applies the inType argument to the top bar. Each time
 * the fragment becomes visible, the teenager setting is checked again, and the pager is swapped
 * for an empty-state view while it is on. Page switches are logged through SensorsUtils, and
 * filter choices are broadcast on EventBus.
 */
package com.galsaza.jokefriends.module.found;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.NearbyActivity;
import com.galsaza.jokefriends.activity.find.NearbyPersonFragment;
import com.galsaza.jokefriends.activity.find.TopicListFragment;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.Constants;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.widgets.BottomPopupWindow;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.qcloud.uikit.common.PreViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发现Tab主页
 */

public class FoundMainFragment extends BaseMainFragment {

    @BindView(R.id.fragment_found_main_viewPager)
    HackyViewPager viewPager;
    @BindView(R.id.fragment_found_main_tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.nearby_ScreenIv)
    ImageView nearbyScreenIv;
    Unbinder unbinder;
    @BindView(R.id.foundTopView)
    View foundTopView;
    // 1:不可见顶部 0 显示顶部
    private int inType = 0;

    /**
     * Holds two null entries, one per page; the page content itself comes from TopicPagerAdapter.
     */
    private List<View> viewPagerDataList;

    /**
     * The value is stored under Constants.inType and read back by initParam.
     */
    public static FoundMainFragment newInstance(int inType) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.inType, inType);
        FoundMainFragment fragment = new FoundMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binding happens here, so the bound views are usable only after this returns and until
     * onDestroyView.
     */
    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found_main_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onUserVisible() {
    }

    @BindView(R.id.empty_view)
    View empty_view;

    /**
     * The teenager flag is read each time the fragment becomes visible, so a change made elsewhere
     * takes effect on the next visit. Becoming hidden changes nothing.
     */
    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            boolean Teenagers = SharedPreferenceUtils.getTeenagers(getActivity());
            if (Teenagers) {
                TextView common_empty_emptyTV = empty_view.findViewById(R.id.common_empty_emptyTV);
                common_empty_emptyTV.setText("青少年模式，该功能暂不开放");
                common_empty_emptyTV.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.mipmap.img_empty9), null, null);
                viewPager.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            } else {
                viewPager.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * initViewPager runs first because the tab layout is attached to the pager and its adapter.
     * The banner request uses type 2, so it is not cached, and its result goes to the empty
     * loadBannerSuccess below.
     */
    @Override
    public void initWidget(View view) {
        initViewPager();
        initTabLayout();
        SensorsUtils.getInstance().browePage("发现-话题");
        loadBanner(2);
    }

    @Override
    public void startInvoke(View view) {
        // Any inType other than 0 hides the top bar; a missing argument reads as 0, so the bar is
        // shown.
        initParam();
        if (inType == 0) {
            foundTopView.setVisibility(View.VISIBLE);
        } else {
            foundTopView.setVisibility(View.GONE);
        }
    }

    private void initParam() {
        if (getArguments() != null) {
            // This writes a static field on PreViewActivity. newInstance never puts EXTRA_INDEX,
            // so a fragment made there sets it to 0.
            PreViewActivity.position = getArguments().getInt("EXTRA_INDEX", 0);
            inType = getArguments().getInt(Constants.inType);
        }
    }

    private void initTabLayout() {
        // Title order must match the adapter order: index 0 is the topic list and index 1 is the
        // nearby-people list.
        tabLayout.setViewPager(viewPager, new String[]{"话题", "附近的人"});
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // When the page actually changes, the pager's onPageSelected also runs and logs
                // the page again.
                viewPager.setCurrentItem(position);
                if (position == 0) {
                    SensorsUtils.getInstance().browePage("发现-话题");
                } else {
                    SensorsUtils.getInstance().browePage("发现-附近的人");
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.setCurrentItem(0);
    }

    private void initViewPager() {
        viewPagerDataList = new ArrayList<>(2);
        viewPagerDataList.add(null);
        viewPagerDataList.add(null);
        // Page fragments go to this fragment's child FragmentManager, not the activity's.
        viewPager.setAdapter(new TopicPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The filter button is meaningful only for nearby people, so it is shown on page 1
                // and hidden on page 0.
                if (position == 0) {
                    nearbyScreenIv.setVisibility(View.GONE);
                    SensorsUtils.getInstance().browePage("发现-话题");
                } else {
                    nearbyScreenIv.setVisibility(View.VISIBLE);
                    SensorsUtils.getInstance().browePage("发现-附近的人");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Static, so it holds no reference to the enclosing fragment. Both page fragments are created
     * once in the constructor, and getItem hands back the same instances whenever the state
     * adapter asks for a page again.
     */
    private static class TopicPagerAdapter extends FragmentStatePagerAdapter {

        private List<BaseFragment> fragmentList = new ArrayList<>();

        TopicPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentList.add(new TopicListFragment());
            fragmentList.add(new NearbyPersonFragment());
        }

        /**
         * After this, getCount is 0 and any getItem call would throw IndexOutOfBoundsException.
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

    /**
     * Banner data is not shown on this screen, so both fresh and failed results are ignored.
     */
    @Override
    public void loadBannerSuccess(List<BannerItemBean> bannerList, boolean isCacheData) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // viewPager becomes null once the bindings are released in onDestroyView, so both checks
        // come before the cast. The cast relies on initViewPager being the only place an adapter
        // is set.
        if (viewPager != null && viewPager.getAdapter() != null) {
            ((TopicPagerAdapter) viewPager.getAdapter()).clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if onCreate never ran, and unbinding twice would throw.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each sheet item posts a DefaultEventBus under the key "筛选条件" on the default EventBus: "1"
     * for boys only, "0" for girls only, and an empty string for everyone.
     */
    @OnClick(R.id.nearby_ScreenIv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nearby_ScreenIv:
                new BottomPopupWindow(getActivity()).builder().setTitle("筛选附近人").setCancelable(false).setCanceled(true).addSheetItem("只看男生", BottomPopupWindow.SheetItemColor.Blue, new BottomPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        EventBus.getDefault().post(new DefaultEventBus<>("筛选条件", "1"));
                    }
                }).addSheetItem("只看女生", BottomPopupWindow.SheetItemColor.Blue, new BottomPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        EventBus.getDefault().post(new DefaultEventBus<>("筛选条件", "0"));
                    }
                }).addSheetItem("查看全部", BottomPopupWindow.SheetItemColor.Blue, new BottomPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        EventBus.getDefault().post(new DefaultEventBus<>("筛选条件", ""));
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 with RESULT_OK opens NearbyActivity; every other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6:
                    startActivity(new Intent(activity, NearbyActivity.class));
                    break;
            }
        }
    }
}
