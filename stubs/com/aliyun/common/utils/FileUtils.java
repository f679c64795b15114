/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.common.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a directory and everything in it; true if nothing is left.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
