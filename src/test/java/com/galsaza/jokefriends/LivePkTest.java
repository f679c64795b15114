package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galsaza.jokefriends.live.liveactivity.AudienceOnevsoneActivity;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.rtc.activity.AliRtcChatActivity;
import com.galsaza.jokefriends.live.rtc.bean.RTCAuthInfo;
import com.galsaza.jokefriends.live.rtc.service.ForegroundService;
import com.monke.mprogressbar.MHorProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.LiveRoutes;

@RunWith(RobolectricTestRunner.class)
public class LivePkTest {

    private LiveRoutes.Live live;

    @Before
    public void backend() throws Exception {
        live = LiveRoutes.of(BackendServer.shared());
    }

    @Test
    public void aViewerEntersAPkFromTheListAndSeesBothAnchorsAndTheScore() throws Exception {
        TestUser anchor = TestUser.signIn();
        LiveRoutes.Room mine = live.open(anchor.id, anchor.nickName, "PK 场");
        LiveRoutes.Room other = live.roomOf("20005");
        assertEquals("0", startPk(anchor, other.anchorId));
        TestUser.signIn();

        // a room in a PK opens from the live list on the PK screen, playing the PK stream
        Intent pk = LiveTest.enterFromList(mine);
        assertEquals(AudienceOnevsoneActivity.class.getName(), pk.getComponent().getClassName());
        assertEquals("0", pk.getStringExtra("type"));
        assertEquals(mine.playStreamUrl, ((OnlineLiveListBean.DataBean) pk.getSerializableExtra("bean")).getPkPlayStreamUrl());
        ActivityController<AudienceOnevsoneActivity> controller = Robolectric.buildActivity(AudienceOnevsoneActivity.class, pk).setup();
        AudienceOnevsoneActivity screen = controller.get();
        await(() -> text(screen, R.id.dfzb_name).equals(other.nickName));
        assertEquals(anchor.nickName, text(screen, R.id.zb_name));
        await(() -> text(screen, R.id.pkdjs).matches("0[45]:\\d\\d"));

        // gifts in either room since the PK began make the score and the bar
        live.setDiamonds("pk-fan", 100);
        assertEquals("0", live.gift("pk-fan", other.liveId, "3", 1));
        assertEquals("0", live.gift("pk-fan", mine.liveId, "4", 1));
        MHorProgressBar bar = screen.findViewById(R.id.progressbtn);
        await(() -> text(screen, R.id.onenum).equals("10") && text(screen, R.id.twonum).equals("5"));
        assertEquals(10, bar.getProgress());
        assertEquals(15, bar.getMax());
        controller.pause().stop().destroy();
        post("/dy-live/v1/anchorEndPk", anchor, "currentAnchorId", anchor.id);
    }

    @Test
    public void theAnchorsCallOpensFromItsNotificationAndEndingItGivesBackThePushUrl() throws Exception {
        TestUser anchor = TestUser.signIn();
        LiveRoutes.Room mine = live.open(anchor.id, anchor.nickName, "连麦场");
        LiveRoutes.Room other = live.roomOf("20006");
        assertEquals("0", startPk(anchor, other.anchorId));
        RTCAuthInfo auth = new RTCAuthInfo();
        auth.data = new RTCAuthInfo.RTCAuthInfo_Data();
        auth.data.userid = anchor.id;
        Bundle call = new Bundle();
        call.putString("username", anchor.nickName);
        call.putString("channel", "pk" + mine.liveId);
        call.putString("pkAnchorid", other.anchorId);
        call.putString("groupId", mine.groupChatId);
        call.putString("LiveId", mine.liveId);
        call.putString("fansGroupNum", "0人");
        call.putSerializable("rtcAuthInfo", auth);

        // the call's ongoing notification is how the code opens the call screen
        ForegroundService service = Robolectric.buildService(ForegroundService.class, new Intent().putExtras(call))
                .create().startCommand(0, 1).get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        Intent open = shadowOf(ongoing.contentIntent).getSavedIntent();
        assertEquals(AliRtcChatActivity.class.getName(), open.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        AliRtcChatActivity screen = Robolectric.buildActivity(AliRtcChatActivity.class, open).setup().get();
        await(() -> text(screen, R.id.dfzb_name).equals(other.nickName));
        assertEquals(anchor.nickName, text(screen, R.id.zb_name));

        // hanging up ends the PK on the backend and hands the anchor's push url back
        screen.findViewById(R.id.tv_finish).performClick();
        await(screen::isFinishing);
        assertEquals(101, shadowOf(screen).getResultCode());
        assertEquals("rtmp://127.0.0.1/live/" + anchor.id, shadowOf(screen).getResultIntent().getStringExtra("pushurl"));
        assertTrue(post("/dy-live/v1/getPkInfo", anchor, "anchorId", anchor.id).contains("没有进行中的PK"));
    }

    /** The friend PK request PkLoadingView sends. */
    private static String startPk(TestUser anchor, String pkAnchorId) throws Exception {
        return JSON.parseObject(post("/dy-live/v1/anchorStartPk", anchor, "currentAnchorId", anchor.id,
                "currentAnchorName", anchor.nickName, "currentLiveId", "", "pkType", "2", "pkAnchorId", pkAnchorId)).getString("errCode");
    }

    private static String post(String path, TestUser user, String... params) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(BackendServer.shared().url() + path).header("CP-TOKEN", user.backendUser().token)
                .post(form.build()).build()).execute()) {
            return answer.body().string();
        }
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
