/* Stand-in for the FaceUnity beauty control module (com.faceunity.beautycontrolview, from the vendor demo, not
 * served on Maven Central): only what this project calls. No beauty filter: frames pass through unchanged. */
package com.faceunity.beautycontrolview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Beauty settings panel stand-in: an empty container with no controls. */
public class BeautyControlView extends FrameLayout {
    private OnFaceUnityControlListener listener;

    public BeautyControlView(Context context) {
        super(context);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFaceUnityControlListener(OnFaceUnityControlListener listener) {
        this.listener = listener;
    }

    public void onResume() {
    }
}
