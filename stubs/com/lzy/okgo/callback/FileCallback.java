/* Stand-in for OkGo 2.x (not served on Maven Central): only what this project calls. */
package com.lzy.okgo.callback;

import android.app.Application;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the response body as a file and delivers that file. Without a folder the app's download
 * folder is used; without a name it comes from Content-Disposition or the URL's last segment.
 * The body is written to "name.tmp" first and renamed when complete.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_MS = 300;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // Without a folder, this stub uses the app's external download folder, or a "download"
        // folder under its files folder. Only after those does it fall back to the "download"
        // folder at the external storage root, which OkGo 2.x uses as its own default.
        File dir = new File(TextUtils.isEmpty(destFileDir) ? defaultDir() : destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create folder " + dir);
        }
        String name = TextUtils.isEmpty(destFileName) ? fileNameOf(response) : destFileName;
        File file = new File(dir, name);
        // The body goes to "name.tmp" and is renamed only when complete, so a failed read deletes
        // the partial file; OkGo 2.x writes straight into the target file.
        File tmp = new File(dir, name + ".tmp");

        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(tmp);
        long current = 0;
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(current, total, start, now);
                }
            }
            out.flush();
        } catch (IOException e) {
            out.close();
            tmp.delete();
            throw e;
        } finally {
            in.close();
        }
        out.close();
        postProgress(current, total <= 0 ? current : total, start, SystemClock.elapsedRealtime());
        if (file.exists() && !file.delete()) throw new IOException("cannot replace " + file);
        if (!tmp.renameTo(file)) throw new IOException("cannot rename " + tmp);
        return file;
    }

    private void postProgress(final long current, final long total, long start, long now) {
        final float progress = total > 0 ? current * 1f / total : 0f;
        long elapsed = Math.max(1, now - start);
        final long speed = current * 1000 / elapsed;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }

    private static String fileNameOf(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            for (String part : disposition.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("filename=")) {
                    String name = p.substring("filename=".length()).replace("\"", "").trim();
                    try {
                        name = URLDecoder.decode(name, "UTF-8");
                    } catch (Exception ignored) {
                    }
                    if (!name.isEmpty()) return new File(name).getName();
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) return segments.get(i);
        }
        return "download_" + System.currentTimeMillis();
    }

    private static String defaultDir() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                return (dir != null ? dir : new File(app.getFilesDir(), "download")).getAbsolutePath();
            }
        } catch (Exception ignored) {
        }
        return Environment.getExternalStorageDirectory() + File.separator + "download";
    }
}
