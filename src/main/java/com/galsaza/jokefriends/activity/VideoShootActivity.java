/*
 * Runs a camera recording screen on top of the Aliyun recorder. It previews on a SurfaceView, lets
 * the user pick a rate, colour filter, beauty level and background music, and records clips to a
 * timestamped mp4 under DCIM. onCreate binds the views and listeners, builds and starts the
 * recorder in initPs, and copies bundled assets in the background; when the copy ends, the paster
 * list and the filter strip are filled. recordState, isRecording and hasRecordPiece are shared by
 * the click listeners and the recorder callbacks, and setRecordState drives what the controls
 * show. When finishRecording completes, onFinish passes the output file to EditorActivity; the
 * static copy and unzip helpers set SD_DIR and QU_DIR, which every path built from them needs
 * first.
 */
package com.galsaza.jokefriends.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.logger.Logger;
import com.aliyun.common.utils.StorageUtils;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.effect.EffectImage;
import com.aliyun.svideo.sdk.external.struct.effect.EffectPaster;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.form.PreviewPasterForm;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.MyQuickAdapter;
import com.galsaza.jokefriends.bean.MusicFileBean;
import com.galsaza.jokefriends.editor.bean.AlivcEditInputParam;
import com.galsaza.jokefriends.editor.editor.EditorActivity;
import com.galsaza.jokefriends.editor.util.Common;
import com.galsaza.jokefriends.util.FastClickUtil;
import com.galsaza.jokefriends.util.OrientationDetector;
import com.galsaza.jokefriends.util.RecordMode;
import com.galsaza.jokefriends.util.RecordState;
import com.galsaza.jokefriends.util.ThreadUtils;
import com.galsaza.jokefriends.util.TimeFormatterUtils;
import com.galsaza.jokefriends.util.UIConfigManager;
import com.galsaza.jokefriends.view.AlivcCountDownView;
import com.galsaza.jokefriends.view.BeautyEffectChooser;
import com.galsaza.jokefriends.view.DialogVisibleListener;
import com.galsaza.jokefriends.live.livemoudle.BeautyParams;
import com.galsaza.jokefriends.view.beauty.enums.BeautyLevel;
import com.galsaza.jokefriends.view.beauty.listener.OnBeautyFaceItemSeletedListener;
import com.galsaza.jokefriends.view.face.RecordRate;
import com.galsaza.jokefriends.view.music.MusicChooser;
import com.galsaza.jokefriends.view.music.MusicSelectListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qu.preview.callback.OnFrameCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Keeps the recorder, its clip manager and the screen state in fields. Click listeners and
 * recorder callbacks both change these fields, and several callbacks post their work to the UI
 * thread before touching views.
 */
public class VideoShootActivity extends AppCompatActivity {

    SurfaceView sfview;
    private ProgressBar recordprogres;
    RecyclerView rl;
    SuperTextView wc;
    LinearLayout ll_top, bottom_view;
    LinearLayout aliyun_rate_bar;
    public static String EFFECT_DIR;
    /**
     * Filter directory paths from the cache listing. Slot 0 is null and stands for no filter, so a
     * listing of 3 directories gives an array of length 4.
     */
    String[] mEffDirs;
    /**
     * Starts at STANDARD. Each rate button changes it, pushes it to the recorder with setRate and
     * refreshes the rate bar highlight.
     */
    private RecordRate recordRate = RecordRate.STANDARD;
    /**
     * Adapter position of the highlighted filter item. The default 0 is the "no effect" entry that
     * initRl always puts first.
     */
    private int LjPosition = 0;

    /**
     * Name of the SharedPreferences file that getLocalResUrl reads paster URLs from.
     */
    private static final String LOCAL_SETTING_NAME = "sdk_record_download_paster";

    /**
     * Portrait output size passed to MediaInfo in initPs, 540 wide by 960 high.
     */
    private static int TEST_VIDEO_WIDTH = 540;
    private static int TEST_VIDEO_HEIGHT = 960;

    /**
     * Values are in milliseconds. The maximum of 600000 ms is 10 minutes, so onProgress sets the
     * progress bar maximum to 600 seconds.
     */
    private static final int MIN_RECORD_TIME = 500;
    private static final int MAX_RECORD_TIME = 600000;
    /**
     * Screen width is divided by this to size the record button. On a 1080-pixel-wide screen
     * itemWidth is 216, so the button is 216 px at rest and 270 px when scaled by 1.25.
     */
    private static final int MAX_ITEM_COUNT = 5;
    ImageView alivc_svideo_icon_magic_turn;
    ImageView alivc_record_iv_music;
    ImageView aliyun_svideo_filter;
    private ProgressDialog progressBar;
    TextView aliyun_rate_origin, alivc_record_tip_tv, aliyun_rate_double_power2, aliyun_rate_double, aliyun_rate_half, aliyun_rate_quarter;
    TextView aliyun_record_duration;

    private EffectPaster effect;
    EffectImage effectImage;
    /**
     * Set true when a clip starts. Once true the music icon is tinted and made unclickable, and
     * nothing in this class sets it back to false.
     */
    private boolean hasRecordPiece = false;
    /**
     * Set by onMaxDuration and cleared in onComplete, which then stops recording.
     */
    private boolean isMaxDuration = false;
    /**
     * Total recorded milliseconds, written by onProgress as the clip manager duration plus the
     * current clip's progress. The 5-second check for enabling wc reads it.
     */
    private int recordTime = 0;
    private AliyunVideoParam mVideoParam;
    private AliyunIClipManager clipManager;
    /**
     * While true, updateBottomView leaves the record button and the rate bar untouched; the beauty
     * chooser sets it when it shows and clears it when it is dismissed.
     */
    private boolean isEffectSelViewShow = false;
    FrameLayout aliyun_record_bg;

    ImageView iv_beauty_face, back, aliyun_ready_record;

    RelativeLayout rls;
    private boolean isOpenFailed;
    /**
     * Set by onPause, so that onResume restarts the preview only after it has actually been
     * stopped.
     */
    private boolean isPreviewStopped = false;
    /**
     * Paster entries collected by initPasterResourceLocal; addConstantPaster puts its entry at
     * index 0.
     */
    private List<PreviewPasterForm> resources = new ArrayList<PreviewPasterForm>();
    private MyQuickAdapter<EffectFilter> effectAdapter;
    /**
     * Last value from getPictureRotation, sent to the recorder whenever the orientation detector
     * reports a change.
     */
    private int rotation;
    private OrientationDetector orientationDetector;
    /**
     * Index into mEffDirs used in onInitReady. At 0 it selects the null slot, so no filter
     * directory is passed.
     */
    private int filterIndex = 0;
    private AlivcCountDownView mCountDownView;
    /**
     * Type tags stored as values in mConflictEffects; restoreConflictEffect switches on them to
     * decide how to cast and apply each key.
     */
    public static final int TYPE_FILTER = 1;
    public static final int TYPE_MV = 2;
    public static final int TYPE_MUSIC = 3;

    private boolean isFaceDetectOpen = true;

    /**
     * Width of one item, computed once from the display width by calculateItemWidth and used to
     * size the record button.
     */
    private int itemWidth;
    private boolean isMusicSelViewShow = false;
    private boolean isMusicViewShowing;
    /**
     * Initial beauty level applied in initPs; the beauty chooser later replaces it with the level
     * value the user picks.
     */
    private int beautyLevel = 80;
    /**
     * 以下为调用的sdk相关参数
     */
    public static String SD_DIR;
    /**
     * Set only by copyAll to the cache dir plus QU_NAME and a separator. Until then it is null,
     * and string concatenation would produce paths that start with the text "null".
     */
    public static String QU_DIR;
    public static final String QU_NAME = "AliyunEditorDemo";
    /**
     * Subdirectory of QU_DIR that holds the fixed paster used by addConstantPaster and
     * onInitReady.
     */
    public static final String QU_PASTER = "maohuzi";
    public static final String QU_CAPTION = "aliyun_svideo_caption";
    /**
     * Subdirectory of QU_DIR that getColorFilterList scans for filter folders.
     */
    public static final String QU_COLOR_FILTER = "aliyun_svideo_filter";
    public static final String QU_MV = "aliyun_svideo_mv";
    public static final String QU_OVERLAY = "aliyun_svideo_overlay";

    /**
     * Backing list of the filter strip. Entry 0 has an empty path and means no filter. initRl only
     * appends, and it only runs while this list is empty.
     */
    private List<EffectFilter> effectList = new ArrayList<EffectFilter>();

    /**
     * Assigned once in initPs. Every recording start passes this same path to setOutputPath.
     */
    private String videoPath = "";

    /**************** 录制参数 ************************/
    private int mGop = 5;
    private VideoQuality mVideoQuality = VideoQuality.HD;
    private VideoCodecs mVideoCodec = VideoCodecs.H264_HARDWARE;
    /**
     * Kept in step with the result of switchCamera, so that getPictureRotation looks up the camera
     * really in use. initPs forces BACK when the device reports a single camera.
     */
    private CameraType cameraType = CameraType.FRONT;

    /**************** 录制参数 ************************/

    private MusicSelectListener mOutMusicSelectListener;
    private MusicChooser musicChooseView;

    /*******************冲突处理*****************/
    private LinkedHashMap<Object, Integer> mConflictEffects = new LinkedHashMap<>();

    /**
     * Last music picked in the chooser, with its path, start time and a duration equal to the
     * maximum record time.
     */
    private EffectBean effectMusic;
    private boolean IshaveEffect = false;
    /**
     * Moves STOP → READY (countdown) → COUNT_DOWN_RECORDING on the countdown path, and STOP →
     * RECORDING → STOP on the record-button toggle. updateRecordBtnView and updateRateItemView
     * render from it.
     */
    private RecordState recordState = RecordState.STOP;
    /**
     * True from the start of a clip until the record-button toggle stops it. While true, the ready
     * button and preview taps are ignored.
     */
    private boolean isRecording = false;

    /**
     * 录制模式：长按和点击
     */
    private RecordMode recordMode = RecordMode.LONG_PRESS;
    /**
     * Set when a music file is selected and passed to the editor as setCanReplaceMusic.
     */
    private boolean isUseMusic = false;
    /**
     * SDK中用于对美颜参数进行处理（磨皮、美白值）
     */
    BeautyParams beautyParams = null;

    AliyunIRecorder recorder;
    private BeautyEffectChooser beautyEffectChooser;

    private static final String TAG_BEAUTY_CHOOSER = "beauty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_shoot);
        // Must run before anything that scales the record button, because recordBtnScale
        // multiplies itemWidth.
        calculateItemWidth();
        sfview = findViewById(R.id.sfview);
        recordprogres = findViewById(R.id.record_progress);
        rl = findViewById(R.id.rl);
        wc = findViewById(R.id.wc);
        ll_top = findViewById(R.id.ll_top);
        bottom_view = findViewById(R.id.bottom_view);
        aliyun_rate_bar = findViewById(R.id.aliyun_rate_bar);
        iv_beauty_face = findViewById(R.id.iv_beauty_face);
        aliyun_record_duration = findViewById(R.id.aliyun_record_duration);
        aliyun_record_bg = findViewById(R.id.aliyun_record_bg);
        alivc_record_tip_tv = findViewById(R.id.alivc_record_tip_tv);
        aliyun_svideo_filter = findViewById(R.id.aliyun_svideo_filter);
        alivc_record_iv_music = findViewById(R.id.alivc_record_iv_music);
        alivc_svideo_icon_magic_turn = findViewById(R.id.alivc_svideo_icon_magic_turn);
        aliyun_rate_double_power2 = findViewById(R.id.aliyun_rate_double_power2);
        aliyun_rate_double = findViewById(R.id.aliyun_rate_double);
        aliyun_rate_origin = findViewById(R.id.aliyun_rate_origin);
        aliyun_rate_half = findViewById(R.id.aliyun_rate_half);
        aliyun_rate_quarter = findViewById(R.id.aliyun_rate_quarter);
        back = findViewById(R.id.back);
        aliyun_ready_record = findViewById(R.id.aliyun_ready_record);
        rls = findViewById(R.id.rls);
        // With recordState at STOP, this shows the rate bar and highlights the STANDARD entry.
        updateRateItemView();
        aliyun_ready_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps within the fast-click window.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (isRecording) {
                    return;
                }
                // From STOP this enters READY and starts the countdown, whose finish listener
                // starts the clip. The else branch in practice runs only from READY, that is,
                // mid-countdown, because once a clip starts isRecording returns above.
                if (recordState == RecordState.STOP) {
                    // Assigned directly, not through setRecordState, so that the countdown's later
                    // setRecordState(RECORDING) sees READY and stores COUNT_DOWN_RECORDING.
                    recordState = RecordState.READY;
                    HideView();
                    updateAllViews();
                    if (mCountDownView != null) {
                        mCountDownView.start();
                    }
                } else {
                    setRecordState(RecordState.STOP);
                    ShowView();
                    if (mCountDownView != null) {
                        mCountDownView.cancle();
                    }
                }
            }
        });

        // Each rate button has the same pattern: store the enum, push its getRate value to the
        // recorder, and refresh the highlight. updateRateItemView keeps exactly one of them
        // selected.
        aliyun_rate_quarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordRate = RecordRate.VERY_FLOW;
                recorder.setRate(recordRate.getRate());
                updateRateItemView();
            }
        });

        aliyun_rate_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordRate = RecordRate.FLOW;
                recorder.setRate(recordRate.getRate());
                updateRateItemView();
            }
        });

        aliyun_rate_origin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordRate = RecordRate.STANDARD;
                recorder.setRate(recordRate.getRate());
                updateRateItemView();
            }
        });

        aliyun_rate_double.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordRate = RecordRate.FAST;
                recorder.setRate(recordRate.getRate());
                updateRateItemView();
            }
        });

        aliyun_rate_double_power2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordRate = RecordRate.VERY_FAST;
                recorder.setRate(recordRate.getRate());
                updateRateItemView();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the screen; the recorder is released in onDestroy.
                finish();

            }
        });

        wc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created on first use and reused. It cannot be cancelled, and
                // onFinish or onError dismisses it.
                if (null == progressBar) {
                    progressBar = new ProgressDialog(VideoShootActivity.this);
                    progressBar.setMessage("视频合成中");
                    progressBar.setCanceledOnTouchOutside(false);
                    progressBar.setCancelable(false);
                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressBar.show();
                // Completion arrives in RecordCallback.onFinish with the merged output path.
                recorder.finishRecording();
            }
        });

        alivc_svideo_icon_magic_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchCamera returns the new camera type as an int, which is mapped back to the
                // enum. An unmatched value leaves cameraType unchanged.
                int type = recorder.switchCamera();
                if (type == CameraType.BACK.getType()) {
                    cameraType = CameraType.BACK;
                } else if (type == CameraType.FRONT.getType()) {
                    cameraType = CameraType.FRONT;
                }
            }
        });

        alivc_record_iv_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMusicSelView();
            }
        });

        sfview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while a clip is recording; otherwise it closes the filter strip and
                // brings the controls back.
                if (isRecording) {
                    return;
                }
                rl.setVisibility(View.GONE);
                ShowView();
            }
        });

        aliyun_svideo_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Hides the bottom bar and the other controls to make room for the filter strip. A
                // tap on the preview reverses this.
                bottom_view.setVisibility(View.GONE);
                HideView();
                rl.setVisibility(View.VISIBLE);
            }
        });

        iv_beauty_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                showBeautyFaceView();
            }
        });

        aliyun_record_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts as a toggle. A tap while recording stops the clip and restores the
                // controls; a tap while idle sets the output path, starts recording and hides the
                // controls.
                if (recordMode == RecordMode.LONG_PRESS) {
                    if (isRecording) {
                        ShowView();
                        isRecording = false;
                        setRecordState(RecordState.STOP);
                        if (hasRecordPiece) {
                            setHasRecordPiece(true);

                        }

                        // Stops the current clip; the recorder then reports it through onComplete.
                        finishRecordings();

                    } else {
                        isRecording = true;
                        setRecordState(RecordState.RECORDING);
                        aliyun_record_duration.setVisibility(View.VISIBLE);
                        // The output path must be set before startRecording; it is the same
                        // videoPath for every clip.
                        recorder.setOutputPath(videoPath);
                        recorder.startRecording();
                        setHasRecordPiece(true);
                        HideView();
                        iv_beauty_face.setVisibility(View.GONE);
                        aliyun_svideo_filter.setVisibility(View.GONE);
                    }
                    // 录制满5秒才可以完成
                    long second = recordTime / 1000;
                    // recordTime is truncated to whole seconds: 4999 ms gives 4 and leaves wc grey
                    // and disabled, while 5000 ms gives 5 and enables it. The value is the latest
                    // one from onProgress, so it can lag the clip that just ended.
                    if (second >= 5) {
                        wc.setSolid(getResources().getColor(R.color.colorAccent));
                        wc.setEnabled(true);
                    } else {
                        wc.setSolid(getResources().getColor(R.color.gray));
                        wc.setEnabled(false);
                    }
                }
            }
        });

        initPs();

        initCountDownView();

        initOritationDetector();

        initAssetPath();
        // Runs on a background thread. Its onPostExecute re-runs initAssetPath, so mEffDirs is
        // filled even on a first launch, when the call above finds no filter directory yet.
        copyAssets();
    }

    /**
     * 初始化倒计时ui
     */
    private void initCountDownView() {
        // Builds the overlay once and adds it full-size and centred on rls. Its finish handler
        // starts the clip like the record button does; the controls were already hidden when READY
        // was entered. Because the state is READY at that point, setRecordState stores
        // COUNT_DOWN_RECORDING.
        if (mCountDownView == null) {
            mCountDownView = new AlivcCountDownView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            rls.addView(mCountDownView, params);
            mCountDownView.setOnCountDownFinishListener(new AlivcCountDownView.OnCountDownFinishListener() {
                @Override
                public void onFinish() {
                    Toast.makeText(VideoShootActivity.this, "开始录制", Toast.LENGTH_SHORT).show();

                    isRecording = true;
                    setRecordState(RecordState.RECORDING);
                    aliyun_record_duration.setVisibility(View.VISIBLE);
                    recorder.setOutputPath(videoPath);
                    recorder.startRecording();
                    setHasRecordPiece(true);
                }
            });
        }
    }

    /**
     * Builds the horizontal filter strip from getColorFilterList, so QU_DIR must already be set by
     * copyAll; copyAssets ensures this by calling here only from onPostExecute.
     */
    private void initRl() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(VideoShootActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl.setLayoutManager(layoutManager);

        // Runs size+1 times. i = 0 adds the empty "no filter" entry, and each later i takes path
        // i-1, so 3 filter folders give 4 items in filter_order order.
        for (int i = 0; i <= getColorFilterList(VideoShootActivity.this).size(); i++) {
            EffectFilter e;
            if (i == 0) {
                e = new EffectFilter("");
            } else {
                e = new EffectFilter(getColorFilterList(VideoShootActivity.this).get(i - 1));
            }
            effectList.add(e);
        }
        effectAdapter = new MyQuickAdapter<EffectFilter>(R.layout.effetc_rl_item, effectList) {
            @Override
            protected void convert(final BaseViewHolder baseViewHolder, final EffectFilter effectFilter) {
                super.convert(baseViewHolder, effectFilter);
                RoundedImageView img = baseViewHolder.getView(R.id.img);
                LinearLayout ll = baseViewHolder.getView(R.id.ll);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the tapped position and redraws every item, so only that one
                        // gets the border. An empty path clears the filter by applying an
                        // EffectFilter built with null.
                        LjPosition = baseViewHolder.getAdapterPosition();
                        effectAdapter.notifyDataSetChanged();
                        if (effectFilter.getPath() != null && effectFilter.getPath().length() != 0) {
                            recorder.applyFilter(effectFilter);
                        } else {
                            recorder.applyFilter(new EffectFilter(null));
                        }
                    }
                });
                // Only the item at LjPosition gets a border of width 2; all others are reset to 0
                // because views are recycled.
                if (baseViewHolder.getAdapterPosition() == LjPosition) {
                    img.setBorderColor(Color.parseColor("#FF4D7D"));
                    img.setBorderWidth(2.0f);
                } else {
                    img.setBorderWidth(0.0f);
                }
                // A filter folder is expected to contain icon.png; the "no effect" entry uses a
                // bundled mipmap instead.
                if (effectFilter.getPath() != null && effectFilter.getPath().length() > 0) {
                    baseViewHolder.setText(R.id.name, effectFilter.getName());
                    Glide.with(VideoShootActivity.this).load(effectFilter.getPath() + "/icon.png").into(img);
                } else {
                    baseViewHolder.setText(R.id.name, "无效果");
                    Glide.with(VideoShootActivity.this).load(R.mipmap.aliyun_video_icon_raw_effect).into(img);
                }
            }
        };
        rl.setAdapter(effectAdapter);
    }


    /**
     * Rebuilds mEffDirs from the cache copy of the filter folder. A missing or empty folder
     * returns early and leaves mEffDirs as it was, null before the first copy. Entries follow
     * File.list order, which is unspecified, unlike getColorFilterList, which follows
     * filter_order.
     */
    private void initAssetPath() {
        String assetDir = StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator + "AliyunEditorDemo" + File.separator;
        File effectDir = new File(new File(assetDir), "aliyun_svideo_filter");
        String[] paths = effectDir.list();
        if (paths == null || paths.length == 0) {
            return;
        }
        mEffDirs = new String[paths.length + 1];
        mEffDirs[0] = null;
        for (int i = 0; i < paths.length; i++) {
            mEffDirs[i + 1] = effectDir.getPath() + "/" + paths[i];
        }
    }

    private void copyAssets() {
        AsyncTask task = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                copyAll(VideoShootActivity.this);
                String assetsDir = StorageUtils.getCacheDirectory(VideoShootActivity.this).getAbsolutePath() + File.separator + "AliyunEditorDemo" + File.separator;
                Log.e("path:", assetsDir);
                recorder.setFaceTrackInternalModelPath(assetsDir + "/model");
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the main thread after the copy, so the paster scan, the filter strip and
                // mEffDirs all see the copied files.
                initPasterResourceLocal();
                initAssetPath();
            }

        };
        // THREAD_POOL_EXECUTOR lets this copy run alongside other AsyncTasks instead of queuing on
        // the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initOritationDetector() {
        orientationDetector = new OrientationDetector(getApplicationContext());
        orientationDetector.setOrientationChangedListener(new OrientationDetector.OrientationChangedListener() {
            @Override
            public void onOrientationChanged() {
                // Each orientation change recomputes the rotation from the current camera and
                // pushes it to the recorder.
                rotation = getPictureRotation();
                recorder.setRotation(rotation);

            }
        });
    }

    /**
     * Configures the recorder before any preview: display view, clip limits, output size, camera,
     * beauty level, face tracking and callbacks. It then fixes videoPath, makes sure DCIM exists,
     * and calls startPreview last.
     */
    private void initPs() {
        effectImage = new EffectImage(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher, null));
        mVideoParam = new AliyunVideoParam.Builder()
                .gop(mGop)
                .frameRate(25)
                .videoQuality(mVideoQuality)
                .videoCodec(mVideoCodec)
                .build();
        recorder = AliyunRecorderCreator.getRecorderInstance(this);
        recorder.setDisplayView(sfview);
        clipManager = recorder.getClipManager();
        // 设置拍摄的最大时长和最小时长
        clipManager.setMaxDuration(MAX_RECORD_TIME);
        clipManager.setMinDuration(MIN_RECORD_TIME);

        MediaInfo info = new MediaInfo();
        info.setVideoWidth(TEST_VIDEO_WIDTH);
        info.setVideoHeight(TEST_VIDEO_HEIGHT);
        recorder.setMediaInfo(info);
        // With one camera only the back one is used; otherwise the FRONT default is kept.
        cameraType = recorder.getCameraCount() == 1 ? CameraType.BACK : cameraType;
        recorder.setCamera(cameraType);

        // 初始化美颜相关参数
        recorder.setBeautyLevel(beautyLevel);
        recorder.needFaceTrackInternal(true);
        recorder.setOnFrameCallback(new OnFrameCallBack() {
            @Override
            public void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info) {
                if (isFaceDetectOpen) {
                    int rotationFromCamera;
                    if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {
                        //前置
                        rotationFromCamera = info.orientation + (rotation - 270) + 360;
                        rotationFromCamera = rotationFromCamera % 360;
                    } else {
                        rotationFromCamera = info.orientation + (rotation - 90) + 360;
                        rotationFromCamera = rotationFromCamera % 360;
                    }
                    float[][] extra = new float[0][6];
                }
            }

            @Override
            public Camera.Size onChoosePreviewSize(List<Camera.Size> supportedPreviewSizes, Camera.Size preferredPreviewSizeForVideo) {
                return null;
            }

            @Override
            public void openFailed() {
                isOpenFailed = true;
            }
        });
        recorder.setRecordCallback(new RecordCallback() {

            @Override
            public void onComplete(boolean validClip, long clipDuration) {
                Log.d("EncoderInputManager", "call onComplete isValid " + validClip);
                handleStopCallback(validClip, clipDuration);
                // A clip cut off by the maximum duration gets a stopRecording call here, after its
                // onComplete has been handled.
                if (isMaxDuration) {
                    isMaxDuration = false;
                    finishRecordings();
                }
            }

            @Override
            public void onFinish(final String outputPath) {
                if (progressBar != null) {
                    if (progressBar.isShowing())
                        progressBar.dismiss();
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int duration = clipManager.getDuration();
                        com.galsaza.jokefriends.media.MediaInfo mediaInfo = new com.galsaza.jokefriends.media.MediaInfo();
                        mediaInfo.filePath = outputPath;
                        mediaInfo.startTime = 0L;
                        mediaInfo.mimeType = "video";
                        mediaInfo.duration = duration;

                        List<com.galsaza.jokefriends.media.MediaInfo> infoList = new ArrayList<com.galsaza.jokefriends.media.MediaInfo>();
                        infoList.add(mediaInfo);

                        AlivcEditInputParam inputParam = new AlivcEditInputParam.Builder()
                                .setHasTailAnimation(false)
                                .addMediaInfos(infoList)
                                .setCanReplaceMusic(isUseMusic)
                                .setGop(250)
                                .setFrameRate(30)
                                .setVideoQuality(Common.videoQuality)
                                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                                .setRatio(2)
                                .build();

                        EditorActivity.startEdit(VideoShootActivity.this, inputParam);
                    }
                });
            }

            @Override
            public void onProgress(final long duration) {
                // The clip manager duration is read here and added to this clip's progress on the
                // UI thread. For example, 12000 ms already recorded plus 3500 ms gives recordTime
                // 15500, so the bar shows 15 of 600.
                final int currentDuration = clipManager.getDuration();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordTime = 0;
                        recordTime = (int) (currentDuration + duration);
                        //更新进度条显示
                        aliyun_record_duration.setText(TimeFormatterUtils.formatTime(recordTime));
                        long progress = recordTime / 1000;
                        recordprogres.setMax(MAX_RECORD_TIME / 1000);
                        recordprogres.setProgress((int) progress);
                    }
                });
            }

            @Override
            public void onMaxDuration() {
                // 到达最大时长时标记isMaxDuration，在onComplete中结束录制
                isMaxDuration = true;
            }

            @Override
            public void onError(int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null && progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                    }
                });
                handleStopCallback(false, 0);
            }

            @Override
            public void onInitReady() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 添加保留的特效
                        restoreConflictEffect();
                        if (effect != null) {
                            addEffectToRecord(effect.getPath());
                        }
                        String assetDir = QU_DIR + QU_PASTER;
                        EffectPaster effctPaster = new EffectPaster(assetDir);
                        effctPaster.isTrack = false;

                        //设置滤镜
                        if (mEffDirs != null) {
                            EffectFilter effectFilter = new EffectFilter(mEffDirs[filterIndex]);
                            recorder.applyFilter(effectFilter);
                        }
                    }
                });
            }

            @Override
            public void onDrawReady() {

            }

            @Override
            public void onPictureBack(final Bitmap bitmap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });
            }

            @Override
            public void onPictureDataBack(byte[] data) {
                File file = new File("/sdcard/test.jpeg");
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    bos.write(data);
                    bos.flush();
                    bos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        // The timestamp in milliseconds is taken once here, so all clips of this screen target one
        // file name in DCIM.
        videoPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + System.currentTimeMillis() + ".mp4";
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM);
        if (!file.exists()) {
            file.mkdirs();
        }
        recorder.startPreview();
    }


    private void handleStopCallback(final boolean isValid, long duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isValid) {
                }
            }
        });

    }

    /**
     * 添加动态贴纸
     *
     * @param path
     */
    private void addEffectToRecord(String path) {
        // Does nothing when the path does not exist. It removes the previous paster first, so at
        // most one paster added here is attached at a time.
        File f = new File(path);
        if (f.exists()) {
            if (effect != null) {
                recorder.removePaster(effect);
            }
            effect = new EffectPaster(path);
            recorder.addPaster(effect);
        }
    }

    /**
     * 结束片段拍摄
     */
    private void finishRecordings() {
        // The recorder reports the stopped clip through onComplete.
        recorder.stopRecording();
    }


    /**
     * 恢复保留的特效
     */
    private void restoreConflictEffect() {
        // Casts each key by its tag: filters go to applyFilter, beans to applyMv, and music beans
        // to setMusic. A null music entry is skipped, and an unknown tag matches no case and is
        // ignored.
        if (!mConflictEffects.isEmpty()) {
            for (Map.Entry<Object, Integer> entry : mConflictEffects.entrySet()) {
                switch (entry.getValue()) {
                    case TYPE_FILTER:
                        recorder.applyFilter((EffectFilter) entry.getKey());
                        break;
                    case TYPE_MV:
                        recorder.applyMv((EffectBean) entry.getKey());
                        break;
                    case TYPE_MUSIC:
                        EffectBean music = (EffectBean) entry.getKey();
                        if (music != null) {
                            recorder.setMusic(music.getPath(), music.getStartTime(), music.getDuration());
                        }
                        break;
                }
            }
        }
    }

    /**
     * 获取图片的选择角度，同摄像头的预览角度一致
     *
     * @return
     */
    private int getPictureRotation() {
        // Maps the detector angle by quadrant: [45,135) gives 180, [135,225) gives 270, [225,315)
        // gives 0, and any other value gives 90.
        int orientation = orientationDetector.getOrientation();
        int rotation = 90;
        if (orientation >= 45 && orientation < 135) {
            rotation = 180;
        }
        if (orientation >= 135 && orientation < 225) {
            rotation = 270;

        }
        if (orientation >= 225 && orientation < 315) {
            rotation = 0;

        }
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraType.getType(), info);
        // The front camera mirrors non-zero values: 90 becomes 270, 270 becomes 90, and 180 stays
        // 180. For example, an angle of 10 on the front camera yields 270.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (rotation != 0) {
                rotation = 360 - rotation;
            }
        }
        Log.d("MyOrientationDetector", "generated rotation ..." + rotation);
        return rotation;

    }


    /**
     * 获取滤镜列表
     *
     * @param context
     * @return 返回有序的滤镜文件路径列表
     */
    public static List<String> getColorFilterList(Context context) {

        // Walks filter_order and keeps only the names found under QU_DIR/aliyun_svideo_filter, so
        // the result keeps the array's order and drops missing folders. QU_DIR must already be set
        // by copyAll.
        String[] order = context.getResources().getStringArray(R.array.filter_order);
        String fliterPath;
        List<String> effectList = new ArrayList<String>(); // 滤镜资源列表
        for (String anOrder : order) {
            fliterPath = anOrder;
            File effectFile = new File(QU_DIR + File.separator + QU_COLOR_FILTER, fliterPath);
            if (effectFile.exists()) {
                effectList.add(effectFile.getAbsolutePath());
            }
        }
        return effectList;
    }

    /**
     * 将assets目录下的资源拷贝到SD_DIR下使用
     *
     * @param cxt
     * @param root
     */
    public static void copySelf(Context cxt, String root) {
        try {
            // AssetManager.list returns an empty array for a file, so a non-empty listing means a
            // directory to mirror and an empty one means a file to copy. SD_DIR must be set first,
            // as copyAll does.
            String fileList[] = cxt.getAssets().list(root);
            if (fileList.length > 0) {
                File file = new File(SD_DIR + root);
                if (!file.exists()) {
                    file.mkdirs();
                }

                for (String f : fileList) {
                    // A child that already exists on disk is never copied again, so later runs
                    // copy only entries that are missing.
                    if (new File(SD_DIR + root + File.separator + f).exists()) {
                        continue;
                    }
                    copySelf(cxt, root + "/" + f);
                }
            } else {
                Logger.getDefaultLogger().d("copy...." + SD_DIR + root);
                OutputStream myOutput = new FileOutputStream(SD_DIR + root);
                InputStream myInput = cxt.getAssets().open(root);
                // Copies in 8 KB chunks until read returns -1. An IOException is printed and
                // swallowed, leaving whatever was already written.
                byte[] buffer = new byte[8192];
                int length = myInput.read(buffer);
                while (length > 0) {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }
                myOutput.flush();
                myInput.close();
                myOutput.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyAll(Context cxt) {
        // Sets the shared static roots. SD_DIR is the cache dir plus a separator, and QU_DIR
        // appends QU_NAME and another separator; every later path lookup depends on these.
        SD_DIR = StorageUtils.getCacheDirectory(cxt).getAbsolutePath() + File.separator;
        QU_DIR = SD_DIR + QU_NAME + File.separator;

        File dir = new File(QU_DIR);

        copySelf(cxt, QU_NAME);

        // Created after the copy, so the folder exists even when the asset tree copied nothing.
        dir.mkdirs();
        unZip(SD_DIR + QU_NAME);
    }


    public static void unZip(String unZip_dir) {
        // Lists only names ending in ".zip". listFiles returns null when the folder is missing,
        // and then there is nothing to do.
        File[] files = new File(unZip_dir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                if (s != null && s.endsWith(".zip")) {
                    return true;
                }
                return false;
            }
        });
        if (files == null) {
            return;
        }

        for (File file : files) {
            int len = file.getAbsolutePath().length();
            // Drops the 4-character ".zip" suffix to find the expected folder: "filter.zip" maps
            // to "filter", and if that folder exists the archive is skipped. Each archive's
            // failure is caught on its own, so the others still extract.
            File unFile = new File(file.getAbsolutePath().substring(0, len - 4));
            if (unFile.exists()) {
                continue;
            }
            try {
                unZipFolder(file.getAbsolutePath(), unZip_dir);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * 将zip文件解压
     *
     * @param zipFileString 待解压的文件
     * @param outPathString 解压后文件的保存路径
     * @throws Exception
     */
    public static void unZipFolder(String zipFileString, String outPathString) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        ZipEntry zipEntry;
        String szName;

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            // Directory entry names end in '/', which is stripped before mkdirs.
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outPathString + File.separator + szName);
                folder.mkdirs();
            } else {
                // A file entry relies on its parent folder already existing, normally made by an
                // earlier directory entry; createNewFile throws if it does not.
                File file = new File(outPathString + File.separator + szName);
                file.createNewFile();
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }


    /**
     * 获取本地资源的URL
     *
     * @param id 资源id
     * @return
     */
    private String getLocalResUrl(String id) {

        // Returns the URL saved for this id, or "" when none is stored.
        SharedPreferences sp = getSharedPreferences(LOCAL_SETTING_NAME, MODE_PRIVATE);
        return sp.getString(id, "");
    }


    /**
     * Scans the app files directory for subfolders named "name-id", turns each into a paster
     * entry, then adds the fixed paster in front. It builds the filter strip only if effectList is
     * still empty.
     */
    private void initPasterResourceLocal() {
        File assetDir = StorageUtils.getFilesDirectory(this);
        File[] dirs = null;
        if (assetDir.isDirectory()) {
            dirs = assetDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory() && pathname.getName().contains("-")) {
                        return true;
                    }
                    return false;
                }
            });
        }
        if (dirs == null) {
            return;
        }
        int size = dirs.length;
        for (int i = 0; i < size; ++i) {
            File item = dirs[i];
            PreviewPasterForm info = new PreviewPasterForm();
            info.setIcon(item.getAbsolutePath() + File.separator + "icon.png");
            // Only an exact two-part split is kept: "cat-12" gives name "cat" and id 12, and
            // "a-b-3" is skipped. A non-numeric id such as "cat-x" fails parseInt and is silently
            // left out.
            String[] s = item.getName().split("-");
            if (s.length != 2) {
                continue;
            }
            String name = s[0];
            String id = s[1];
            info.setName(name);
            String localResUrl = getLocalResUrl(id);
            info.setUrl(localResUrl);
            try {
                int pid = Integer.parseInt(id);
                info.setId(pid);
                resources.add(info);
            } catch (Exception e) {
            }
        }
        addConstantPaster();
        // initRl only appends, so it is skipped when the list is already filled, which prevents
        // duplicate strip items.
        if (effectList != null && effectList.size() > 0) {
            ToastUtils.showShort("滤镜效果正在加载哦,请稍后几秒~");
        } else {
            initRl();
        }

    }

    /**
     * Adds the paster from QU_DIR/maohuzi only when both the folder and its icon.png exist. It is
     * inserted at index 0 and marked local, with its folder path as the URL.
     */
    private void addConstantPaster() {
        String path = VideoShootActivity.QU_DIR + VideoShootActivity.QU_PASTER;
        File dir = new File(path);
        File iconFile = new File(path + "/icon.png");
        if (dir.exists() && iconFile.exists()) {
            PreviewPasterForm form = new PreviewPasterForm();
            form.setUrl(dir.getAbsolutePath());
            form.setIcon(dir.getAbsolutePath() + File.separator + "icon.png");
            form.setLocalRes(true);
            resources.add(0, form);
        }
    }


    /**
     * A RECORDING request while READY is stored as COUNT_DOWN_RECORDING, which marks a clip
     * started by the countdown. Every other request is stored as given, and the views are
     * refreshed afterwards.
     */
    public void setRecordState(RecordState recordState) {
        if (recordState == RecordState.RECORDING) {
            if (this.recordState == RecordState.READY) {
                this.recordState = RecordState.COUNT_DOWN_RECORDING;
            } else {
                this.recordState = recordState;
            }
        } else {
            this.recordState = recordState;
        }
        updateAllViews();
    }

    private void updateAllViews() {
        updateBottomView();
    }

    /**
     * Skipped while the beauty chooser is open; its dismiss calls setEffectSelViewShow(false),
     * which runs this again.
     */
    private void updateBottomView() {
        if (!isEffectSelViewShow) {
            updateRecordBtnView();
            updateRateItemView();
        }

    }

    private void calculateItemWidth() {
        itemWidth = getResources().getDisplayMetrics().widthPixels / MAX_ITEM_COUNT;
    }

    private void recordBtnScale(float rate) {
        // The cast requires the record button's parent to be a LinearLayout. Width and height are
        // both set to itemWidth times rate, truncated, so the button stays square.
        LinearLayout.LayoutParams recordBgLp = (LinearLayout.LayoutParams) aliyun_record_bg.getLayoutParams();
        recordBgLp.width = (int) (itemWidth * rate);
        recordBgLp.height = (int) (itemWidth * rate);
        aliyun_record_bg.setLayoutParams(recordBgLp);
    }

    private void updateRecordBtnView() {
        // STOP shows the button at normal size and hides the timer. COUNT_DOWN_RECORDING shows it
        // scaled up with the pause image. READY and RECORDING fall to the last branch, so the
        // button also grows during the countdown.
        if (recordState == RecordState.STOP) {
            recordBtnScale(1.0f);
            UIConfigManager.setImageBackgroundConfig(aliyun_record_bg, R.attr
                            .videoShootImageNormal,
                    R.mipmap.alivc_svideo_bg_record_storp);
            aliyun_record_duration.setVisibility(View.GONE);
        } else if (recordState == RecordState.COUNT_DOWN_RECORDING) {
            aliyun_record_duration.setVisibility(View.VISIBLE);
            recordBtnScale(1.25f);
            aliyun_record_bg.setBackgroundResource(R.mipmap.alivc_svideo_bg_record_pause);
            UIConfigManager.setImageBackgroundConfig(aliyun_record_bg, R.attr
                            .videoShootImageShooting,
                    R.mipmap.alivc_svideo_bg_record_pause);
        } else {
            aliyun_record_duration.setVisibility(View.VISIBLE);
            recordBtnScale(1.25f);
            if (recordMode == RecordMode.LONG_PRESS) {
                aliyun_record_bg.setBackgroundResource(R.mipmap.alivc_svideo_bg_record_start);
                UIConfigManager.setImageBackgroundConfig(aliyun_record_bg, R.attr
                                .videoShootImageLongPressing,
                        R.mipmap.alivc_svideo_bg_record_start);
            } else {
                aliyun_record_bg.setBackgroundResource(R.mipmap.alivc_svideo_bg_record_pause);
                UIConfigManager.setImageBackgroundConfig(aliyun_record_bg, R.attr
                                .videoShootImageShooting,
                        R.mipmap.alivc_svideo_bg_record_pause);
            }
        }
    }

    private void showBeautyFaceView() {
        // The chooser is created once, but its listeners are set again on every show. Both normal
        // and advanced picks send the level's value to the recorder.
        bottom_view.setVisibility(View.GONE);
        HideView();
        if (beautyEffectChooser == null) {
            beautyEffectChooser = new BeautyEffectChooser();
        }
        beautyEffectChooser.setOnBeautyFaceItemSeletedListener(new OnBeautyFaceItemSeletedListener() {
            @Override
            public void onNormalSelected(int position, BeautyLevel level) {
                recorder.setBeautyLevel(level.getValue());
            }

            @Override
            public void onAdvancedSelected(int position, BeautyLevel level) {
                recorder.setBeautyLevel(level.getValue());

            }
        });
        beautyEffectChooser.setDismissListener(new DialogVisibleListener() {
            @Override
            public void onDialogDismiss() {
                ShowView();
                setEffectSelViewShow(false);
            }

            @Override
            public void onDialogShow() {
                setEffectSelViewShow(true);
                beautyEffectChooser.setBeautyParams(beautyParams);
            }
        });
        beautyEffectChooser.show(getSupportFragmentManager(), TAG_BEAUTY_CHOOSER);
    }

    /**
     * Setting this to false re-runs updateBottomView, which was skipped while the chooser was
     * open.
     */
    public void setEffectSelViewShow(boolean effectSelViewShow) {
        isEffectSelViewShow = effectSelViewShow;
        updateBottomView();
    }

    /**
     * Also serves as the music chooser's record time and as the duration stored with a picked
     * track.
     */
    public int getMaxRecordTime() {
        return MAX_RECORD_TIME;
    }

    public void setMusicSelViewShow(boolean musicSelViewShow) {
        isMusicSelViewShow = musicSelViewShow;
        updateAllViews();
    }

    private static final String TAG_MUSIC_CHOOSER = "music";

    /**
     * Creates the chooser and its listeners on first use and shows it each time. While it is open
     * an empty EffectBean is applied with applyMv; on dismiss restoreConflictEffect reapplies the
     * kept effects.
     */
    private void showMusicSelView() {
        if (musicChooseView == null) {
            musicChooseView = new MusicChooser();
            musicChooseView.setRecordTime(getMaxRecordTime());
            musicChooseView.setMusicSelectListener(new MusicSelectListener() {
                @Override
                public void onMusicSelect(MusicFileBean musicFileBean, long startTime) {
                    // The track is sent to the recorder only if its file exists, using the file's
                    // own duration, while effectMusic stores the maximum record time. A missing
                    // image or path, or a null selection, falls back to the default music icon.
                    if (musicFileBean != null) {
                        if (effectMusic != null) {
                            mConflictEffects.remove(TYPE_MUSIC);
                        }
                        isUseMusic = true;
                        effectMusic = new EffectBean();
                        effectMusic.setPath(musicFileBean.getPath());
                        effectMusic.setStartTime(startTime);
                        effectMusic.setDuration(getMaxRecordTime());
                        if (musicFileBean.getPath() != null && new File(musicFileBean.getPath()).exists()) {
                            recorder.setMusic(musicFileBean.getPath(), startTime, musicFileBean.getDuration());
                        }
                        if (TextUtils.isEmpty(musicFileBean.getImage()) || TextUtils.isEmpty(musicFileBean.getPath())) {
                            setMusicIconId(R.mipmap.alivc_svideo_icon_magic_music);
                        } else {
                            Glide.with(VideoShootActivity.this).load(musicFileBean.getImage()).into(alivc_record_iv_music);
                        }
                    } else {
                        setMusicIconId(R.mipmap.alivc_svideo_icon_magic_music);
                    }
                }

                @Override
                public void onCancel() {
                }
            });

            musicChooseView.setDismissListener(new DialogVisibleListener() {
                @Override
                public void onDialogDismiss() {
                    setMusicSelViewShow(false);
                    isMusicViewShowing = false;
                    restoreConflictEffect();
                }

                @Override
                public void onDialogShow() {
                    setMusicSelViewShow(true);
                    recorder.applyMv(new EffectBean());
                    isMusicViewShowing = true;
                }
            });
        }
        musicChooseView.show(getSupportFragmentManager(), TAG_MUSIC_CHOOSER);
    }

    public void setMusicIconId(@DrawableRes int resId) {
        alivc_record_iv_music.setImageResource(resId);
    }

    private void updateMusicSelView() {
        // After the first clip the music icon is tinted with MULTIPLY and made unclickable, which
        // locks the track for the rest of the recording.
        if (hasRecordPiece) {
            alivc_record_iv_music.setClickable(false);
            alivc_record_iv_music.setColorFilter(ContextCompat.getColor(this, R.color.alivc_record_color_filter), PorterDuff.Mode.MULTIPLY);
        } else {
            alivc_record_iv_music.clearColorFilter();
            alivc_record_iv_music.setClickable(true);
        }
    }

    public void setHasRecordPiece(boolean hasRecordPiece) {
        this.hasRecordPiece = hasRecordPiece;
        updateMusicSelView();
    }

    private void updateRateItemView() {
        // Hidden in READY, RECORDING and COUNT_DOWN_RECORDING. Otherwise every item is cleared and
        // the one matching recordRate is selected, with the normal rate as the fallback.
        if (recordState == RecordState.RECORDING || recordState == RecordState.READY ||
                recordState == RecordState.COUNT_DOWN_RECORDING) {
            aliyun_rate_bar.setVisibility(View.GONE);
        } else {
            aliyun_rate_bar.setVisibility(View.VISIBLE);
            aliyun_rate_quarter.setSelected(false);
            aliyun_rate_half.setSelected(false);
            aliyun_rate_origin.setSelected(false);
            aliyun_rate_double.setSelected(false);
            aliyun_rate_double_power2.setSelected(false);
            switch (recordRate) {
                case VERY_FLOW:
                    aliyun_rate_quarter.setSelected(true);
                    break;
                case FLOW:
                    aliyun_rate_half.setSelected(true);
                    break;
                case STANDARD:
                    aliyun_rate_origin.setSelected(true);
                    break;
                case FAST:
                    aliyun_rate_double.setSelected(true);
                    break;
                case VERY_FAST:
                    aliyun_rate_double_power2.setSelected(true);
                    break;
                default:
                    aliyun_rate_origin.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Does not hide bottom_view, while ShowView does show it, so callers that need the bottom bar
     * gone hide it themselves.
     */
    private void HideView() {
        aliyun_rate_bar.setVisibility(View.GONE);
        ll_top.setVisibility(View.GONE);
        iv_beauty_face.setVisibility(View.GONE);
        aliyun_svideo_filter.setVisibility(View.GONE);
    }

    private void ShowView() {
        aliyun_rate_bar.setVisibility(View.VISIBLE);
        bottom_view.setVisibility(View.VISIBLE);
        ll_top.setVisibility(View.VISIBLE);
        iv_beauty_face.setVisibility(View.VISIBLE);
        aliyun_svideo_filter.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate skips this, because initPs already started the preview
        // and the flag is still false.
        if (isPreviewStopped) {
            isPreviewStopped = false;
            recorder.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera preview while the screen is in the background; the flag lets onResume
        // restart it.
        recorder.stopPreview();
        isPreviewStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder; no recorder call may follow this.
        recorder.destroy();
    }

}
