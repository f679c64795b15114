/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.common.component.picture.imageEngine.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

public class GlideEngine {
    /** Loads the image at path (file path or url) into imageView; listener may be null. */
    public static void loadImage(ImageView imageView, String path, RequestListener<Drawable> listener) {
        Glide.with(imageView.getContext()).load(path).listener(listener).into(imageView);
    }
}
