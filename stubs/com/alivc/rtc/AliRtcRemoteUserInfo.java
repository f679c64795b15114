/* Stand-in for the AliRTC SDK (not served on Maven Central): only what this project calls. */
package com.alivc.rtc;

/**
 * A remote user in the channel and the canvases its tracks render into.
 */
public class AliRtcRemoteUserInfo {
    private String userID;
    private String displayName;
    private AliRtcEngine.AliVideoCanvas cameraCanvas;
    private AliRtcEngine.AliVideoCanvas screenCanvas;

    public String getUserID() {
        return userID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AliRtcEngine.AliVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }

    public AliRtcEngine.AliVideoCanvas getScreenCanvas() {
        return screenCanvas;
    }
}
