/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.qupai.editor.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain editor without a codec: compose copies the project's first clip to the output path on a
 * worker thread, reporting progress and completion on the main thread.
 */
class AliyunEditor implements AliyunIEditor {
    static final int ERROR_NO_SOURCE = -1;
    static final int ERROR_IO = -2;

    private final Uri projectUri;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    AliyunEditor(Uri projectUri, EditorCallBack callBack) {
        this.projectUri = projectUri;
    }

    /**
     * Returns 0 without using the surface or the context. The SDK editor draws its preview into
     * the given SurfaceView; this stub draws nothing.
     */
    @Override
    public int init(SurfaceView surfaceView, Context context) {
        return 0;
    }

    @Override
    public void setDisplayMode(VideoDisplayMode mode) {
    }

    @Override
    public int compose(AliyunVideoParam param, final String outputPath, final AliyunIComposeCallBack callBack) {
        final File source = firstClip();
        if (source == null || !source.isFile()) {
            return ERROR_NO_SOURCE;
        }
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(source, new File(outputPath), callBack);
                    if (!cancelled) {
                        post(callBack, 100, 0);
                    }
                } catch (IOException e) {
                    post(callBack, -1, ERROR_IO);
                }
            }
        }, "AliyunEditor-compose").start();
        return 0;
    }

    private File firstClip() {
        try {
            InputStream in = new FileInputStream(new File(projectUri.getPath()));
            byte[] data = new byte[in.available()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            JSONArray clips = new JSONObject(new String(data, "UTF-8")).getJSONArray("clips");
            // Only each clip's source path is read; its startTime and endTime are ignored. The
            // whole source file is copied, not the time range that the SDK export would cut from
            // it.
            return clips.length() == 0 ? null : new File(clips.getJSONObject(0).getString("source"));
        } catch (Exception e) {
            return null;
        }
    }

    private void copy(File from, File to, AliyunIComposeCallBack callBack) throws IOException {
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        long total = Math.max(1, from.length());
        long done = 0;
        int lastProgress = -1;
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while (!cancelled && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                int progress = (int) (done * 99 / total);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(callBack, progress, 0);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * progress 0..99 reports progress, 100 completion, -1 the error code.
     */
    private void post(final AliyunIComposeCallBack callBack, final int progress, final int error) {
        if (callBack == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progress < 0) {
                    callBack.onComposeError(error);
                } else if (progress >= 100) {
                    callBack.onComposeCompleted();
                } else {
                    callBack.onComposeProgress(progress);
                }
            }
        });
    }

    @Override
    public int cancelCompose() {
        cancelled = true;
        return 0;
    }

    @Override
    public void onDestroy() {
        cancelled = true;
    }
}
