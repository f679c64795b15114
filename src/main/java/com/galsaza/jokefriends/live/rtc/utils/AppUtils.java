/*
 * Reports whether a service whose class name exactly matches the given name is among the running
 * services returned by ActivityManager, asking for at most 100 of them.
 */
package com.galsaza.jokefriends.live.rtc.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class AppUtils {
    private static final int VALUE = 100;

    public AppUtils() {
    }

    /**
     * 查看服务是否运行
     *
     * @param context
     * 上下文
     * @param className
     * 类名称
     * @return true 正在运行 false 未运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        // A null or empty name returns false without querying the system.
        if (!TextUtils.isEmpty(className)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List serviceList = activityManager.getRunningServices(VALUE); // 得到当前运行的服务（100以内）
            if (serviceList.size() <= 0) {
                return false;
            }
            Iterator ite = serviceList.iterator();// 使用迭代器遍历
            while (ite.hasNext()) {
                ActivityManager.RunningServiceInfo serviceInfo = (ActivityManager.RunningServiceInfo) ite.next();
                // The match is on the full class name, and the first hit returns true at once. A
                // service beyond the first 100 reported is never seen.
                if (serviceInfo.service.getClassName().equals(className)) {
                    isRunning = true;
                    return isRunning;
                }
            }
        }
        return isRunning;
    }


}
