/*
 * Shows a progress dialog, copies the source file named by the crop parameters into a crop folder
 * of the app cache on a background thread, then returns the copy's path. The worker sends its
 * result back through a main-looper Handler, because the dialog, toast, setResult and finish must
 * run on the UI thread. Subclasses only supply the activity class to launch. The shared start
 * stores the parameters under KEY_PARAM, and onCreate reads them back from there.
 */
package com.galsaza.jokefriends.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.aliyun.common.utils.ToastUtil;
import com.galsaza.jokefriends.editor.bean.AlivcCropInputParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频/图片裁剪页的共同部分。本构建没有裁剪引擎：裁剪结果就是源文件复制到缓存目录的一份，
 * 以 RESULT_OK 和 {@link #RESULT_KEY_CROP_PATH} 返回；源文件读不了时提示并以 RESULT_CANCELED 返回。
 */
abstract class CropActivity extends AppCompatActivity {
    /**
     * Package-private, so start and onCreate use the same extra name for every subclass.
     */
    static final String KEY_PARAM = "crop_input_param";
    public static final String RESULT_KEY_CROP_PATH = "crop_path";

    static void start(Activity activity, Class<? extends CropActivity> type, AlivcCropInputParam param, int requestCode) {
        Intent intent = new Intent(activity, type);
        intent.putExtra(KEY_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlivcCropInputParam param = (AlivcCropInputParam) getIntent().getSerializableExtra(KEY_PARAM);
        // A missing parameter or path is not rejected at this point. It reaches copy as null, and
        // copy reports that as a failure.
        final String source = param == null ? null : param.getPath();
        final ProgressDialog dialog = ProgressDialog.show(this, null, "裁剪中");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                // An IOException is handled the same way as a missing source: result stays null,
                // which leads to the "裁剪失败" toast and RESULT_CANCELED.
                try {
                    result = copy(source);
                } catch (IOException ignored) {
                }
                final String output = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (output == null) {
                            ToastUtil.showToast(CropActivity.this, "裁剪失败");
                            setResult(RESULT_CANCELED);
                        } else {
                            setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY_CROP_PATH, output));
                        }
                        finish();
                    }
                });
            }
        }, "Crop").start();
    }

    private String copy(String source) throws IOException {
        // A null source becomes an empty path, and isFile is false for that, so both a missing
        // parameter and an unreadable path return null.
        File from = new File(source == null ? "" : source);
        if (!from.isFile()) {
            return null;
        }
        File dir = new File(getCacheDir(), "crop");
        // The return value is ignored. If the folder cannot be made, the FileOutputStream below
        // throws, and the caller treats that as a failure.
        dir.mkdirs();
        // The timestamp prefix lets repeated crops of the same source sit side by side. A file
        // named a.mp4 becomes, for example, crop_1700000000000_a.mp4.
        File to = new File(dir, "crop_" + System.currentTimeMillis() + "_" + from.getName());
        InputStream in = new FileInputStream(from);
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            byte[] buffer = new byte[64 * 1024];
            int n;
            // read returns -1 at end of stream and a 64 KB buffer never yields 0, so the loop
            // stops only when the input is finished.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The input is closed even when opening the output fails, since out is still null in
            // that case.
            in.close();
            if (out != null) {
                out.close();
            }
        }
        return to.getAbsolutePath();
    }
}
