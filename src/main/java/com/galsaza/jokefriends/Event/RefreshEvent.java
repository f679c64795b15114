/*
 * Wraps one OnRefreshCallBack, passed in the constructor or later through the setter, and returns
 * it unchanged from the getter.
 */
package com.galsaza.jokefriends.Event;

import com.galsaza.jokefriends.fragment.main.OnRefreshCallBack;

public class RefreshEvent {
    private OnRefreshCallBack refreshCallBack;

    public RefreshEvent() {
    }
    public RefreshEvent(OnRefreshCallBack refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }

    public OnRefreshCallBack getRefreshCallBack() {
        return refreshCallBack;
    }

    public void setRefreshCallBack(OnRefreshCallBack refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }
}
