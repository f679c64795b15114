/*
 * Queues MediaInfo items with addMedia, then transcode snapshots the queue and copies each source
 * file on one background thread. Overall progress and one final outcome go through TransCallback,
 * posted to the main looper. The volatile transcoding and cancelled flags are shared by the
 * caller, the worker and the main thread: transcoding blocks a second run until the final callback
 * is delivered, and cancelled stops the copy loop and turns the outcome into onCancelComplete.
 * init must run before transcode, because each copy is written under the context's cache
 * directory.
 */
package com.galsaza.jokefriends.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把加入的媒体逐个转码到缓存目录，完成后以新的 MediaInfo 列表（ArrayList）回调。
 * 本构建没有视频编码器：转码就是把源文件复制到输出文件，进度按已复制的字节计算。
 * 回调都在主线程；源文件不存在时回调 onError(ERROR_NO_SOURCE)。
 */
public class Transcoder {
    /**
     * Codes passed to onError: a missing source file, and any other I/O failure while copying.
     */
    public static final int ERROR_NO_SOURCE = -20004001;
    public static final int ERROR_IO = -700001;

    /**
     * Items are never removed, so every later run includes all media added so far.
     */
    private final List<MediaInfo> medias = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private TransCallback callback;
    private volatile boolean transcoding;
    private volatile boolean cancelled;

    public interface TransCallback {
        void onError(Throwable e, int errorCode);

        void onProgress(int progress);

        void onComplete(List<MediaInfo> resultVideos);

        void onCancelComplete();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setTransCallback(TransCallback callback) {
        this.callback = callback;
    }

    public void addMedia(MediaInfo info) {
        medias.add(info);
    }

    public int getVideoCount() {
        return medias.size();
    }

    public boolean isTranscode() {
        return transcoding;
    }

    public void transcode(VideoDisplayMode mode) {
        transcode(VideoQuality.HD, mode);
    }

    public void transcode(VideoQuality quality, VideoDisplayMode mode) {
        // A call during a run is ignored; the running job's callbacks still arrive.
        if (transcoding) {
            return;
        }
        transcoding = true;
        cancelled = false;
        // The worker iterates this copy, so media added after this point wait for the next run.
        final List<MediaInfo> sources = new ArrayList<>(medias);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MediaInfo> results = new ArrayList<>();
                try {
                    // Cancelling also ends the loop; results then holds the items reached so far,
                    // the last possibly partial, but finish reports onCancelComplete because it
                    // checks cancelled first.
                    for (int i = 0; i < sources.size() && !cancelled; i++) {
                        results.add(transcodeOne(sources.get(i), i, sources.size()));
                    }
                    finish(results, null, 0);
                } catch (IOException e) {
                    // The first failing item ends the whole run, and the results of earlier items
                    // are dropped.
                    finish(null, e, e instanceof NoSourceException ? ERROR_NO_SOURCE : ERROR_IO);
                }
            }
        }, "Transcoder").start();
    }

    private MediaInfo transcodeOne(MediaInfo source, int index, int count) throws IOException {
        // A null path becomes an empty File, which is not a file, so it is also reported as a
        // missing source.
        File from = new File(source.filePath == null ? "" : source.filePath);
        if (!from.isFile()) {
            throw new NoSourceException(source.filePath);
        }
        File dir = new File(context.getCacheDir(), "transcode");
        dir.mkdirs();
        File to = new File(dir, System.currentTimeMillis() + "_" + from.getName());
        // Clamped to 1 so the progress division never divides by zero; an empty file posts no
        // progress at all, since the first read already returns -1.
        long total = Math.max(1, from.length());
        long done = 0;
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while (!cancelled && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                // Percent over all items: with count 2, index 1 and half of the second file
                // copied, (100 + 50) / 2 = 75.
                postProgress((int) ((index * 100 + done * 100 / total) / count));
            }
        } finally {
            in.close();
            out.close();
        }
        MediaInfo result = new MediaInfo();
        result.filePath = to.getAbsolutePath();
        result.thumbnailPath = source.thumbnailPath;
        result.mimeType = source.mimeType;
        result.title = source.title;
        // The output is a whole-file copy, so startTime is set to 0 while duration is kept from
        // the source.
        result.startTime = 0;
        result.duration = source.duration;
        result.id = source.id;
        result.type = source.type;
        result.isSquare = source.isSquare;
        return result;
    }

    private void postProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        });
    }

    private void finish(final ArrayList<MediaInfo> results, final Throwable error, final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared on the main thread just before the outcome is delivered, even with no
                // callback, so isTranscode stays true until then.
                transcoding = false;
                if (callback == null) {
                    return;
                }
                // Cancellation takes precedence over both an error and completion.
                if (cancelled) {
                    callback.onCancelComplete();
                } else if (error != null) {
                    callback.onError(error, errorCode);
                } else {
                    callback.onComplete(results);
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
        // With no run active, the cancel is acknowledged on its own; during a run the worker's
        // finish delivers onCancelComplete instead. cancelled stays set until the next transcode
        // resets it.
        if (!transcoding) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCancelComplete();
                    }
                }
            });
        }
    }

    private static class NoSourceException extends IOException {
        NoSourceException(String path) {
            super("no such file: " + path);
        }
    }
}
