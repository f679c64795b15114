package com.tencent.qcloud.uikit.event;

/**
 * Carries one boolean flag, show, as its only payload.
 */
public class ShowStrangerTipsEvent {

    public boolean show;

    public ShowStrangerTipsEvent(boolean show) {
        this.show = show;
    }
}
