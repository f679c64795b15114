/*
 * Shows a bottom sheet with three actions: go live, create a post, and close. Going live first
 * makes sure the camera and microphone permissions are granted. enterLive then asks the server for
 * the user's anchor info and either opens LivePushActivity with a fresh push configuration or
 * explains by toast why it cannot. Posting records where the request came from and opens the
 * upload screen, or the login screen when the user is signed out.
 */
package com.galsaza.jokefriends.live.liveview;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.aliyun.common.utils.ToastUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.UploadDuanziActivity;
import com.galsaza.jokefriends.live.liveactivity.LivePushActivity;
import com.galsaza.jokefriends.live.livemoudle.AnchorInfoBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.MobclickAgentUtil;
import com.galsaza.jokefriends.util.PermissionRequest;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MainDowhatView extends DialogFragment {

    private TextView bottom_zb;
    private TextView bottom_ft;
    private ImageView close;
    /**
     * These are the push options handed to LivePushActivity. The orientation, camera id and flash
     * flag are set here and never reassigned in this class.
     */
    private AlivcLivePushConfig mAlivcLivePushConfig;
    private AlivcPreviewOrientationEnum mOrientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private int mCameraId = 1;
    private boolean isFlash = false;

    public static MainDowhatView newInstance(boolean bean) {
        MainDowhatView dialog = new MainDowhatView();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation; //设置动画
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = getLayoutInflater().inflate(R.layout.live_dowhat, null);
        // A fully transparent colour (ARGB 0) replaces the window's default background, so only
        // the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        bottom_ft = contentView.findViewById(R.id.bottom_ft);
        bottom_zb = contentView.findViewById(R.id.bottom_zb);
        close=contentView.findViewById(R.id.close);
        bottom_zb.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Goes straight to enterLive when both camera and audio are already granted.
                // Otherwise it requests both, enters only if the request succeeds, and shows a
                // toast on denial.
                if ((AndPermission.hasPermission(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))) {
                    enterLive();
                }else {
                    PermissionRequest permissionRequest = new PermissionRequest(getActivity(), new PermissionRequest.PermissionCallback() {
                        @Override
                        public void onSuccessful(List<String> grantPermissions) {
                            enterLive();
                        }

                        @Override
                        public void onFailure(List<String> deniedPermissions) {
                            ToastUtils.showShort("申请权限失败");
                        }
                    });
                    permissionRequest.request(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
                }

            }
        });


        bottom_ft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The origin key is saved before the login check, so it is recorded on both paths.
                SpUtil.saveStringSP("KeyPublishContentComeFrom","加号");
                if (UserInfo.getLoginState()) {
                    // Started through the activity, so the result for request code 7 goes to the
                    // host activity's onActivityResult rather than to this fragment.
                    getActivity().startActivityForResult(new Intent(getActivity(), UploadDuanziActivity.class), 7);
                } else {
                    SpUtil.saveStringSP("KeyIsRegisterComeFrom","发帖");
                    // Signed-out users are sent to login with request code 6, after the
                    // registration origin is saved.
                    LoginRegisterActivity.enter(getActivity(), true, 6, "发帖");
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onResume() {
        // Same bottom placement and full display width as the other sheets, reapplied on each
        // resume.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        super.onResume();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = dpMetrics.widthPixels;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(p);
    }
    private void enterLive(){
        // Only the user id is sent. The reply's errCode and certificationStatus, both compared as
        // strings, decide the outcome.
        OkGo.post(NetUtil.host("http://live.example") + "/dy-live/v1/anchorInfo")
                .headers(NetUtil.okgoheader())
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A malformed response or a null data object throws into the catch,
                        // which logs the exception and shows a toast.
                        try {
                            AnchorInfoBean anchorInfoBean = GsonUtil.getInstance().fromJson(s,AnchorInfoBean.class);
                            // An errCode of "0" means the lookup worked; any other value falls
                            // through to showing the server's errMsg.
                            if ("0".equals(anchorInfoBean.getErrCode())){
                                // Status "0" opens the push screen. "1" and "2" each get their own
                                // toast, and any other value, null included, gets the fallback
                                // toast.
                                if ("0".equals(anchorInfoBean.getData().getCertificationStatus())){
                                    mAlivcLivePushConfig = new AlivcLivePushConfig();// 初始化推流配置
                                    // The config is brand new, so this tests its default preview
                                    // orientation. A landscape default picks the _land images and
                                    // anything else the portrait ones, all under alivc_resource on
                                    // external storage.
                                    if (mAlivcLivePushConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.getOrientation()||
                                            mAlivcLivePushConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT.getOrientation()){
                                        mAlivcLivePushConfig.setNetworkPoorPushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/poor_network_land.png");
                                        mAlivcLivePushConfig.setPausePushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/background_push_land.png");
                                    }else {
                                        mAlivcLivePushConfig.setNetworkPoorPushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/poor_network.png");
                                        mAlivcLivePushConfig.setPausePushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/background_push.png");
                                    }
                                    MobclickAgentUtil.onClickLiveBtn();
                                    // Most options are passed as literals. The orientation enum,
                                    // camera id and flash flag come from the fields, and the
                                    // extern-main-stream flag comes from the new config.
                                    LivePushActivity.startActivity(getActivity(), mAlivcLivePushConfig, "", true, false, false, mOrientationEnum, mCameraId, isFlash, "", "", false, mAlivcLivePushConfig.isExternMainStream());
                                }else if ("1".equals(anchorInfoBean.getData().getCertificationStatus())){
                                    ToastUtil.showToast(getActivity(), "正在审核中,表急~");
                                }else if ("2".equals(anchorInfoBean.getData().getCertificationStatus())){
                                    ToastUtil.showToast(getActivity(), "审核失败了,重新提交认证材料吧~");
                                }else {
                                    ToastUtil.showToast(getActivity(), "还未提交审核材料,快去个人界面提交材料,成为一个主播吧~");
                                }
                            }else {
                                ToastUtil.showToast(getActivity(), anchorInfoBean.getErrMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort("获取主播信息失败");
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
