package com.tencent.qcloud.uikit.event;

/**
 * Carries a single URL string in a public, mutable field.
 */
public class RequestWebViewEvent {

    public String url;

    public RequestWebViewEvent(String url) {
        this.url = url;
    }
}
