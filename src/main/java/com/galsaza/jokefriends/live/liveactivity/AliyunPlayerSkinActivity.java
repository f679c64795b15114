/*
 * Plays one live stream full screen, with an interaction fragment layered above it. onCreate reads
 * the room bean from the Intent and builds a black FrameLayout holding the player view and an
 * overlay container. It adds LiveSecondFragment only on a fresh start, then registers with
 * EventBus and starts playback of the bean's stream URL. A GiftIMBean of type "6" stops the
 * network timer and hands the same bean and fans-group number to AudienceOnevsoneActivity before
 * finishing this one. onDestroy unregisters and releases the player.
 */
package com.galsaza.jokefriends.live.liveactivity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.aliyun.common.utils.ToastUtil;
import com.alivc.player.AliyunErrorCode;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.galsaza.jokefriends.live.livefragment.LiveSecondFragment;
import com.galsaza.jokefriends.live.livemoudle.GiftIMBean;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.livemoudle.PlayParameter;
import com.galsaza.jokefriends.live.liveutil.NetWorkUtils;
import com.galsaza.jokefriends.live.liveview.AliyunVodPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 观众看单人直播：全屏播放 dataBean.playStreamUrl，上面叠加直播间互动层 LiveSecondFragment。
 * Intent 参数："bean"（OnlineLiveListBean.DataBean）、"type"、"fansGroupNum"。
 * 直播间收到 PK 开始（群消息 type "6"）时转到 PK 观看页 AudienceOnevsoneActivity（type "1"）。
 */
public class AliyunPlayerSkinActivity extends AppCompatActivity {
    /**
     * Set in onCreate and nulled in onDestroy. It stays null if onCreate finishes early for a
     * missing bean.
     */
    private AliyunVodPlayerView playerView;
    private OnlineLiveListBean.DataBean dataBean;
    private String fansGroupNum;
    /**
     * Container id for the overlay fragment. It is saved across recreation so the restored
     * fragment finds the same container.
     */
    private int overlayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A missing bean finishes right away, before any view, fragment or EventBus registration
        // exists. onDestroy therefore finds playerView null and nothing registered.
        dataBean = (OnlineLiveListBean.DataBean) getIntent().getSerializableExtra("bean");
        fansGroupNum = getIntent().getStringExtra("fansGroupNum");
        if (dataBean == null) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        playerView = new AliyunVodPlayerView(this);
        root.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout overlay = new FrameLayout(this);
        // A saved id is reused after recreation. A new id is generated only on a fresh start or
        // when 0 was stored.
        overlayId = savedInstanceState == null ? 0 : savedInstanceState.getInt("overlayId", 0);
        if (overlayId == 0) {
            overlayId = View.generateViewId();
        }
        overlay.setId(overlayId);
        root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // On recreation the FragmentManager restores LiveSecondFragment into the container with
        // the same id, so it is not added again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(overlay.getId(), LiveSecondFragment.newInstance(dataBean))
                    .commit();
        }
        // The matching unregister in onDestroy is guarded by isRegistered because the early-finish
        // path never reaches this line.
        EventBus.getDefault().register(this);
        play(dataBean.getPlayStreamUrl());
    }

    private void play(String url) {
        playerView.setKeepScreenOn(true);
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(url);
        // The null check stops Uri.parse from receiving null. The scheme comparison is
        // case-sensitive, so only a lowercase "rtmp" prefix sets the empty title.
        if (url != null && "rtmp".equals(Uri.parse(url).getScheme())) {
            builder.setTitle("");
        }
        // Written to a static field shared with other player code, so the last played URL stays
        // visible after this activity is gone.
        PlayParameter.PLAY_PARAM_URL = url;
        playerView.setLocalSource(builder.build());
        playerView.setAutoPlay(true);
        // Only the invalid-input-file error shows the toast. Every other error code is ignored
        // here.
        playerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int errorEvent, String errorMsg) {
                if (errorCode == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
                    ToastUtil.showToast(AliyunPlayerSkinActivity.this, "主播休息去了~");
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so it can start an activity and finish directly. Messages of
     * any type other than "6" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveMessage(GiftIMBean bean) {
        if ("6".equals(bean.getType())) {
            NetWorkUtils.closeTimerTak();
            Intent in = new Intent(this, AudienceOnevsoneActivity.class);
            in.putExtra("bean", dataBean);
            // "1" is the type value this activity passes to the PK viewer. The bean and
            // fansGroupNum are forwarded unchanged.
            in.putExtra("type", "1");
            in.putExtra("fansGroupNum", fansGroupNum);
            startActivity(in);
            // Finishing after the start removes this room from the back stack, so back from the PK
            // screen does not return here.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the getInt("overlayId", 0) read in onCreate.
        outState.putInt("overlayId", overlayId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When playerView.onKeyDown returns false, this returns false without calling super, so
        // default handling such as finishing on back is skipped. A true result falls through to
        // super.
        if (playerView != null && !playerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Checked because onCreate can finish before registering when the bean is missing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (playerView != null) {
            // Releases the player before the reference is dropped. Later callbacks that test
            // playerView for null then skip it.
            playerView.onDestroy();
            playerView = null;
        }
        super.onDestroy();
    }
}
