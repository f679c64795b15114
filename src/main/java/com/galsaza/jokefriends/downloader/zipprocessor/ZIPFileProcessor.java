/*
 * Unpacks an archive into the package directory given at construction and returns that directory,
 * or null when the input is null or extraction throws. Entries are pulled one at a time until the
 * extractor reports none are left. The extractor is closed in both the success and failure paths.
 * On failure the archive and the whole package directory are deleted so no partly unpacked package
 * is left behind. On success only the archive is deleted.
 */
package com.galsaza.jokefriends.downloader.zipprocessor;

import android.util.Log;

import com.aliyun.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * @ClassName ZIPFileProcessor
 * @Description 解压zip文件到包目录
 */
public class ZIPFileProcessor implements FileProcessor {
    private final File mPackageDir;
    private final long id;

    public ZIPFileProcessor(File packageDir,  long id) {
        mPackageDir = packageDir;
        this.id = id;
    }

    @Override
    public File process(File file) {
        if (file == null) {
            return null;
        }

        AssetPackageFileExtractor extractor = null;
        try {
            extractor = new AssetPackageFileExtractor(file, mPackageDir);
            // extractNext unpacks one entry per call and returns false once none remain, so the
            // empty loop body drains the whole archive.
            while (extractor.extractNext()) {
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("process", "AssetPackageFileExtractor error" + e.getMessage());
            file.delete();
            FileUtils.deleteDirectory(mPackageDir);
            return null;
        } finally {
            if (extractor != null) {
                try {
                    // Errors raised while closing are only printed, so they never turn a
                    // successful extraction into a null result.
                    extractor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        file.delete();//删除压缩包文件

        return mPackageDir;
    }

}
