/*
 * Lets the user preview recorded media and then joins every clip into one mp4 with the video SDK.
 * The page is built in code: a looping VideoView plays the first clip, and "完成" starts compose.
 * compose imports the clips, builds a project configuration, creates the editor and writes the
 * output, reporting progress in a dialog. When composing succeeds, the file is scanned into the
 * gallery and its path, cover, size and duration are returned, which is what a caller receives
 * through a forwarded result. onDestroy cancels a composition that is still running.
 */
package com.galsaza.jokefriends.editor.editor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.galsaza.jokefriends.editor.bean.AlivcEditInputParam;
import com.galsaza.jokefriends.media.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 视频编辑页：循环预览第一段媒体，“完成”把所有片段合成为 DCIM 下的一个 mp4，加入相册后关闭。
 * 拍摄/选视频页若是被发段子页 startActivityForResult 打开的，编辑页接过这个结果（FORWARD_RESULT）
 * 并关掉那一页：合成后以 RESULT_OK 交回 VIDEO_PATH、封面 VIDEO_IMG（第一帧）、VIDEO_WIDTH、
 * VIDEO_HEIGTH 和 VIDEO_DUR（毫秒）。
 */
public class EditorActivity extends AppCompatActivity {
    /**
     * One key serves both startEdit and onCreate, so the parameter put in the Intent is read back
     * under the same name.
     */
    private static final String KEY_PARAM = "edit_input_param";

    private AlivcEditInputParam param;
    /**
     * Stays null until compose creates it, which is why onDestroy checks it before cancelling.
     */
    private AliyunIEditor editor;
    private ProgressDialog progressDialog;

    /**
     * There are three cases. A context that is not an activity needs NEW_TASK. An activity that
     * was itself started for a result passes its result target to the editor with FORWARD_RESULT
     * and then finishes, so whoever started it gets the editor's result. Any other activity starts
     * the editor normally.
     */
    public static void startEdit(Context context, AlivcEditInputParam param) {
        Intent intent = new Intent(context, EditorActivity.class);
        intent.putExtra(KEY_PARAM, param);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (((android.app.Activity) context).getCallingActivity() != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            // The start has to happen before finish, because the forward flag hands over the
            // result target the calling activity still holds.
            context.startActivity(intent);
            ((android.app.Activity) context).finish();
            return;
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = (AlivcEditInputParam) getIntent().getSerializableExtra(KEY_PARAM);
        // Without media there is nothing to preview, and get(0) below would throw, so the page
        // closes at once.
        if (param == null || param.getMediaInfos() == null || param.getMediaInfos().isEmpty()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final VideoView preview = new VideoView(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Turns 14 dp into pixels. At density 3.0 this gives 42 px of padding on every side of the
        // button.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        TextView done = new TextView(this);
        done.setText("完成");
        done.setTextColor(Color.WHITE);
        done.setPadding(pad, pad, pad, pad);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the preview first means it no longer plays behind the progress dialog
                // while the clips are composed.
                preview.stopPlayback();
                compose();
            }
        });
        root.addView(done, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        // Only the first clip is previewed. The other clips appear only in the composed output.
        preview.setVideoURI(Uri.fromFile(new File(param.getMediaInfos().get(0).filePath)));
        preview.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            preview.start();
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and the
        // preview just stays blank.
        preview.setOnErrorListener((mp, what, extra) -> true);
    }

    private void compose() {
        AliyunVideoParam videoParam = new AliyunVideoParam.Builder()
                .gop(param.getGop())
                .frameRate(param.getFrameRate())
                .videoQuality(param.getVideoQuality())
                .videoCodec(param.getVideoCodec())
                .build();
        AliyunIImport importer = AliyunImportCreator.getImportInstance(this);
        importer.setVideoParam(videoParam);
        for (MediaInfo info : param.getMediaInfos()) {
            // Each clip runs from startTime to startTime plus duration, in the units MediaInfo
            // uses. A clip starting at 2000 with duration 5000 ends at 7000.
            importer.addMediaClip(new AliyunVideoClip.Builder()
                    .source(info.filePath)
                    .startTime(info.startTime)
                    .endTime(info.startTime + info.duration)
                    .displayMode(AliyunDisplayMode.DEFAULT)
                    .build());
        }
        String project = importer.generateProjectConfigure();
        // Without a project configuration there is nothing to compose, so the user sees a toast
        // and stays on the page with no result set.
        if (project == null) {
            ToastUtil.showToast(this, "视频合成失败");
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // The timestamp in the name gives each composition a new file under DCIM rather than
        // overwriting an earlier one.
        final File output = new File(dir, "edit_" + System.currentTimeMillis() + ".mp4");
        // This page uses the editor only to compose, so the playback callbacks do nothing and
        // onCustomRender returns the source texture unchanged.
        editor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(new File(project)), new EditorCallBack() {
            @Override
            public void onEnd(int state) {
            }

            @Override
            public void onDataReady() {
            }

            @Override
            public void onPlayProgress(long currentPlayTime, long currentStreamPlayTime) {
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public int onCustomRender(int srcTextureID, int width, int height) {
                return srcTextureID;
            }

            @Override
            public int onTextureRender(int srcTextureID, int width, int height) {
                return 0;
            }
        });
        editor.init(null, getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("视频合成中");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With a maximum of 100, the values from onComposeProgress are shown as a percentage. The
        // dialog cannot be cancelled, so only completion, an error or onDestroy removes it.
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A nonzero return value means composing did not start, and that case is handled below.
        // Otherwise the outcome arrives later through these callbacks.
        int ret = editor.compose(videoParam, output.getAbsolutePath(), new AliyunIComposeCallBack() {
            @Override
            public void onComposeError(int errorCode) {
                // On an error the page stays open and sets no result, so the user can press "完成"
                // again.
                dismissProgress();
                ToastUtil.showToast(EditorActivity.this, "视频合成失败(" + errorCode + ")");
            }

            @Override
            public void onComposeProgress(int progress) {
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onComposeCompleted() {
                dismissProgress();
                // Scanning adds the new mp4 to the media store, so it shows up in the gallery.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{output.getAbsolutePath()}, null, null);
                ToastUtil.showToast(EditorActivity.this, "视频已保存到相册");
                // The result has to be set before finish, so that a forwarded caller receives the
                // video details.
                setResult(RESULT_OK, videoResult(output));
                finish();
            }
        });
        if (ret != 0) {
            dismissProgress();
            ToastUtil.showToast(this, "视频合成失败(" + ret + ")");
        }
    }

    /** The composed video with its first frame saved as the cover, its size and its duration. */
    private Intent videoResult(File video) {
        // The duration is the sum of the clip durations and is not read from the composed file.
        // Clips of 3000 and 4500 give 7500.
        int duration = 0;
        for (MediaInfo info : param.getMediaInfos()) {
            duration += info.duration;
        }
        Intent data = new Intent().putExtra("VIDEO_PATH", video.getAbsolutePath()).putExtra("VIDEO_DUR", duration);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            // Width and height are taken from this frame bitmap. If no frame is returned,
            // VIDEO_IMG, VIDEO_WIDTH and VIDEO_HEIGTH are all left out, and only VIDEO_PATH and
            // VIDEO_DUR are sent back.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                // The cover goes in the cache directory and is named after the video, so
                // edit_123.mp4 gets edit_123.mp4.jpg.
                File cover = new File(getCacheDir(), video.getName() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(cover)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                data.putExtra("VIDEO_IMG", cover.getAbsolutePath())
                        .putExtra("VIDEO_WIDTH", frame.getWidth()).putExtra("VIDEO_HEIGTH", frame.getHeight());
            }
        } catch (Exception e) {
            // 取不到帧：不带封面
        } finally {
            // The retriever is released even when setDataSource or saving the frame fails. Any
            // exception from release is ignored, so the result is still returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return data;
    }

    /**
     * Several paths can reach this: the compose error, completion, a failed start and onDestroy.
     * The isShowing check stops a second dismiss on a dialog that is already gone.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity goes away, and a composition
        // that is still running is cancelled so it stops writing the output file.
        dismissProgress();
        if (editor != null) {
            editor.cancelCompose();
        }
        super.onDestroy();
    }
}
