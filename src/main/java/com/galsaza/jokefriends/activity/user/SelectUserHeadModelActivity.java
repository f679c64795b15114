/*
 * Lets the user change their profile picture: it shows the current head image, opens a list of
 * preset heads, or runs a single-image pick with a square crop through Boxing. A picked image is
 * compressed with Luban and uploaded with UploadUtils, and its media id is then posted to
 * Api.setUserInfo. Only when the server answers with respCode "0" is the local file path stored in
 * UserInfo, broadcast on EventBus and shown. The picker uses request code 3, which
 * onActivityResult must match, and onResume reloads the head from UserInfo so a change made
 * elsewhere shows on return.
 */
package com.galsaza.jokefriends.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.module.setting.Headurl;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.GetContentResult;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.FileUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.UploadUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SelectUserHeadModelActivity extends BaseActivity {
    /**
     * Path of the first medium picked in the last successful picker result; it is set in
     * onActivityResult and is the input to compression.
     */
    private String picturePath;

    @BindView(R.id.nav_left)
    RelativeLayout navleft;
    @BindView(R.id.nav_title)
    TextView navtitle;
    @BindView(R.id.user_head_Iv)
    ImageView userHeadIv;
    @BindView(R.id.user_Pic_zdy_icon)
    TextView userPicZdyIcon;
    @BindView(R.id.user_Pic_def_icon)
    TextView userPicDefIcon;

    @Override
    public void setView() {
        // The layout must be set before ButterKnife.bind, because binding looks up the views
        // inside the content view; the title can only be set once navtitle is bound.
        setContentView(R.layout.select_user_head_model_layout);
        ButterKnife.bind(this);
        navtitle.setText("我的头像");
    }

    @Override
    public void initData() {
    }

    @Override
    public void startInvoke() {
    }

    /**
     * Handles the back button, the custom-picture button and the preset-picture button; each click
     * is reported to the analytics helper before the switch runs.
     */
    @OnClick({R.id.nav_left, R.id.user_Pic_zdy_icon, R.id.user_Pic_def_icon})
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.nav_left:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.user_Pic_def_icon:
                // The preset list is started without a result code; any head it chooses is picked
                // up by the reload in onResume when this screen returns.
                Intent intent = new Intent();
                intent.setClass(this, UserHeadListActivity.class);
                startActivity(intent);

                break;
            case R.id.user_Pic_zdy_icon:
                // The crop output is a new file in the cache path, named by the current time in
                // milliseconds plus ".png", so each crop writes to a fresh file; Locale.US keeps
                // the digits in plain ASCII.
                Uri destUri = new Uri.Builder()
                        .scheme("file")
                        .appendPath(FileUtils.getCachePath())
                        .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                        .build();
                BoxingCropOption cropOption = new BoxingCropOption(destUri);
                // Forces a square crop, so the stored head image always has equal width and
                // height.
                cropOption.aspectRatio(1f, 1f);


                // Single-image mode with a camera entry and GIFs allowed; the request code 3
                // passed to start is the one onActivityResult switches on.
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
                config.needCamera(R.mipmap.profile_album_icon_camera).needGif();
                config.withCropOption(cropOption);
                Boxing.of(config).withIntent(this, BoxingActivity.class).start(this, 3);

                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only after an upload, also covers a head changed on the preset list
        // screen.
        Glide.with(this).load(UserInfo.getHeadUrl()).into(userHeadIv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // In SINGLE_IMG mode the result holds at most one item, so only index 0 is
                        // read; an empty or null list does nothing.
                        List<BaseMedia> medias = Boxing.getResult(data);
                        if (!ListUtils.isEmpty(medias)) {
                            picturePath = medias.get(0).getPath();
                            Log.i(TAG, "onActivityResult: " + picturePath);
                            // A picked item with no path cannot be compressed, so the user is told
                            // and the flow stops here.
                            if (TextUtils.isEmpty(picturePath)) {
                                ToastUtils.showShort("未找到对应图片");
                                return;
                            }
                            // Images under 100 KB are not compressed, and the output goes to the
                            // compress directory; onSuccess then receives the file to upload.
                            Luban.with(this)
                                    .load(picturePath)
                                    .ignoreBy(100)// 设置忽略压缩大小(单位是KB)
                                    .setTargetDir(FileUtils.getCompressPath())// 设置压缩过后的图片存储的文件夹
                                    .filter(new CompressionPredicate() {//设置压缩条件
                                        @Override
                                        public boolean apply(String path) {
                                            //根据判断是否是GIF来确定是否进行图片压缩
                                            if (TextUtils.isEmpty(path))
                                                return false;
                                            // Compression is skipped for empty paths and for GIFs;
                                            // the check lowercases first, so "photo.GIF" is also
                                            // skipped.
                                            return !path.toLowerCase().endsWith(".gif");// 不压缩gif
                                        }
                                    }).setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    final String uploadPath = file.getPath();
                                    upImage(uploadPath, new GetContentResult() {
                                        @Override
                                        public void success(String response) {
                                            Log.i(TAG, "success: " + response);
                                            // The upload and the profile request finish later, so
                                            // the view updates run only if the activity still
                                            // exists.
                                            if (!isDestroyed()) {
                                                // The local file path, not a server address, is
                                                // saved as the head URL; subscribers get a Headurl
                                                // event and the "UPDATE_MYSENDJOKE" string event,
                                                // and Contents.IS_REFRESH is set for other screens
                                                // to read.
                                                UserInfo.setHeadUrl(uploadPath);//保存到本地
                                                EventBus.getDefault().post(new Headurl(uploadPath));
                                                EventBus.getDefault().post("UPDATE_MYSENDJOKE");
                                                Glide.with(SelectUserHeadModelActivity.this).load(uploadPath).into(userHeadIv);
                                                Contents.IS_REFRESH=true;
                                            }
                                        }

                                        @Override
                                        public void error(Exception ex) {
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    ToastUtils.showShort(e.getMessage());
                                }
                            }).launch();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("tag", e.getMessage());
                        ToastUtils.showShort("程序崩溃");
                    }
                } else {
                    Log.i("liang", "失败");
                }
                break;
        }
    }

    /**
     * Uploads one file, then sends its media id to setUserInfo. result.success runs on the UI
     * thread only when respCode is "0". If any file fails to upload, the user is toasted,
     * result.error is called and no profile request is sent.
     */
    private void upImage(final String oldPath, final GetContentResult result) {
        UploadUtils uploadUtils = new UploadUtils();
        uploadUtils.add(oldPath).startUpload(new UploadUtils.UploadCallBack() {
            @Override
            public void uploadProgress(int progress) {

            }

            @Override
            public void uploadResult(UploadUtils uploadUtils, List<String> successList, List<String> failureList, String time) {
                if (!ListUtils.isEmpty(failureList)) {
                    ToastUtils.showShort("图片上传失败");
                    result.error(new Exception("upload failed: " + oldPath));
                    return;
                }
                RequestParams requestParams = new RequestParams();
                // The media id is looked up by the same path that was added, so oldPath must be
                // exactly the string passed to add.
                requestParams.add("mediaID", uploadUtils.getImageId(oldPath));
                NetUtil.post(Api.setUserInfo, requestParams, new RequestCallback() {
                    @Override
                    public void onSuccess(final String responseBody) {
                        if (!isDestroyed()) {
                            // The response handling is posted to the UI thread because it
                            // dismisses the progress dialog, shows toasts and leads to view
                            // updates in result.success.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    BaseResponse response = JSON.parseObject(responseBody, BaseResponse.class);
                                    // respCode "0" means the server accepted the change; any other
                                    // code only shows the server's message, and result is not
                                    // called.
                                    if (response.getRespCode().equals("0")) {
                                        result.success(responseBody);
                                    } else {
                                        ToastUtils.showShort(response.getRespMessage());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A network failure only shows the message; neither result callback runs.
                        ToastUtils.showShort(msg);
                    }
                });
            }
        });

    }
}
