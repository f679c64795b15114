/* Stand-in for Boxing (bilibili, not served on Maven Central): only what this project calls. */
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a picker / viewer activity with a config (and optionally the current selection and the
 * position to open at); the activity answers RESULT_OK with the selection under
 * EXTRA_SELECTED_MEDIA, which getResult reads.
 */
public class Boxing {

    public static final String EXTRA_SELECTED_MEDIA = "com.bilibili.boxing.Boxing.selected_media";
    public static final String EXTRA_CONFIG = "com.bilibili.boxing.Boxing.config";
    public static final String EXTRA_START_POS = "com.bilibili.boxing.Boxing.start_pos";

    public interface OnBoxingFinishListener {

        void onBoxingFinish(Intent intent, @Nullable List<BaseMedia> medias);
    }

    private final Intent mIntent = new Intent();

    private Boxing(BoxingConfig config) {
        mIntent.putExtra(EXTRA_CONFIG, config);
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        return withIntent(context, cls, null, 0);
    }

    public Boxing withIntent(Context context, Class<?> cls, ArrayList<? extends BaseMedia> selectedMedias) {
        return withIntent(context, cls, selectedMedias, 0);
    }

    public Boxing withIntent(Context context, Class<?> cls, ArrayList<? extends BaseMedia> selectedMedias, int startPos) {
        mIntent.setClass(context, cls);
        if (selectedMedias != null && !selectedMedias.isEmpty()) {
            mIntent.putParcelableArrayListExtra(EXTRA_SELECTED_MEDIA, new ArrayList<BaseMedia>(selectedMedias));
        }
        if (startPos >= 0) mIntent.putExtra(EXTRA_START_POS, startPos);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(mIntent, requestCode);
    }

    /** The selection in a picker's result, or null. */
    @Nullable
    public static ArrayList<BaseMedia> getResult(Intent data) {
        return data == null ? null : data.<BaseMedia>getParcelableArrayListExtra(EXTRA_SELECTED_MEDIA);
    }
}
