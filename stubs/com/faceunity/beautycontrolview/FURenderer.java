/* Stand-in for the FaceUnity beauty control module (com.faceunity.beautycontrolview, from the vendor demo, not
 * served on Maven Central): only what this project calls. No beauty filter: frames pass through unchanged. */
package com.faceunity.beautycontrolview;

import android.content.Context;

/** Beauty renderer stand-in: no effect is applied, the input texture is returned as is. */
public class FURenderer implements OnFaceUnityControlListener {
    private final int inputTextureType;

    private FURenderer(Builder builder) {
        this.inputTextureType = builder.inputTextureType;
    }

    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    /** Returns the texture to show: the input one, since no filter runs. */
    public int onDrawFrameSingleInputTex(int texId, int width, int height) {
        return texId;
    }

    public static class Builder {
        private int inputTextureType;

        public Builder(Context context) {
        }

        public Builder inputTextureType(int type) {
            this.inputTextureType = type;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(this);
        }
    }
}
