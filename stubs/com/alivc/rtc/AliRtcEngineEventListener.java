/* Stand-in for the AliRTC SDK (not served on Maven Central): only what this project calls. */
package com.alivc.rtc;

/**
 * Results of the local user's own actions; result 0 means success.
 */
public interface AliRtcEngineEventListener {
    void onJoinChannelResult(int result);

    void onLeaveChannelResult(int result);

    void onPublishResult(int result, String streamType);

    void onUnpublishResult(int result);

    void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack);

    void onUnsubscribeResult(int result, String uid);

    void onNetworkQualityChanged(AliRtcEngine.AliRtcNetworkQuality quality);

    void onOccurWarning(int warning);

    void onOccurError(int error);

    void onConnectionLost();

    void onTryToReconnect();

    void onConnectionRecovery();
}
