/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one C2C chat, oldest first. Changes are made on the main thread (posted there when
 * called from another one) and reported to the attached listener (the chat list's adapter).
 */
public class C2CChatProvider {
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    private final String peer;
    private final List<MessageInfo> dataSource = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnDataChangedListener listener;
    private volatile boolean open;

    public C2CChatProvider(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public List<MessageInfo> getDataSource() {
        return dataSource;
    }

    /** True while a chat panel shows this chat (its new messages are read at once). */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public void addMessageInfo(final MessageInfo info) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dataSource.add(info);
                notifyChanged();
            }
        });
    }

    /** Puts older messages (oldest first) in front of the ones already held. */
    public void addOlderMessageInfos(final List<MessageInfo> infos) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dataSource.addAll(0, infos);
                notifyChanged();
            }
        });
    }

    /** Reports a change of a held message (e.g. its send status). */
    public void updateMessageInfo(MessageInfo info) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                notifyChanged();
            }
        });
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
