/* Stand-in for the AliRTC SDK (not served on Maven Central): only what this project calls. */
package com.alivc.rtc;

import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;

/**
 * Notifications about remote users in the channel.
 */
public interface AliRtcEngineNotify {
    void onRemoteUserUnPublish(AliRtcEngine engine, String uid);

    void onRemoteUserOnLineNotify(String uid);

    void onRemoteUserOffLineNotify(String uid);

    void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onParticipantSubscribeNotify(AliSubscriberInfo[] infos, int count);

    void onFirstFramereceived(String callId, String streamLabel, String trackLabel, int timeCost);

    void onFirstPacketReceived(String callId, String streamLabel, String trackLabel, int timeCost);

    void onFirstPacketSent(String callId, String streamLabel, String trackLabel, int timeCost);

    void onParticipantUnsubscribeNotify(AliParticipantInfo[] infos, int count);

    void onBye(int code);

    void onParticipantStatusNotify(AliStatusInfo[] infos, int count);
}
