/*
 * Downloads a start-up ad picture when the URL passed in the intent differs from the previous one.
 * It saves the picture in the external cache directory and then deletes the file saved for the
 * previous URL. onHandleIntent only starts an asynchronous OkHttp call, so the file is written
 * later on OkHttp's callback thread. Files are named by the URL's hashCode plus its extension,
 * which is how the old file is found again. A download or write failure resets the "display"
 * preference to an empty string through SpUtil.
 */
package com.galsaza.jokefriends.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.galsaza.jokefriends.util.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc: 开机广告图片，下载网络资源文件，，，，，，，，
 */
public class DownloadIntentService extends IntentService {
    /**
     * Intent extra keys for the new and the previous ad picture URLs.
     */
    public static final String ADS_PIC_URL="ADS_PIC_URL";
    public static final String OLD_PIC_URL="OLD_PIC_URL";

    /**
     * 必须写无参构造函数
     */
    public DownloadIntentService() {
        // IntentService uses this name for its worker thread.
        super("DownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String display = intent.getStringExtra(ADS_PIC_URL);
            String oldDisplay = intent.getStringExtra(OLD_PIC_URL);
            // Equal URLs have equal hash codes, so a repeated URL is logged and not downloaded
            // again.
            if (display.hashCode()!=oldDisplay.hashCode()) {
                 downloadPic(display, oldDisplay);
            }else{
                Log.e("开机广告两次相同",display+" ←→"+oldDisplay);
            }
        }
    }

    private void downloadPic(final String picUrl, final String oldUrl) {
        OkHttpClient client = new OkHttpClient();
        Request build = new Request.Builder().url(picUrl).build();
        client.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    Log.e("leon", "DownloadIntentService 下载失败");
                    SpUtil.saveStringSP("display","");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("leon", "DownloadIntentService 中报错");
                    SpUtil.saveStringSP("display","");
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream in = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    // A non-success status closes the body and throws, so the catch block below
                    // resets the preference.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("Unexpected code " + response.code());
                    }
                    in = response.body().byteStream();
                    long fileSize = response.body().contentLength();
                    // The suffix runs from the last dot to the end, e.g. "img/ad.jpg" gives
                    // ".jpg".
                    String suffix = picUrl.substring(picUrl.lastIndexOf("."));
                    // The name is the URL hash plus the suffix; a hash of 123 gives "123.jpg" in
                    // the external cache directory.
                    File file = new File(getExternalCacheDir(), picUrl.hashCode() + suffix);
                    fos = new FileOutputStream(file);
                    int len = 0;
                    while ((len = in.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    //文件下载成功
                    Log.e("广告下载成", file.getAbsolutePath());

                    // The old file is removed only after the new one has been fully written, using
                    // the same hash-plus-suffix rule as the new file.
                    if(!TextUtils.isEmpty(oldUrl)){
                        //删除旧文件
                        String oldSuffix = oldUrl.substring(oldUrl.lastIndexOf("."));
                        File oldFile = new File(getExternalCacheDir(),oldUrl.hashCode()+oldSuffix);
                        deleteFile(oldFile);
                        Log.e("文件删除完成",oldUrl.hashCode() + oldSuffix);
                    }

                } catch (Exception e) {
                    SpUtil.saveStringSP("display","");
                    Log.e("leon", e.toString());
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whether or not the copy succeeded.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            Log.e("leon", e.toString());
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            SpUtil.saveStringSP("display","");
                            Log.e("leon", e.toString());
                            e.printStackTrace();
                        }
                    }
                }
            }

        });
    }

    private void deleteFile(File file) {
        // Directories are emptied recursively and then removed; a plain file is deleted only if it
        // exists.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                deleteFile(f);
                Log.e("DownloadintentService", "file is delete");
            }
            file.delete();//如要保留文件夹，只删除文件，请注释这行
        } else if (file.exists()) {
            file.delete();
        }
    }
}
