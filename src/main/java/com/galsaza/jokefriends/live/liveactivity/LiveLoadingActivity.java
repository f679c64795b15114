/*
 * Prepares a live broadcast: the user picks a square cover image and enters a title, and the
 * current city from a location listener is shown. A start tap checks for both the cover and the
 * title, then posts the user's id as the stream name to the push-URL endpoint and parses the
 * returned stream URL. After camera and microphone permissions are in place, it builds a push
 * config, opens LivePushActivity and finishes itself. The location service is taken from the
 * application in startInvoke, and onDestroy unregisters the same listener and stops it.
 * picturePath and live_Url carry state from the picker result and the network callback to the
 * launch.
 */
package com.galsaza.jokefriends.live.liveactivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.aliyun.common.utils.ToastUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.live.livemoudle.PushurlBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.util.FileUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.MobclickAgentUtil;
import com.galsaza.jokefriends.util.PermissionRequest;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.location.LocationService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class LiveLoadingActivity extends BaseActivity {
    @BindView(R.id.live_fm)
    ImageView liveFm;
    @BindView(R.id.live_title)
    EditText live_title;
    @BindView(R.id.tfl)
    TagFlowLayout tfl;
    /**
     * Tag labels shown in the flow layout; initData fills the list before inittfl hands it to the
     * adapter.
     */
    private List<String> mlist = new ArrayList<>();
    @BindView(R.id.live_dw)
    TextView liveDw;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Empty until a cover is picked; the start button treats a zero length as no cover chosen yet.
     */
    private String picturePath = "";
    /**
     * Stream URL from the push-URL response, forwarded unchanged to the push screen.
     */
    private String live_Url = "";
    private LocationService locationService;
    private AlivcLivePushConfig mAlivcLivePushConfig;
    /**
     * Orientation, camera id and flash flag are passed as they stand to LivePushActivity; nothing
     * in this class changes them.
     */
    private AlivcPreviewOrientationEnum mOrientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private int mCameraId = 1;
    private boolean isFlash = false;
    /**
     * A single instance, so onDestroy can unregister exactly the object that startInvoke
     * registered.
     */
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Request code that onRequestPermissionsResult matches before restarting location.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;

    @Override
    public void setView() {
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_loading);
        // Binding must follow setContentView so the @BindView fields and the @OnClick handler find
        // their views in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen's listener first so the shared service no longer calls into it,
        // then stops location updates.
        locationService.unregisterListener(myListener);
        locationService.stop();
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Eight labels, all with the same text; inittfl shows whatever the list holds when it
        // runs.
        for (int i = 0; i < 8; i++) {
            mlist.add("音乐");
        }
    }

    @Override
    public void startInvoke() {
        // Listener and default options are set before startLocation, so the first fix reaches
        // myListener with the intended options.
        locationService = MyApplication.getInstance().locationService;
        //注册监听
        locationService.registerListener(myListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        startLocation();


        inittfl();
    }
    /**
     * Starts location at once only when both fine and coarse permissions are granted; otherwise it
     * asks for both and starts only if the request succeeds.
     */
    private void startLocation() {
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationService.start();// 定位SDK
        } else {
            PermissionRequest permissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
                @Override
                public void onSuccessful(List<String> grantedPermissions) {
                    locationService.start();// 定位SDK
                }

                @Override
                public void onFailure(List<String> deniedPermissions) {
                    ToastUtils.showShort("申请权限失败");
                }
            });

            // Both location permissions are requested together in one call.
            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            permissions[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
            permissionRequest.request(permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only BAIDU_READ_PHONE_STATE is handled, and only the first grant result is read; on a
        // grant it re-enters startLocation, which checks both permissions again.
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    ToastUtils.showShort("获取位置权限失败，请手动开启");
                }
                break;
        }
    }

    /**
     * Each label becomes one TextView inflated from ftl_item with no parent, and the flow layout
     * places it.
     */
    private void inittfl() {
        tfl.setAdapter(new TagAdapter<String>(mlist) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(LiveLoadingActivity.this).inflate(R.layout.ftl_item, null);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * All three ids route to this single handler, which switches on the view id.
     */
    @OnClick({R.id.live_close, R.id.live_start, R.id.live_fm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.live_close:
                finish();
                break;
            case R.id.live_fm:
                // The crop output goes to the cache directory, in a .png file named by the current
                // time in milliseconds, so each pick writes a new file.
                Uri destUri = new Uri.Builder()
                        .scheme("file")
                        .appendPath(FileUtils.getCachePath())
                        .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                        .build();

                BoxingCropOption boxingCropOption = new BoxingCropOption(destUri);
                // A 1:1 ratio keeps the cover square.
                boxingCropOption.aspectRatio(1, 1);
                final BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
                singleImgConfig.needCamera(R.mipmap.profile_album_icon_camera).needGif();
                singleImgConfig.withCropOption(boxingCropOption);
                // Request code 3 is the one onActivityResult matches to read the picked image.
                Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, 3);
                break;
            case R.id.live_start:
                // The cover is checked before the title, so when both are missing only the cover
                // prompt appears.
                if (picturePath.length() > 0) {
                    if (live_title.getText().toString().length() > 0) {
                        GetPushUrl();
                    } else {
                        ToastUtil.showToast(this, "快给直播房间起一个吸引人的标题吧");
                    }
                } else {
                    ToastUtil.showToast(this, "快给直播房间选个炫酷的封面吧");
                }
                break;
        }
    }

    /**
     * 获取推流地址
     */
    private void GetPushUrl() {
        // The request body is a one-field JSON object carrying the user's id as streamName.
        String pushurljson = "{\"streamName\":\"" + UserInfo.getDyId() + "\"}";
        OkGo.<String>post(Api.pushUrl)//
                .upJson(pushurljson)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("YKLOG", "Okgo获取推流地址成功返回的json==" + s);
                        try {
                            // A bad JSON body or a missing data object throws here and lands in
                            // the catch below, which logs the error and shows a toast.
                            PushurlBean b = GsonUtil.getInstance().fromJson(s, PushurlBean.class);
                            live_Url = b.getData().getStreamUrl();
                            // A null or blank URL ends the flow silently, with no toast and no
                            // launch.
                            if (live_Url != null && live_Url.trim().length() > 0) {
                                // With camera and microphone already granted it launches at once;
                                // otherwise it requests both, and launches only when the request
                                // succeeds.
                                if (AndPermission.hasPermission(LiveLoadingActivity.this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {

                                    startLive();
                                }else {
                                    PermissionRequest permissionRequest = new PermissionRequest(activity, new PermissionRequest.PermissionCallback() {
                                        @Override
                                        public void onSuccessful(List<String> grantedPermissions) {
                                            startLive();
                                        }

                                        @Override
                                        public void onFailure(List<String> deniedPermissions) {
                                            ToastUtils.showShort("申请权限失败");
                                        }
                                    });

                                    String[] permissions = new String[2];
                                    permissions[0] = Manifest.permission.CAMERA;
                                    permissions[1] = Manifest.permission.RECORD_AUDIO;
                                    permissionRequest.request(permissions);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("YKLOG", "获取推流地址解析失败", e);
                            ToastUtils.showShort("获取推流地址失败");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        // Only request code 3 from the cover picker is handled; other codes are ignored.
        switch (req) {
            case 3:

                if (res == Activity.RESULT_OK) {
                    try {
                        // The first returned item's path becomes the cover; an empty result leaves
                        // picturePath as it was.
                        final List<BaseMedia> medias = Boxing.getResult(data);
                        if (!ListUtils.isEmpty(medias)) {
                            picturePath = medias.get(0).getPath();
                            // Glide loads the cover into liveFm only when the path is non-empty.
                            if (!TextUtils.isEmpty(picturePath)) {
                                Glide.with(this).load(picturePath).into(liveFm);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("tag", e.getMessage());
                    }
                } else {
                    Log.i("liang", "失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so it can write the city into liveDw.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //167、162、505 为定位失败的错误码
            if (location != null && location.getLocType() != BDLocation.TypeServerError
                    && location.getLocType() != 162
                    && location.getLocType() != 505) {
                liveDw.setText(location.getCity());
            } else {
                ToastUtils.showShort("定位失败");
            }
        }
    }


    /**
     * 开始并跳转直播推流Activity
     */
    private void startLive() {
        // A fresh config is made on each launch. Its default preview orientation decides which
        // image pair is set: landscape with home on either side uses the _land images, and any
        // other orientation uses the portrait ones.
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        if (mAlivcLivePushConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.getOrientation()
                || mAlivcLivePushConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT.getOrientation()) {
            // The images are read from the alivc_resource folder on external storage.
            mAlivcLivePushConfig.setNetworkPoorPushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/poor_network_land.png");
            mAlivcLivePushConfig.setPausePushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/background_push_land.png");
        } else {
            mAlivcLivePushConfig.setNetworkPoorPushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/poor_network.png");
            mAlivcLivePushConfig.setPausePushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/background_push.png");
        }
        MobclickAgentUtil.onClickLiveBtn();//友盟统计
        // Passes the config, stream URL, orientation, camera id, flash flag and the config's
        // extern-main-stream flag; the remaining booleans and empty strings are fixed here.
        // finish() keeps Back from returning to this setup screen.
        LivePushActivity.startActivity(this, mAlivcLivePushConfig,
                live_Url, true, false, false, mOrientationEnum, mCameraId, isFlash, "", "", false, mAlivcLivePushConfig.isExternMainStream());
        finish();
    }
}
