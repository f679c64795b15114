/*
 * Video variant of the crop page. It only supplies its own class to the shared start, so the
 * copied file's path comes back in onActivityResult.
 */
package com.galsaza.jokefriends.editor;

import android.app.Activity;

import com.galsaza.jokefriends.editor.bean.AlivcCropInputParam;

/**
 * 视频裁剪页。
 */
public class AliyunVideoCropActivity extends CropActivity {

    public static void startVideoCropForResult(Activity activity, AlivcCropInputParam param, int requestCode) {
        start(activity, AliyunVideoCropActivity.class, param, requestCode);
    }
}
