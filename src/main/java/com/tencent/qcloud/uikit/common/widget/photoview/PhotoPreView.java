/*
 * A full-screen preview page shows one chat image, taken from the sender's local file, a cached
 * original, or a downloaded thumbnail. setModel must be called before display, onClick, getPos or
 * saveToAlbum, since each reads the model without a null check. display picks the image source.
 * The original-image button fetches the full image into the cache. The downLoadToSave flag links
 * saveToAlbum to the album insert that runs once that fetch ends. Tapping the photo itself
 * finishes the host activity.
 */
package com.tencent.qcloud.uikit.common.widget.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.business.chat.model.PreViewModel;
import com.tencent.qcloud.uikit.common.UIKitConstants;
import com.tencent.qcloud.uikit.common.utils.UIUtils;
import com.tencent.qcloud.uikit.common.widget.IPreView;

import java.io.File;
import java.io.FileNotFoundException;

public class PhotoPreView extends FrameLayout implements IPreView, View.OnClickListener {

    private TextView mViewOriginalBtn;
    private ImageView mPhotoView;
    private PreViewModel model;
    /**
     * Set by saveToAlbum and cleared after one save attempt or a failed download, so a manual tap
     * on the original button never writes to the album.
     */
    private boolean downLoadToSave;

    public PhotoPreView(@NonNull Context context) {
        super(context);
        init();
    }

    public PhotoPreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoPreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PhotoPreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        View.inflate(getContext(), R.layout.layout_photo_preview, this);
        mPhotoView = findViewById(R.id.photo_view);
        mViewOriginalBtn = findViewById(R.id.view_original_btn);
        mPhotoView.setOnClickListener(this);
        mViewOriginalBtn.setOnClickListener(this);
    }

    @Override
    public void setModel(PreViewModel model) {
        this.model = model;
    }


    @Override
    public void display() {
        String path = model.path;
        // A sent image whose local file still exists is shown directly. Every other case falls
        // through to the download cache.
        if (model.isSelf && (!TextUtils.isEmpty(path) && new File(path).exists())) {
            if (!isDestroy()) {
                Glide.with(this).load(path).into(mPhotoView);
            }
        } else {
            // Cached originals are stored as the download directory plus the original image's
            // uuid, and onClick writes them to the same path.
            final String downLoadPath = UIKitConstants.IMAGE_DOWNLOAD_DIR + model.timImage.getUuid();
            final File file = new File(downLoadPath);
            if (file.exists()) {
                if (!isDestroy()) {
                    Glide.with(this).load(file.getPath()).into(mPhotoView);
                }
            } else {
                // A null path means no thumbnail has been fetched yet. model.path is set before
                // the download, so the success callback can load it.
                if (path == null) {//没有本地缓存，加载网络。这里是接收到的图片
                    model.path = UIKitConstants.IMAGE_DOWNLOAD_DIR + model.timImageThumb.getUuid();
                    model.timImageThumb.getImage(model.path, null, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            // Clearing the path lets a later display call try the thumbnail
                            // download again instead of loading a missing file.
                            model.path = null;
                            UIUtils.toastShortMessage("下载缩略图失败，请稍后重试~");
                        }

                        @Override
                        public void onSuccess() {
                            if (!isDestroy()) {
                                Glide.with(getContext()).load(model.path).into(mPhotoView);
                                // The button appears only once a thumbnail is showing, giving the
                                // user a way to fetch the full image.
                                mViewOriginalBtn.setVisibility(VISIBLE);
                            }
                        }
                    });
                } else {//本地缓存无法加载的图片
                    // A path that is set but is not a usable sent-image file, such as an earlier
                    // thumbnail, is loaded as is, and the original button is offered.
                    if (!isDestroy()) {
                        Glide.with(this).load(path).into(mPhotoView);
                        mViewOriginalBtn.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * This guards each Glide load so none starts once the host activity is finishing or destroyed.
     * A context that is not an Activity always counts as alive.
     */
    private boolean isDestroy() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity == null || activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // This is matched by reference. saveToAlbum also arrives here by passing the button
        // directly, so the tracking call runs for it too.
        if (v == mViewOriginalBtn) {
            if (model.timImage != null) {
                final String downLoadPath = UIKitConstants.IMAGE_DOWNLOAD_DIR + model.timImage.getUuid();
                final File file = new File(downLoadPath);
                if (!file.exists()) {
                    // After the download succeeds the image is swapped in, and the button is
                    // hidden and unhooked so it cannot start a second download.
                    model.timImage.getImage(downLoadPath, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            downLoadToSave = false;
                            UIUtils.toastShortMessage("图片下载失败，请稍后重试~");
                        }

                        @Override
                        public void onSuccess() {
                            if (!isDestroy()) {
                                Glide.with(PhotoPreView.this).load(file.getPath()).into(mPhotoView);
                                mViewOriginalBtn.setVisibility(GONE);
                                mViewOriginalBtn.setOnClickListener(null);
                                saveFileToAlbum(file);
                            }
                        }
                    });
                } else {
                    if (!isDestroy()) {
                        Glide.with(this).load(file.getPath()).into(mPhotoView);
                        saveFileToAlbum(file);
                    }
                }


            }
        } else if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
        }
    }

    private void saveFileToAlbum(File file) {
        // This does nothing unless saveToAlbum armed the flag. A plain tap on the original button
        // only shows the image.
        if (downLoadToSave) {
            try {
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                getContext().sendBroadcast(intent);
                UIUtils.toastShortMessage("保存成功");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The flag is reset even when insertImage threw, so each saveToAlbum call triggers at
            // most one insert.
            downLoadToSave = false;
        }
    }

    @Override
    public int getPos() {
        return model.position;
    }

    @Override
    public void saveToAlbum() {
        // Without an original image the flag stays false, and onClick skips the button branch, so
        // nothing is downloaded or saved.
        downLoadToSave = model.timImage != null;
        onClick(mViewOriginalBtn);
    }
}
