/* Stand-in for the AliRTC SDK (not served on Maven Central): only what this project calls. */
package org.webrtc.alirtcInterface;

public class ALI_RTC_INTERFACE {

    /**
     * Hook on the camera texture before it is encoded (e.g. for beauty filters).
     */
    public interface AliTextureObserver {
        void onTextureCreate(String callId, long context);

        int onTexture(String callId, int textureId, int width, int height, int stride, int rotation, long extraData);

        void onTextureDestroy(String callId);
    }
}
