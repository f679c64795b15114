/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.model;

import android.net.Uri;

import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;

/** What a preview page (PhotoPreView / VideoPreView) shows: one image or video message. */
public class PreViewModel {
    /** Index of the message in the previewed list. */
    public int position;
    /** Sent by the current user (then dataUri/path may point at the local original). */
    public boolean isSelf;
    /** Local file of the image, or of the video snapshot; null until known or downloaded. */
    public String path;
    /** Local uri of the video. */
    public Uri dataUri;
    public TIMImage timImage;
    public TIMImage timImageThumb;
    public TIMVideo timVideo;
    public TIMVideoElem timVideoElem;
    public long videoWidth;
    public long videoHeight;
}
