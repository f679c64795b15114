package com.tencent.qcloud.uikit.event;

/**
 * Carries no data; posting an instance is itself the signal.
 */
public class ShowNoReplyTipsEvent {

    public ShowNoReplyTipsEvent(){
    }
}
