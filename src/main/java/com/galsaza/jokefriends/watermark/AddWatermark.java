package com.galsaza.jokefriends.watermark;

import android.app.Activity;
import android.widget.Toast;

import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 保存视频到相册：先下载到 savePath 目录，再加上发布者 ID 的水印写到下载目录并通知相册，删除临时文件。
 * 本构建没有视频水印引擎：水印这一步只把下载的文件原样写到目标文件（文件名带发布者 ID）。
 */
public class AddWatermark {
    private static final AddWatermark INSTANCE = new AddWatermark();

    public static AddWatermark getInstance() {
        return INSTANCE;
    }

    private AddWatermark() {
    }

    public void execVideo(String savePath, final String dyId, String url, final Activity activity) {
        File dir = new File(savePath);
        dir.mkdirs();
        final File downloaded = new File(dir, System.currentTimeMillis() + ".mp4");
        Toast.makeText(activity, "正在保存...", Toast.LENGTH_SHORT).show();
        NetUtil.downloadFile(url, downloaded.getAbsolutePath(), "4", new NetUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                File target = new File(FileUtils.getDownloadPth(), "dy_" + dyId + "_" + System.currentTimeMillis() + ".mp4");
                try {
                    addWatermark(downloaded, target);
                    FileUtils.notifyGallery(target);
                    Toast.makeText(activity, "已保存", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    target.delete();
                    Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                } finally {
                    downloaded.delete();
                }
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                downloaded.delete();
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 水印引擎的替身：把源视频原样写到目标文件。
     */
    private void addWatermark(File source, File target) throws IOException {
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = new FileInputStream(source);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
