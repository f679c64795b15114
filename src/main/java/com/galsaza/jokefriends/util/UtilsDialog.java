package com.galsaza.jokefriends.util;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Progress HUD helpers.
 */
public class UtilsDialog {

    /**
     * Creates a progress HUD with the label without showing it.
     */
    public static KProgressHUD creatProgressDialog(Context context, String msg) {
        return KProgressHUD.create(context).setLabel(msg);
    }

    /**
     * Creates and shows a progress HUD with the label.
     */
    public static KProgressHUD showProgressDialog(Context context, String msg) {
        return creatProgressDialog(context, msg).show();
    }

    public static void dismissDialog(KProgressHUD hud) {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
