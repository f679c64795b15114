package com.galsaza.jokefriends;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void backend() throws Exception {
        BackendServer.shared();
    }

    @Test
    public void explore() throws Exception {
        TestUser.signIn();
        try {
            TIMGroupManager.getInstance().applyJoinGroup("g1", "r", new TIMCallBack() {
                public void onError(int c, String d) { System.out.println("JOIN ERR " + c + " " + d); }
                public void onSuccess() { System.out.println("JOIN OK"); }
            });
        } catch (Throwable t) { System.out.println("JOIN THROW " + t); }
        try {
            TIMMessage m = new TIMMessage();
            TIMTextElem e = new TIMTextElem(); e.setText("hi");
            System.out.println("add " + m.addElement(e));
            TIMManager.getInstance().getConversation(TIMConversationType.Group, "g1").sendMessage(m, new TIMValueCallBack<TIMMessage>() {
                public void onError(int c, String d) { System.out.println("SEND ERR " + c + " " + d); }
                public void onSuccess(TIMMessage x) { System.out.println("SEND OK"); }
            });
        } catch (Throwable t) { System.out.println("SEND THROW " + t); t.printStackTrace(System.out); }
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
    }
}
