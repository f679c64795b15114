/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

/**
 * App-specific storage folders: external when mounted, internal otherwise.
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static File getFilesDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }
}
