/* Stand-in for the Aliyun live pusher SDK (not served on Maven Central): only what this project calls. */
package com.alivc.live.pusher;

/**
 * Preview/stream orientation; getOrientation() is the degree value.
 */
public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT(0),
    ORIENTATION_LANDSCAPE_HOME_RIGHT(90),
    ORIENTATION_LANDSCAPE_HOME_LEFT(270);

    private final int orientation;

    AlivcPreviewOrientationEnum(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
