/*
 * Holds one installed app's label, icon, package name and version details, each filled in through
 * its own setter.
 */
package com.galsaza.jokefriends.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app as read from the PackageManager.
 */
public class AppInfo {

    private String appName;
    private Drawable appIcon;
    private String packageName;
    /**
     * versionCode is the integer build number Android uses to order releases, and versionName is
     * the string shown to users.
     */
    private int versionCode;
    private String versionName;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
