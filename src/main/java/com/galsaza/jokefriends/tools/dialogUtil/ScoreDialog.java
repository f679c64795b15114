package com.galsaza.jokefriends.tools.dialogUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.bean.AppInfo;
import com.galsaza.jokefriends.bean.StoreShowBean;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ScoreDialog extends AlertDialog.Builder {

    /**
     * Compared by reference in `getInstance` to decide whether the cached builder can be reused,
     * and used by `launchAppDetail` and `isShow` to start the store activity and save the flag.
     */
    private Context context;
    private static ScoreDialog scoreDialog;
    /**
     * Cleared and refilled by every `getFilterInstallMarkets` call with name, icon, package and
     * version details of each matched store, in the same order as the returned package list.
     */
    private List<AppInfo> appInfos = new ArrayList<AppInfo>();

    public ScoreDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initUrl();
    }

    /**
     * Lazy double-checked creation: the builder is made again whenever a call passes a different
     * context, and calls with the same context return the same builder.
     */
    public static ScoreDialog getInstance(Context context) {
        // `!=` compares object identity, so two different Context objects for the same screen
        // still cause a new builder.
        if (scoreDialog == null || scoreDialog.context != context) {
            synchronized (ScoreDialog.class) {
                // Checked again under the lock so that two threads that both passed the first
                // check build only one instance.
                if (scoreDialog == null || scoreDialog.context != context)
                    scoreDialog = new ScoreDialog(context);
            }
        }
        return scoreDialog;
    }

    /**
     * Returns a new `ArrayList` on each call, in priority order, so callers may cast it to
     * `ArrayList` and change it freely; list order decides which installed store is opened.
     */
    private List<String> initUrl() {
        List<String> appstoreList = new ArrayList<>();
        appstoreList.add("com.tencent.android.qqdownloader");// 应用宝
        appstoreList.add("com.qihoo.appstore");//360手机助手
        appstoreList.add("com.baidu.appsearch");//百度手机助手
        appstoreList.add("com.xiaomi.market");//小米应用商店
        appstoreList.add("com.huawei.appmarket");//华为应用商店
        appstoreList.add("com.wandoujia.phoenix2");//豌豆荚
        appstoreList.add("com.dragon.android.pandaspace");//PandaSpace
        appstoreList.add("com.tencent.qqpimsecure");//腾讯手机管家
        appstoreList.add("com.oppo.market");//OPPO应用商店
        appstoreList.add("com.meizu.mstore");//魅族应用商店
        appstoreList.add("cn.ninegame.gamemanager");//九游
        appstoreList.add("com.bbk.appstore");//VIVO应用商店
        appstoreList.add("com.tencent.android.qqdownloader");
        appstoreList.add("com.tencent.android.qqdownloader");
        return appstoreList;
    }


    public void isShow() {
        // Message and buttons are set again on every call; the builder keeps only the latest
        // listener for each button.
        scoreDialog.setMessage("滴，滴滴～用的如何？给我们的程序小哥哥点个赞吧！");
        scoreDialog.setPositiveButton("好评鼓励", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                // The cast to `ArrayList` holds because `initUrl` always builds an `ArrayList`;
                // the result keeps the candidate list order, so `get(0)` is the highest-priority
                // installed store.
                List<String> appList = getFilterInstallMarkets(getContext(), (ArrayList<String>) initUrl());
                // An empty result means none of the listed stores is installed, so a toast is
                // shown instead of an intent.
                if (appList != null && appList.size() > 0)
                    launchAppDetail(getContext().getPackageName(), appList.get(0));
                else
                    ToastUtils.showShort("您没有安装应用市场无法打分哦，快去安装吧...");
            }
        }).setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
               SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
               dialogInterface.dismiss();
            }
        });
        StoreShowBean storeShowBean = SharedPreferenceUtils.getStore(getContext());

        // Shows the prompt when nothing has been stored yet or the stored flag still allows it;
        // for example on first launch the bean is null, the prompt appears, and a bean with
        // show=false is saved, so later calls do nothing until something sets the flag back to
        // true.
        if (storeShowBean==null || storeShowBean!=null && storeShowBean.isStoreShow()){
            // `show()` on a builder creates and displays a fresh `AlertDialog` each time.
            scoreDialog.show();
            if(storeShowBean==null){
                storeShowBean=new StoreShowBean();
            }

            // The flag is saved only after showing, so one display uses up the permission; the
            // request flag is also set to true.
            storeShowBean.setStoreShow(false);
            storeShowBean.setStoreReq(true);
            SharedPreferenceUtils.setStore(context,storeShowBean);
        }

    }


    /**
     * 获取手机上
     * 已安装的应用市场
     */
    public ArrayList<String> getFilterInstallMarkets(Context ctx, ArrayList<String> pkgs) {
        // Cleared before the argument checks, so even a call that returns early leaves `appInfos`
        // empty.
        appInfos.clear();
        ArrayList<String> appList = new ArrayList<String>();
        // Null or empty input gives an empty list, never null.
        if (null == ctx || null == pkgs || pkgs.size() == 0) {
            return appList;
        }
        // Flag 0 asks the package manager for basic package data only, which is enough for name,
        // label, icon and version.
        List<PackageInfo> installedPkgs = ctx.getPackageManager()
                .getInstalledPackages(0);
        int li = installedPkgs.size();
        int lj = pkgs.size();
        // The outer loop walks the candidates in order and the inner loop searches installed
        // packages, so the output follows candidate order; with candidates [A, B, A] and only A
        // installed the result is [A, A].
        for (int j = 0; j < lj; j++) {

            for (int i = 0; i < li; i++) {

                String installPkg = "";
                String checkPkg = pkgs.get(j);
                PackageInfo packageInfo = installedPkgs.get(i);
                try {
                    installPkg = packageInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Entries without a package name are skipped, so they can never match a candidate.
                if (!TextUtils.isEmpty(installPkg)) {
                    if (installPkg.equals(checkPkg)) {
                        AppInfo appInfo = new AppInfo();
                        // 名称
                        appInfo.setAppName(packageInfo.applicationInfo.loadLabel(
                                ctx.getPackageManager()).toString());
                        // 图标
                        appInfo.setAppIcon(packageInfo.applicationInfo
                                .loadIcon(ctx.getPackageManager()));
                        appInfo.setPackageName(packageInfo.packageName);
                        appInfo.setVersionCode(packageInfo.versionCode);
                        appInfo.setVersionName(packageInfo.versionName);
                        appInfos.add(appInfo);
                        appList.add(installPkg);
                        // Stops scanning installed packages once this candidate is found and moves
                        // to the next candidate.
                        break;
                    }
                }
            }
        }
        return appList;
    }


    /**
     * 启动某个应用市场的app详情
     *
     * @param appPkg    被评分app的包名
     * @param marketPkg 应用市场的包名
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {

            // Without a target package there is nothing to rate, so it returns without any
            // message.
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            // `FLAG_ACTIVITY_NEW_TASK` lets `startActivity` work when the held context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
