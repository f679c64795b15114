/* Stand-in for the FaceUnity beauty control module (com.faceunity.beautycontrolview, from the vendor demo, not
 * served on Maven Central): only what this project calls. No beauty filter: frames pass through unchanged. */
package com.faceunity.beautycontrolview;

/** What BeautyControlView reports its settings to (FURenderer). */
public interface OnFaceUnityControlListener {
}
