package com.galsaza.jokefriends.net;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Request parameters in the order they were added. NetUtil appends them to the URL of a GET and
 * sends them as a form body in a POST.
 */
public class RequestParams {

    private static final String TAG = "RequestParams";

    private final List<String> names = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    /** When set, build() writes the parameters to the log under logTag. */
    private final boolean showLog;
    private final String logTag;

    public RequestParams() {
        this(false);
    }

    public RequestParams(boolean showLog) {
        this.showLog = showLog;
        this.logTag = TAG;
    }

    public RequestParams(String logTag) {
        this.showLog = true;
        this.logTag = TextUtils.isEmpty(logTag) ? TAG : TAG + "-" + logTag;
    }

    /**
     * Adds one parameter; numbers and other values are sent as their text, a null value as "".
     */
    public RequestParams add(String name, Object value) {
        names.add(name);
        values.add(value == null ? "" : String.valueOf(value));
        return this;
    }

    /**
     * Ends a chain of add calls. Parameters may still be added afterwards; getFormBody always
     * holds all of them.
     */
    public RequestParams build() {
        if (showLog) {
            Log.i(logTag, toString());
        }
        return this;
    }

    /**
     * Every parameter added so far, as a form body.
     */
    public FormBody getFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < names.size(); i++) {
            builder.add(names.get(i), values.get(i));
        }
        return builder.build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(names.get(i)).append('=').append(values.get(i));
        }
        return sb.toString();
    }
}
