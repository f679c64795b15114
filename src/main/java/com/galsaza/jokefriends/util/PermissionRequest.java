/*
 * Wraps one AndPermission request. request passes the permission names and a fixed request code to
 * the library. The library's listener then forwards success or failure to the PermissionCallback
 * given at construction. A null callback means results are dropped.
 */
package com.galsaza.jokefriends.util;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * Asks for runtime permissions (through AndPermission) and reports the result once: all granted
 * goes to onSuccessful, any denied to onFailure.
 */
public class PermissionRequest {

    /**
     * Every request made through this class uses the same code, and the listener ignores the code
     * it gets back.
     */
    private static final int REQUEST_CODE = 0x1100;

    public interface PermissionCallback {
        void onSuccessful(List<String> grantedPermissions);

        void onFailure(List<String> deniedPermissions);
    }

    private final Context context;
    private final PermissionCallback callback;

    public PermissionRequest(Context context, PermissionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Each call starts a new request with the stored context and callback. The lists reported by
     * the library are passed on unchanged, and this class makes no check of its own.
     */
    public void request(String[] permissions) {
        AndPermission.with(context)
                .requestCode(REQUEST_CODE)
                .permission(permissions)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (callback != null) {
                            callback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        if (callback != null) {
                            callback.onFailure(deniedPermissions);
                        }
                    }
                })
                .start();
    }
}
