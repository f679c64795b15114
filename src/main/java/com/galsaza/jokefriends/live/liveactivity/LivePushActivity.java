/*
 * Runs the anchor's push screen: a full-screen camera preview, a status label and two buttons,
 * driving an AlivcLivePusher through its life. onCreate needs a push url in the intent; with none
 * it opens LiveLoadingActivity and finishes before building anything. Otherwise it starts preview
 * and push, and startLive fetches liveId, groupId and fansGroupNum, which the PK button and
 * startPkCall read later. startPkCall stops the push and opens AliRtcChatActivity for a result; a
 * result of 101 restarts the push on the url it returns. onDestroy stops and releases the pusher
 * and nulls it, and late network callbacks check for that null.
 */
package com.galsaza.jokefriends.live.liveactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.aliyun.common.utils.ToastUtil;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.Urls;
import com.galsaza.jokefriends.live.liveview.PkView;
import com.galsaza.jokefriends.live.rtc.activity.AliRtcChatActivity;
import com.galsaza.jokefriends.live.rtc.bean.RTCAuthInfo;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主播推流页。没有推流地址时先去开播准备页 LiveLoadingActivity（选封面、标题、取推流地址），它再带着地址回到这里。
 * 有地址时：预览并推流，startLive 取回直播间（liveId、群、粉丝团人数），“PK”打开 PkView，“结束”调用 closeLive 后关闭。
 * PK 匹配上后 startPkCall 登录连麦频道并打开连麦页，连麦页结束 PK 时回 101 和新的推流地址，这里用它重新推流。推流失败会提示。
 */
public class LivePushActivity extends AppCompatActivity {
    /**
     * Intent extra keys written by startActivity and read back by onCreate.
     */
    private static final String EXTRA_CONFIG = "pushconfig";
    private static final String EXTRA_URL = "url";
    /**
     * Request code for the PK call screen. onActivityResult also expects result code 101, but
     * checks it separately.
     */
    private static final int REQUEST_PK_CALL = 101;

    private AlivcLivePusher pusher;
    private String url;
    private TextView status;
    /**
     * Empty until startLive answers. A PK opened before that passes the empty string, while
     * groupId and fansGroupNum are still null.
     */
    private String liveId = "";
    private String groupId;
    private String fansGroupNum;

    /**
     * Only the config and the push url are used; the other settings (async, audio/video only,
     * orientation, camera, flash, auth, mixing) are accepted for the caller's sake.
     */
    public static void startActivity(Activity activity, AlivcLivePushConfig config, String url, boolean async,
                                     boolean audioOnly, boolean videoOnly, AlivcPreviewOrientationEnum orientation,
                                     int cameraId, boolean isFlash, String authTime, String privacyKey,
                                     boolean mixExtern, boolean mixMain) {
        Intent intent = new Intent(activity, LivePushActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_URL);
        // With no url nothing is built and no pusher is created, so onDestroy finds pusher null
        // and skips the teardown.
        if (TextUtils.isEmpty(url)) {
            startActivity(new Intent(this, LiveLoadingActivity.class));
            finish();
            return;
        }
        // requestWindowFeature must run before setContentView, or the framework throws. The flags
        // hide the status bar and keep the screen on while broadcasting.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 12 dp in pixels, used for the label and, doubled horizontally, for the buttons. At
        // density 2.0 it is 24 px, so buttons get 48 px side padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        status = new TextView(this);
        status.setTextColor(Color.WHITE);
        status.setPadding(pad, pad, pad, pad);
        status.setText("正在直播");
        root.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addButton(bar, "PK", pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads liveId at click time, so it passes whatever startLive has stored by then.
                PkView.newInstance(liveId, UserInfo.getNickName(), UserInfo.getDyId()).show(getSupportFragmentManager(), "PkView");
            }
        });
        addButton(bar, "结束", pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLive();
            }
        });
        setContentView(root);

        // A missing config extra falls back to a default AlivcLivePushConfig instead of passing
        // null to init.
        AlivcLivePushConfig config = (AlivcLivePushConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        pusher = new AlivcLivePusher();
        pusher.init(getApplicationContext(), config == null ? new AlivcLivePushConfig() : config);
        // An SDK error puts its code in the status label and also shows a toast; the push is not
        // restarted here.
        pusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {
            @Override
            public void onSDKError(AlivcLivePusher p, int errorCode, String message) {
                status.setText("推流失败(" + errorCode + ")");
                ToastUtil.showToast(LivePushActivity.this, "推流失败,请稍后再试");
            }
        });
        // Preview starts on the SurfaceView before the push to url begins; startLive then runs
        // while the push is already going.
        pusher.startPreview(preview);
        pusher.startPush(url);
        startLive();
    }

    /**
     * Registers the live session on the server. optString turns keys missing from data into empty
     * strings, and a reply without data leaves the three fields untouched.
     */
    private void startLive() {
        OkGo.post(Urls.startLive)
                .headers(NetUtil.okgoheader())
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject data = new JSONObject(s).optJSONObject("data");
                            if (data != null) {
                                liveId = data.optString("liveId");
                                groupId = data.optString("groupChatId");
                                fansGroupNum = data.optString("fansGroupNum");
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /** Called by PkLoadingView once the PK is matched with the other anchor on the given channel. */
    public void startPkCall(final String pkAnchorId, final String channel) {
        // Logs in to the RTC channel with the user id and channel. The reply must parse into
        // RTCAuthInfo with non-null data before the call screen opens.
        OkGo.post(Urls.rtclogin)
                .headers(NetUtil.okgoheader())
                .params("userId", UserInfo.getDyId())
                .params("channel", channel)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pusher == null) {
                            return; // the push screen closed meanwhile
                        }
                        // An empty body gives a null auth, which the check below treats as a
                        // failed call with a toast.
                        RTCAuthInfo auth = GsonUtil.getInstance().fromJson(s, RTCAuthInfo.class);
                        if (auth == null || auth.data == null) {
                            ToastUtil.showToast(LivePushActivity.this, "连麦失败,请稍后再试");
                            return;
                        }
                        // Everything the call screen receives: the user's name, the opponent's id,
                        // the channel, the room data from startLive, both audio switches on, and
                        // the auth info.
                        Bundle extras = new Bundle();
                        extras.putString("username", UserInfo.getNickName());
                        extras.putString("pkAnchorid", pkAnchorId);
                        extras.putString("channel", channel);
                        extras.putString("groupId", groupId);
                        extras.putString("LiveId", liveId);
                        extras.putString("fansGroupNum", fansGroupNum);
                        extras.putBoolean("audioCapture", true);
                        extras.putBoolean("audioPlay", true);
                        extras.putSerializable("rtcAuthInfo", auth);
                        // The push is stopped before the call screen opens, and after this it
                        // resumes only through onActivityResult with a new url.
                        pusher.stopPush();
                        startActivityForResult(new Intent(LivePushActivity.this, AliRtcChatActivity.class).putExtras(extras), REQUEST_PK_CALL);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold: this request, result code 101 and a returned intent. Any
        // other ending, such as a back press, leaves the push stopped.
        if (requestCode == REQUEST_PK_CALL && resultCode == 101 && data != null) {
            // The url field is replaced so it tracks the stream now being pushed.
            url = data.getStringExtra("pushurl");
            pusher.startPush(url);
        }
    }

    /**
     * Adds a white text button to the bottom bar. Horizontal padding is twice the vertical, e.g.
     * 48 px by 24 px at pad 24.
     */
    private void addButton(LinearLayout bar, String text, int pad, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setOnClickListener(listener);
        bar.addView(button);
    }

    /**
     * Sends the close request without waiting and finishes at once. The empty callback discards
     * the reply, and onDestroy then tears down the pusher.
     */
    private void closeLive() {
        OkGo.post(Urls.closeLive)
                .headers(NetUtil.okgoheader())
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }
                });
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early or after an earlier teardown; nulling it here is what
        // the PK login callback checks.
        if (pusher != null) {
            pusher.stopPush();
            pusher.stopPreview();
            pusher.destroy();
            pusher = null;
        }
        super.onDestroy();
    }
}
