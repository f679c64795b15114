/*
 * Shows one of two live-tab buttons, chosen by an anchor-info request sent on every resume. The
 * start-live button (fqzb) appears when the response has error code "0" and certification status
 * "0". In every other case the certification button (rzzb) appears, with its text set from the
 * status. ButterKnife binds the views in onCreate and releases them in onDestroyView, so the async
 * callback checks both views for null before using them. Tapping fqzb checks camera and microphone
 * permissions, asks for them if needed, then builds a new push config and opens LivePushActivity.
 * Tapping rzzb opens RealNameActivity.
 */
package com.galsaza.jokefriends.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.live.liveactivity.LivePushActivity;
import com.galsaza.jokefriends.live.livemoudle.AnchorInfoBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.personalRelated.activity.RealNameActivity;
import com.galsaza.jokefriends.util.MobclickAgentUtil;
import com.galsaza.jokefriends.util.PermissionRequest;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MineLiveFragment extends BaseFragment {
    @BindView(R.id.rzzb)
    TextView rzzb;
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroyView, which calls unbind with
     * no null check, so onCreate must have run before the view is destroyed.
     */
    Unbinder unbinder;
    @BindView(R.id.fqzb)
    ImageView fqzb;
    private int type;
    /**
     * Holds the most recently parsed anchor-info response. It is replaced on each successful
     * callback, even when later handling in that callback throws.
     */
    AnchorInfoBean bean;
    private AlivcLivePushConfig mAlivcLivePushConfig;
    // 默认竖屏
    private AlivcPreviewOrientationEnum mOrientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    // 默认摄像头前置
    private int mCameraId = 1;
    // 默认闪光灯关闭
    private boolean isFlash = false;
    // 默认没有推流地址
    private String live_Url = "";
    /**
     * Public so other classes can reuse the set. The start-live path in this class asks only for
     * camera and audio.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Sets type directly on the new instance's field, not in the fragment's argument Bundle.
     */
    public static MineLiveFragment getInstance(int type){
        MineLiveFragment sf = new MineLiveFragment();
        sf.type = type;
        return sf;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =    inflater.inflate(R.layout.fragment_minelive, container, false);
        // Fills rzzb and fqzb. They become null again once onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void initWidget(View view) {

    }

    @Override
    public void startInvoke(View view) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from RealNameActivity sends a fresh status query.
        enterLive();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.fqzb, R.id.rzzb})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.fqzb:
                // If both camera and audio are already held, the live screen opens at once.
                // Otherwise PermissionRequest asks for them and opens it from onSuccessful.
                if (AndPermission.hasPermission(getActivity(), Manifest.permission.CAMERA, Manifest
                        .permission.RECORD_AUDIO)) {
                    startLive();
                } else {
                    new PermissionRequest(activity, new PermissionRequest.PermissionCallback() {
                        @Override
                        public void onSuccessful(List<String> grantedPermissions) {
                            startLive();
                        }

                        @Override
                        public void onFailure(List<String> deniedPermissions) {
                            // On denial a short toast is shown and the live screen is not opened.
                            ToastUtils.showShort("申请权限失败");
                        }
                    }).request(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});

                }
                break;
            case R.id.rzzb:
                intent = new Intent(activity, RealNameActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    private void enterLive() {
        // Posts the user id with the shared headers. The reply comes back asynchronously, possibly
        // after the fragment's view has been destroyed.
        PostRequest request = OkGo.post(NetUtil.host("https://live.app.example") + "/dy-live/v1/anchorInfo").headers(NetUtil.okgoheader());
        request.params("userId",UserInfo.getDyId());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Any exception here, such as a null data object, is logged. The views then
                // keep whatever state they had before.
                if (rzzb == null || fqzb == null) {
                    // Reached when the reply arrives after onDestroyView has nulled the bound
                    // views, so nothing is updated.
                    return;
                }
                try {
                    bean = GsonUtil.getInstance().fromJson(s, AnchorInfoBean.class);
                    // Traced mapping: errCode "0" with status "0" shows only fqzb. errCode "0"
                    // with status "1" shows rzzb as "审核中". Any other status, or any other errCode,
                    // shows rzzb as "审核中" for status "1" and "认证主播" otherwise.
                    if ("0".equals(bean.getErrCode())) {
                        if ("0".equals(bean.getData().getCertificationStatus())) {
                            rzzb.setVisibility(View.GONE);
                            fqzb.setVisibility(View.VISIBLE);
                        } else {
                            rzzb.setVisibility(View.VISIBLE);
                            fqzb.setVisibility(View.GONE);
                            if ("1".equals(bean.getData().getCertificationStatus())) {
                                rzzb.setText("审核中");
                            } else  if ("2".equals(bean.getData().getCertificationStatus())){
                                rzzb.setText("认证主播");
                            } else {
                                rzzb.setText("认证主播");
                            }
                        }
                    } else {
                        rzzb.setVisibility(View.VISIBLE);
                        fqzb.setVisibility(View.GONE);
                        if ("1".equals(bean.getData().getCertificationStatus())) {
                            rzzb.setText("审核中");
                        } else  if ("2".equals(bean.getData().getCertificationStatus())){
                            rzzb.setText("认证主播");
                        } else {
                            rzzb.setText("认证主播");
                        }
                    }


                } catch (Exception e) {
                    Log.e("MineLiveFragment", "anchorInfo handling failed", e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures go only to the base handler, so both buttons keep their current
                // visibility.
                super.onError(call, response, e);
            }
        });
    }

    private void startLive() {
        // A new config is built on each tap, so no settings carry over from an earlier session.
        // The orientation test below reads this new config's own default, not mOrientationEnum.
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        // 按预览方向选择网络较差和暂停推流时显示的图片
        if (mAlivcLivePushConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum
                .ORIENTATION_LANDSCAPE_HOME_RIGHT.getOrientation()
                || mAlivcLivePushConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum.
                ORIENTATION_LANDSCAPE_HOME_LEFT.getOrientation()) {
            // These paths are built under the external storage root. The image files are neither
            // created nor checked here.
            mAlivcLivePushConfig.setNetworkPoorPushImage(Environment.getExternalStorageDirectory()
                    .getPath() + File.separator + "alivc_resource/poor_network_land.png");
            mAlivcLivePushConfig.setPausePushImage(Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "alivc_resource/background_push_land.png");

        } else {
            mAlivcLivePushConfig.setNetworkPoorPushImage(Environment.getExternalStorageDirectory()
                    .getPath() + File.separator + "alivc_resource/poor_network.png");
            mAlivcLivePushConfig.setPausePushImage(Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "alivc_resource/background_push.png");
        }
        MobclickAgentUtil.onClickLiveBtn();//友盟
        // Passes the config along with this class's stored defaults: portrait orientation, camera
        // id 1 and flash off. The other literal arguments are positional, and LivePushActivity
        // defines their meaning.
        LivePushActivity.startActivity(getActivity(), mAlivcLivePushConfig, live_Url, true,
                false, false, mOrientationEnum, mCameraId,
                isFlash, "", "", false, mAlivcLivePushConfig.isExternMainStream());

    }
}
