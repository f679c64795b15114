/*
 * Singleton that checks the server for a newer app version, downloads the APK with a progress
 * dialog and launches the system installer; it also saves images or videos to the download folder.
 * updateAPK reads the installed versionCode and requests the latest version info. On the UI thread
 * it reports through onCallBack whether an update is pending, then may show an optional or forced
 * upgrade dialog. Confirming the dialog calls downloadAPK, whose success path goes through the
 * Android 8.0 unknown-sources check to installAPK. The one instance keeps state across calls: the
 * registered callback, a url-to-path map of APK downloads, and the last update flag.
 */
package com.galsaza.jokefriends.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.view.UpdateApkAlertDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 工具 下载 | 安装
 */
public class DownloadUtils {
    private static final DownloadUtils ourInstance = new DownloadUtils();
    /**
     * Request code for the unknown-sources settings screen; the result comes back to the
     * Activity's onActivityResult under this code.
     */
    public static final int CODE_INSTALL_PACKAGES = 10086;
    /**
     * Only one listener is held; setOnCallBack replaces any earlier one.
     */
    public onCallBack onCallBack;
    /**
     * Each downloadAPK call stores url → path here; nothing in this class removes entries, and a
     * repeated url overwrites its earlier path.
     */
    private HashMap<String, String> downloadApkMap = new HashMap<>();
    /**
     * Last value passed to onCallBack: false when the status is "0" or the request failed, true
     * for any other status.
     */
    private boolean updateDialogF = true;

    public static DownloadUtils getInstance() {
        return ourInstance;
    }

    private DownloadUtils() {
    }

    /**
     * Returns the live map, not a copy, so callers can read and change the stored entries.
     */
    public HashMap<String, String> getDownloadApkMap(){
        return downloadApkMap;
    }

    /**
     * Apk 更新返回结果在此类中
     */
    public interface onCallBack {
        /**
         * Receives true when the server status is anything but "0", and false when no upgrade is
         * needed or the request failed.
         */
        void showTeenagesShow(boolean result);
    }

    public void setOnCallBack(onCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }


    /**
     * 检查APK Update
     */
    public void updateAPK(final Activity activity) {
        // -1 marks a failed package lookup; in that case no request is sent and onCallBack is
        // never called.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (versionCode != -1) {
            RequestParams params = new RequestParams(false);
            params.add("type", Contents.REGISTER_CODE_TYPE);
            params.add("versionCode", String.valueOf(versionCode));


            NetUtil.doGetAndCache(Api.getLatestVersionInfo, params, new RequestCallback() {
                @Override
                public void onSuccess(final String responseBody) {
                    // If the activity was destroyed before the response arrived, everything is
                    // skipped, including the callback.
                    if (!activity.isDestroyed()) {
                        // Parsing, the callback and the dialogs all run on the UI thread, because
                        // dialogs must be shown there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UpdateAPKBean updateBean = JSON.parseObject(responseBody, UpdateAPKBean.class);
                                if (updateBean.isNotNeedUpgrade()) {
                                    updateDialogF = false;
                                    if (onCallBack != null) {
                                        onCallBack.showTeenagesShow(updateDialogF);
                                    }
                                } else {
                                    updateDialogF = true;
                                    if (onCallBack != null) {
                                        onCallBack.showTeenagesShow(updateDialogF);
                                    }

                                    // Status "1" means optional, and this branch is checked first;
                                    // status "2" falls through to the forced dialog.
                                    if (updateBean.isNeedUpgrade() && !TextUtils.isEmpty(updateBean.getDownloadUrl())) {
                                        showUpgradeDialog(activity, updateBean.getVersionMsg(), updateBean.getDownloadUrl());
                                    } else if (updateBean.isForcedUpgrade()
                                            && !TextUtils.isEmpty(updateBean.getDownloadUrl())) {
                                        showForcedUpgradeDialog(activity, updateBean.getForceUpgradeMsg(), updateBean.getDownloadUrl());
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail(String msg) {
                    // A failed request is reported the same way as "no upgrade needed". Unlike
                    // onSuccess, it neither checks the activity nor switches threads.
                    updateDialogF = false;
                    if (onCallBack != null) {
                        onCallBack.showTeenagesShow(updateDialogF);
                    }
                    Log.e("版本更新请求失败：", msg);
                }
            });
        }
    }

    /**
     * Differs from showUpgradeDialog in passing false rather than true to the dialog and in
     * skipping the isFinishing check.
     */
    private void showForcedUpgradeDialog(final Activity activity, String msg, final String downUrl) {
        new UpdateApkAlertDialog(activity, R.style.apk_update_dialog, msg, false, new UpdateApkAlertDialog.OnUpdateAlertDialog() {
            @Override
            public void determineBtnClick() {
                downloadAPK(activity, downUrl, getDownloadPath());
            }
        }).show();

    }

    private void showUpgradeDialog(final Activity activity, String msg, final String downUrl) {
        if (!activity.isFinishing()) {
            new UpdateApkAlertDialog(activity, R.style.apk_update_dialog, msg, true, new UpdateApkAlertDialog.OnUpdateAlertDialog() {
                @Override
                public void determineBtnClick() {
                    downloadAPK(activity, downUrl, getDownloadPath());
                }
            }).show();
        }
    }

    /**
     * The file name is fixed, so each APK download writes to the same path and installAPK(Context)
     * can find it later.
     */
    public String getDownloadPath() {
        return FileUtils.getDownloadPth() + "dyou.apk";
    }


    /**
     * 下载 APK
     */
    public void downloadAPK(final Activity activity, final String downLoadUrl, final String downLoadPath
            , final NetUtil.OnDownloadListener listener) {
        // Back and outside touches cannot close this dialog; it shows a determinate bar from 0 to
        // 100 and closes only on success or failure.
        final MaterialDialog downloadDialog = new MaterialDialog.Builder(activity)
                .content("下载中...")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .progress(false, 100)            // 显示确定进度，最大值100
                .progressIndeterminateStyle(false)
                .show();
        downloadApkMap.put(downLoadUrl, downLoadPath);
        NetUtil.OnDownloadListener downloadListener = new NetUtil.OnDownloadListener() {
            //文件下载成功后的回调，downloadPath是下载文件的路径
            @Override
            public void onDownloadSuccess(final String downloadPath) {
                downloadDialog.dismiss();
                // From Android 8.0, installing needs the unknown-sources permission. Without it
                // the user is sent to settings and no install starts here, though the listener is
                // still told of success.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (activity.getPackageManager().canRequestPackageInstalls()) {
                        installAPK(activity, downloadPath);
                    } else {
                        //请求安装未知应用来源的权限
                        startInstallPermissionSettingActivity(activity);
                    }
                } else {
                    installAPK(activity, downloadPath);
                }
                // The caller's listener is notified after the internal handling, so the progress
                // dialog is already closed when it runs.
                if (listener != null) {
                    listener.onDownloadSuccess(downloadPath);
                }
            }

            //下载文件中回调，progress是下载进度0-100
            @Override
            public void onDownloading(int progress) {
                downloadDialog.setProgress(progress);
                if (listener != null) {
                    listener.onDownloading(progress);
                }
            }

            //下载文件失败的回调
            @Override
            public void onDownloadFailed() {
                downloadDialog.dismiss();
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }
        };

        // Passes type "0"; downloadImageOrVideo passes its own "3" or "4" through the same call.
        NetUtil.downloadFile(downLoadUrl, downLoadPath, "0", downloadListener);
    }

    public void downloadAPK(final Activity activity, final String downLoadUrl, final String downLoadPath) {
        downloadAPK(activity, downLoadUrl, downLoadPath, null);
    }

    //开启安装未知来源应用权限界面
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Activity activity) {
        // The package: Uri opens the settings page for this app only, not the full list of apps.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, CODE_INSTALL_PACKAGES);
    }

    /**
     * 安装 APK
     */
    public void installAPK(Context context) {
        installAPK(context, getDownloadPath());
    }

    /**
     * Same permission check as the download success path, for an APK already on disk, for example
     * after the user returns from the settings screen.
     */
    public void installApkWithPermissionCheck(Activity activity, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                installAPK(activity, path);
            } else {
                //请求安装未知应用来源的权限
                startInstallPermissionSettingActivity(activity);
            }
        } else {
            installAPK(activity, path);
        }
    }

    public void installAPK(Context context, String path) {
        //通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkFile = new File(path);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri contentUri = FileProvider.getUriForFile(context, FileUtils.getFileAuthority(), apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 读取Uri权限
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /** 1. 检查权限
     *  2. 保存图片或视频
     */
    public void downloadImageOrVideo(final Activity activity, final String url, final String type) {
        // An empty or null url does nothing: no dialog, no toast.
        if (!TextUtils.isEmpty(url)) {
            // Without storage permission, this asks for it and, once it is granted, calls itself
            // again with the same arguments; the current call returns at once.
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new PermissionRequest(activity, new PermissionRequest.PermissionCallback() {
                    @Override
                    public void onSuccessful(List<String> successful) {
                        downloadImageOrVideo(activity, url, type);
                    }

                    @Override
                    public void onFailure(List<String> failed) {
                        ToastUtils.showShort("申请失败");
                    }
                }).request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                return;
            }

            final KProgressHUD progressHUD = UtilsDialog.showProgressDialog(activity, activity.getString(R.string.being_save));
            String fileName = com.blankj.utilcode.util.FileUtils.getFileName(url);
            if (!TextUtils.isEmpty(fileName) &&  fileName.contains("?")){
                fileName = fileName.substring(0, fileName.indexOf("?"));
            }
            String dest = null;
            // Type "3" is an image and "4" a video; any other type leaves dest null.
            if ("3".equals(type)) {
                if (TextUtils.isEmpty(fileName)){
                    fileName = "jokefriends.jpg";
                }
                // Prefixing the current millis keeps repeated saves of the same file from
                // overwriting each other, e.g. download dir + "<millis>a.jpg".
                dest = FileUtils.getDownloadPth() + System.currentTimeMillis() + fileName;
            } else if ("4".equals(type)) {
                if (TextUtils.isEmpty(fileName)){
                    fileName = "jokefriends.mp4";
                }
                dest = FileUtils.getDownloadPth() + System.currentTimeMillis() + fileName;
            }
            final String finalDest = dest;

            // Progress is ignored here; only the spinner from showProgressDialog is shown until
            // success or failure.
            NetUtil.OnDownloadListener downloadListener = new NetUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String downloadPath) {
                    dismissDialog(progressHUD);
                    ToastUtils.showShort("已保存");
                    // The gallery is told about finalDest, the path chosen above, not the
                    // downloadPath argument the callback receives.
                    FileUtils.notifyGallery(new File(finalDest));
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed() {
                    dismissDialog(progressHUD);
                    ToastUtils.showShort("保存失败");
                }
            };
            //下载并保存图片或视频
            NetUtil.downloadFile(url, dest, type, downloadListener);
        }
    }

    private void dismissDialog(KProgressHUD progressHUD) {
        UtilsDialog.dismissDialog(progressHUD);
    }

    // Apk 信息类
    public static class UpdateAPKBean {
        private String status;
        private String versionName;
        private String versionMsg;
        private String downloadUrl;
        private String forceUpgradeMsg;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        // 不需要更新
        public boolean isNotNeedUpgrade() {
            return "0".equals(status);
        }

        // 可更新
        public boolean isNeedUpgrade() {
            return "1".equals(status);
        }

        // 必须更新
        public boolean isForcedUpgrade() {
            return "2".equals(status);
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionMsg() {
            return versionMsg;
        }

        public void setVersionMsg(String versionMsg) {
            this.versionMsg = versionMsg;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getForceUpgradeMsg() {
            return forceUpgradeMsg;
        }

        public void setForceUpgradeMsg(String forceUpgradeMsg) {
            this.forceUpgradeMsg = forceUpgradeMsg;
        }
    }

}
