/* Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk, not served on Maven Central): only what
 * this project calls. Ads never fill here: every load answers with onError, so the app's own fallbacks run. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    void showDislikeDialog();

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
