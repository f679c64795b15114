/*
 * Carries a single OnRefreshCallBack for whoever receives the event; the no-argument constructor
 * leaves it null until setRefreshCallBack supplies one.
 */
package com.galsaza.jokefriends.Event;

import com.galsaza.jokefriends.fragment.main.OnRefreshCallBack;

public class RefreshDyShowEvent {
    private OnRefreshCallBack refreshCallBack;

    public RefreshDyShowEvent() {
    }
    public RefreshDyShowEvent(OnRefreshCallBack refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }

    public OnRefreshCallBack getRefreshCallBack() {
        return refreshCallBack;
    }

    public void setRefreshCallBack(OnRefreshCallBack refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }
}
