/* Stand-in for the AliRTC SDK (not served on Maven Central): only what this project calls. */
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;
import org.webrtc.sdk.SophonSurfaceView;

/**
 * Plain RTC engine without media or network: it joins no channel and reports that through
 * onJoinChannelResult with ERR_JOIN_UNAVAILABLE; there are never remote users.
 */
public class AliRtcEngine {
    /**
     * Join result: no RTC service is available in this build.
     */
    public static final int ERR_JOIN_UNAVAILABLE = -1;

    private static AliRtcEngine instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliRtcEngineEventListener eventListener;

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth
    }

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo, AliRtcAudioTrackMic
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto
    }

    public enum AliRtcRenderMirrorMode {
        AliRtcRenderMirrorModeAllEnabled, AliRtcRenderMirrorModeAllDisable
    }

    public enum AliRtcNetworkQuality {
        AliRtcNetworkQualityUnknow
    }

    /**
     * Where and how a video track is drawn.
     */
    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode;
        public AliRtcRenderMirrorMode mirrorMode;
    }

    private AliRtcEngine() {
    }

    public static synchronized AliRtcEngine getInstance(Context context, String extras) {
        if (instance == null) {
            instance = new AliRtcEngine();
        }
        return instance;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        this.eventListener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
    }

    public void setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
    }

    public void setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
    }

    public void RegisterTexturePreObserver(String callId, ALI_RTC_INTERFACE.AliTextureObserver observer) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void enableSpeakerphone(boolean enable) {
    }

    public void startAudioCapture() {
    }

    public void stopAudioCapture() {
    }

    public void startAudioPlayer() {
    }

    public void stopAudioPlayer() {
    }

    public void setAutoPublish(boolean autoPublish, boolean autoSubscribe) {
    }

    public void joinChannel(AliRtcAuthInfo authInfo, String userName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onJoinChannelResult(ERR_JOIN_UNAVAILABLE);
                }
            }
        });
    }

    public void leaveChannel() {
    }

    /**
     * No remote users exist, so this is always null.
     */
    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        return null;
    }

    public String getMediaInfoWithUserId(String uid, AliRtcVideoTrack track, String[] keys) {
        return "";
    }
}
