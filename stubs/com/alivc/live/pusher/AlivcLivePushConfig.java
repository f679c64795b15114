/* Stand-in for the Aliyun live pusher SDK (not served on Maven Central): only what this project calls. */
package com.alivc.live.pusher;

import java.io.Serializable;

/**
 * Push settings; serializable so it can be handed to the push screen in an Intent.
 */
public class AlivcLivePushConfig implements Serializable {
    private int previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.getOrientation();
    private String networkPoorPushImage;
    private String pausePushImage;
    private boolean externMainStream;

    public int getPreviewOrientation() {
        return previewOrientation;
    }

    public void setNetworkPoorPushImage(String path) {
        this.networkPoorPushImage = path;
    }

    public void setPausePushImage(String path) {
        this.pausePushImage = path;
    }

    public boolean isExternMainStream() {
        return externMainStream;
    }
}
