/*
 * Image variant of the crop page. It only supplies its own class to the shared start, so the
 * copied file's path comes back in onActivityResult.
 */
package com.galsaza.jokefriends.editor;

import android.app.Activity;

import com.galsaza.jokefriends.editor.bean.AlivcCropInputParam;

/**
 * 图片裁剪页。
 */
public class AliyunImageCropActivity extends CropActivity {

    public static void startImageCropForResult(Activity activity, AlivcCropInputParam param, int requestCode) {
        start(activity, AliyunImageCropActivity.class, param, requestCode);
    }
}
