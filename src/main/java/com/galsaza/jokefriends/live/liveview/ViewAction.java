/*
 * Contract for a control that can be shown, hidden with a HideType, switched between screen modes,
 * and reset.
 */
package com.galsaza.jokefriends.live.liveview;

public interface ViewAction {
    enum HideType {
        Normal,
        End
    }

    /**
     * 显示控件
     */
    void show();

    /**
     * 隐藏控件
     */
    void hide(HideType hideType);

    /**
     * 设置全屏模式状态
     */
    void setScreenModeStatus(AliyunScreenMode screenMode);

    void reset();
}
