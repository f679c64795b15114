/*
 * One no-argument callback to signal a refresh to its listener.
 */
package com.galsaza.jokefriends.fragment.main;

public interface OnRefreshCallBack {

    public void callback();
}
