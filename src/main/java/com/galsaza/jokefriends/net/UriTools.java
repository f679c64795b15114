package com.galsaza.jokefriends.net;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the parts of an in-app link such as duanyou://signtask?taskId=2. Missing parts and empty
 * links give "" so callers can compare the result directly.
 */
public class UriTools {

    private static final UriTools instance = new UriTools();

    private UriTools() {
    }

    public static UriTools getInstance() {
        return instance;
    }

    public String getScheme(String url) {
        Uri uri = parse(url);
        return uri == null ? "" : orEmpty(uri.getScheme());
    }

    public String getAuthority(String url) {
        Uri uri = parse(url);
        return uri == null ? "" : orEmpty(uri.getAuthority());
    }

    /**
     * The task id of a signtask link.
     */
    public String getQueryParameter(String url) {
        return getQueryParam(url, "taskId");
    }

    public String getQueryParam(String url, String key) {
        Uri uri = parse(url);
        if (uri == null || uri.isOpaque()) {
            return "";
        }
        return orEmpty(uri.getQueryParameter(key));
    }

    private static Uri parse(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
