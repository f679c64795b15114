/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.common;

import android.app.Fragment;

/** Base of the kit's screens (a platform Fragment, as the callers remove it through getFragmentManager()). */
public class BaseFragment extends Fragment {
}
