/*
 * Plain holder for one remote user in the call list: id, name and two video surfaces as public
 * fields.
 */
package com.galsaza.jokefriends.live.rtc.bean;

import org.webrtc.sdk.SophonSurfaceView;

/**
 * 连麦列表中的一位远端用户及其摄像头/屏幕共享画面。
 */
public class ChartUserBean {
    public String mUserId;
    public String mUserName;
    public SophonSurfaceView mCameraSurface;
    public SophonSurfaceView mScreenSurface;
}
