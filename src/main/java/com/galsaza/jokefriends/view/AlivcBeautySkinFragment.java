/*
 * A fragment with no view or logic of its own. Each lifecycle override calls the framework method
 * first, then reports the same event to the Sensors Data auto-track helper, so page and visibility
 * events get recorded.
 */
package com.galsaza.jokefriends.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 美肤调节
 */
public class AlivcBeautySkinFragment extends Fragment {


    /**
     * The framework re-creates fragments through this public no-argument constructor.
     */
    public AlivcBeautySkinFragment() {
        // Required empty public constructor
    }





    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // Tracking runs after super, so the fragment's hidden state is already updated when
        // reported.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {

        super.onResume();

        SensorsDataAutoTrackHelper.trackFragmentResume(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // Reports visibility changes for pager-hosted fragments, which may not get onResume when
        // they are swiped in or out.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }
}
