/* Stand-in for AndroidUtilCode 1.x (support-era build not served on Maven Central): only what this project calls. */
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * The most recently added fragment of the manager that is on screen: resumed, visible and
     * (for pager pages) the user-visible page. Null when none is.
     */
    public static Fragment getTopShow(FragmentManager fm) {
        if (fm == null) return null;
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isResumed() && fragment.isVisible() && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }
}
