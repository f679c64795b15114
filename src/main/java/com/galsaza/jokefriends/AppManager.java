/*
 * Keeps one process-wide stack of activities behind a single eagerly created instance. Activities
 * are pushed in the order they are added, so the top is the last one added. Finishing removes an
 * activity from the stack before asking it to finish. Separately, it reads an APK archive's
 * package name and returns null when the application, the path or the parsed info is missing.
 */
package com.galsaza.jokefriends;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Stack;

/**
 * 应用内 Activity 栈管理：BaseActivity 在 onCreate 时加入，onDestroy 时移除。
 */
public class AppManager {

    /**
     * Static, so entries outlive any single activity and stay until finishActivity removes them.
     */
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    /**
     * Returns the live stack rather than a copy, so changes a caller makes affect the manager.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 添加 Activity 到栈顶；已在栈中的不重复添加
     */
    public void addActivity(Activity activity) {
        // Null is ignored and an activity already present is not pushed twice, so the single
        // remove in finishActivity is enough to drop it.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 结束当前（栈顶）Activity
     */
    public void finishActivity() {
        // Without this guard, lastElement would throw on an empty stack.
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    /**
     * 从栈中移除并结束指定的 Activity（已在结束或已销毁的只移除，例如从 onDestroy 调用时）
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Removal comes first; for an activity already finishing or destroyed (as when called
            // from onDestroy), finish is not called again.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * 读取 apk 文件的包名，无法解析时返回 null
     */
    public static String getAppPackageName(String apkPath) {
        MyApplication app = MyApplication.getInstance();
        if (app == null || apkPath == null) {
            return null;
        }
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        return info != null ? info.packageName : null;
    }
}
