/* Stand-in for the Aliyun live pusher SDK (not served on Maven Central): only what this project calls. */
package com.alivc.live.pusher;

/**
 * Push failures, reported on the main thread.
 */
public interface AlivcLivePushErrorListener {
    void onSDKError(AlivcLivePusher pusher, int errorCode, String message);
}
