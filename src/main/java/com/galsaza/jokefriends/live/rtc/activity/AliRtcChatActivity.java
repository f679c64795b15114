/*
 * Runs an anchor's side of a two-anchor PK session: camera preview passes through a beauty
 * renderer, remote participants show in a horizontal strip, and chat, gift and system messages
 * arriving over EventBus feed a chat list and gift views. onCreate binds views, reads the launch
 * extras and asks the server for PK info, which also seeds the countdown. onResume creates the RTC
 * engine once both checked permissions are granted, then starts preview and joins the channel
 * once. Engine callbacks come from the SDK and are re-posted to the UI thread. A type "6" message
 * starts a one-second ticker feeding timeHandler, which ends the session through exitPk, the same
 * teardown onDestroy repeats.
 */
package com.galsaza.jokefriends.live.rtc.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.MyQuickAdapter;
import com.galsaza.jokefriends.live.livemoudle.AnchorEndPkBean;
import com.galsaza.jokefriends.live.livemoudle.EventBusUtilBean;
import com.galsaza.jokefriends.live.livemoudle.GetPkInfoBean;
import com.galsaza.jokefriends.live.livemoudle.GiftIMBean;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.livemoudle.live_chat_bean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.LiveShareUtil;
import com.galsaza.jokefriends.live.liveutil.LiveUtils;
import com.galsaza.jokefriends.live.liveutil.NetWorkUtils;
import com.galsaza.jokefriends.live.liveutil.SVGutil;
import com.galsaza.jokefriends.live.liveutil.ShowPersonalInformationView;
import com.galsaza.jokefriends.live.liveview.FansGroupView;
import com.galsaza.jokefriends.live.liveview.GiftReportView;
import com.galsaza.jokefriends.live.liveview.InputDialog;
import com.galsaza.jokefriends.live.liveview.NowGameView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageViewBean;
import com.galsaza.jokefriends.live.rtc.base.BaseActivity;
import com.galsaza.jokefriends.live.rtc.bean.ChartUserBean;
import com.galsaza.jokefriends.live.rtc.bean.RTCAuthInfo;
import com.galsaza.jokefriends.live.rtc.service.ForegroundService;
import com.galsaza.jokefriends.live.rtc.utils.AliRtcConstants;
import com.galsaza.jokefriends.live.rtc.utils.AppUtils;
import com.galsaza.jokefriends.live.rtc.utils.DensityUtils;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.Constants;
import com.galsaza.jokefriends.util.NotchScreenUtil;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.faceunity.beautycontrolview.BeautyControlView;
import com.faceunity.beautycontrolview.FURenderer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.monke.mprogressbar.MHorProgressBar;
import com.opensource.svgaplayer.SVGAImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.dync.giftlibrary.GiftControl;
import org.dync.giftlibrary.widget.CustormAnim;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;
import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;
import org.webrtc.sdk.SophonSurfaceView;

public class AliRtcChatActivity extends BaseActivity {
    /**
     * Log tag shared by engine callbacks, the child-attach listener and the texture observer.
     */
    private static final String TAG = AliRtcChatActivity.class.getName();
    /**
     * Launch extras; kept so the foreground-service intent can carry the same extras.
     */
    private Bundle mBundle;
    String mUsername;// 用户名
    String mChannel;// 频道
    private int mIds;
    private boolean mIsAudioCapture;
    private boolean mIsAudioPlay;
    private RecyclerView rl;
    /**
     * Backing list of the chat adapter; LiveUtils calls append to it and scroll rl, so it must
     * stay the same instance the adapter was built with.
     */
    private List<live_chat_bean> chatlist = new ArrayList<>();
    private MyQuickAdapter<live_chat_bean> adapter;
    private GiftControl giftControl;
    private LinearLayout bottom;
    private TextView twonum, onenum;
    private MHorProgressBar progressbtn;
    private String LiveId;
    private ImageView live_fx;
    private LinearLayout giftParent;
    /**
     * Gate for the countdown: the ticker thread loops and timeHandler acts only while it is true.
     * exitPk's success callback, onDestroy and the final tick clear it.
     */
    private boolean flag = true;
    private SVGAImageView svgimg;
    private BarrageView barrageview;
    private String groupId;
    /**
     * Parts of a gift message id split on the literal "=!=+"; a gift chat line is written only
     * when there are exactly three parts.
     */
    private String[] grftstr;
    private InputDialog alivcInputTextDialog;
    private LiveUtils liveUtils;
    private GiftReportView giftReportView;
    private RoundedImageView dfzb_tx, fans1, fans2, fans3, tx;
    private TextView zb_id, dfzb_name, zb_name, fansnum, fanst_num;
    private TextView pkdjs;
    private String fansGroupNum;
    /**
     * One list shared by barrageview and liveUtils, so entries added by LiveUtils show in the
     * barrage view without copying.
     */
    private List<BarrageViewBean> barrageViews;
    /**
     * Shared the same way between giftReportView and liveUtils.
     */
    private List<BarrageViewBean> giftreportList = new ArrayList<>();
    private ImageView one_jg, two_jg;
    /**
     * Channel credentials from the launch extras; joinChannel copies each field into the engine's
     * auth object.
     */
    RTCAuthInfo mRtcAuthInfo;
    String pkAnchorid;
    private SophonSurfaceView mLocalView;
    /**
     * Records whether the last permission check in initRTCEngineAndStartPreview passed.
     */
    private boolean mGrantPermission;
    /**
     * Null until onResume finds both permissions granted, and null again after exitPk or onDestroy
     * tears it down; most engine calls are guarded by a null check on it.
     */
    private AliRtcEngine mAliRtcEngine = null;
    private ChartUserAdapter mUserListAdapter;
    private BeautyControlView mBeautyControlView;
    private FURenderer mFURenderer;
    /**
     * Built on the first successful join and reused, so the stopService calls in exitPk and
     * onDestroy target the same service.
     */
    private Intent mForeServiceIntent;
    /**
     * Seconds left in the whole session, PK phase plus the trailing phase; set to PKTIME + CFTIME
     * by the first PK-info response and decremented once per tick.
     */
    int count;
    /**
     * Seconds shown in the pkdjs label: starts at PKTIME and is reset to CFTIME when count reaches
     * CFTIME.
     */
    int showCount;
    private Thread mCountThread;
    /**
     * Set once the join request is issued, so later resumes do not join again; stays false while
     * the engine is null so the next resume retries.
     */
    private boolean mJoined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is applied only when NotchScreenUtil reports no notch; notched screens keep
        // the status bar area.
        if (!NotchScreenUtil.checkNotchScreen(this))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.alirtc_activity_chat);

        // Binding wires the @OnClick handler onViewClicked; it must precede any click.
        ButterKnife.bind(this);
        // Registered early so talkWithHe and enterPkview receive messages posted while the screen
        // is being built.
        registerEventBus();
        rl = findViewById(R.id.rl);
        svgimg = findViewById(R.id.svgimg);
        SVGutil.loadsvganim("https://cdn.example/liveRoom/playResource/vs.svga", svgimg, this);
        onenum = findViewById(R.id.onenum);
        barrageview = findViewById(R.id.barrageview);
        progressbtn = findViewById(R.id.progressbtn);
        live_fx = findViewById(R.id.live_fx);
        twonum = findViewById(R.id.twonum);
        one_jg = findViewById(R.id.one_jg);
        two_jg = findViewById(R.id.two_jg);
        giftReportView = findViewById(R.id.reportview);
        dfzb_name = findViewById(R.id.dfzb_name);
        dfzb_tx = findViewById(R.id.dfzb_tx);
        tx = findViewById(R.id.tx);
        fans1 = findViewById(R.id.fans1);
        fans2 = findViewById(R.id.fans2);
        fans3 = findViewById(R.id.fans3);
        zb_name = findViewById(R.id.zb_name);
        fansnum = findViewById(R.id.fansnum);
        zb_id = findViewById(R.id.zb_id);
        pkdjs = findViewById(R.id.pkdjs);
        one_jg = findViewById(R.id.one_jg);
        two_jg = findViewById(R.id.two_jg);
        bottom = findViewById(R.id.bottom);
        fanst_num = findViewById(R.id.fanst_num);
        // Header shows the signed-in user's avatar, nickname and id, taken from UserInfo rather
        // than the extras.
        Glide.with(this).load(UserInfo.getHeadUrl()).into(tx);
        zb_name.setText(UserInfo.getNickName());
        zb_id.setText("ID:" + UserInfo.getDyId());
        // Must run after fanst_num and the fans views are bound, since it writes to them, and
        // before the gift-count request below, which needs LiveId.
        getIntentData();
        initView();
        initInpitdialog();
        // Must precede initGift: initGift hands barrageViews to liveUtils, and the list is created
        // here.
        initBaggageView();
        initGift();
        // Fetches current gift totals for this live into the two score labels and the progress
        // bar.
        NetWorkUtils.UpdateGiftNum(this, UserInfo.getDyId(), true, LiveId, onenum, twonum, progressbtn);
    }

    /**
     * Creates the barrage list and gives the same instance to the view.
     */
    private void initBaggageView() {
        barrageViews = new ArrayList<>();
        barrageview.setData(barrageViews);
    }

    /**
     * Builds the gift animation controller on ll_gift_parent and hands it, the barrage pieces and
     * the gift report list to one LiveUtils, whose initIM runs last, after every setter has been
     * called.
     */
    private void initGift() {
        giftParent = findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        // Hide mode is off; the custom animation class drives how gift items enter.
        giftControl.setGiftLayout(giftParent, 2).setHideMode(false).setCustormAnim(new CustormAnim());//2 为竖向礼物
        liveUtils = new LiveUtils();
        liveUtils.setGiftControl(giftControl);
        liveUtils.setGiftparentLayout(giftParent);
        liveUtils.setmBarrageViews(barrageViews);
        liveUtils.setbarrageView(barrageview);
        giftReportView.setData(giftreportList);
        liveUtils.setGiftReportList(giftreportList);
        liveUtils.setGiftReportView(giftReportView);
        // Called after all setters so LiveUtils already holds every view and list it may touch.
        liveUtils.initIM();
    }


    /**
     * Engine setup lives here rather than in onCreate so that returning after granting permissions
     * creates the engine on the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initRTCEngineAndStartPreview();
        if (mAliRtcEngine != null) {
            // Routes audio to the loudspeaker on every resume.
            mAliRtcEngine.enableSpeakerphone(true);
        }
        if (!mJoined) {
            joinChannel();
        }
        // The chat adapter is built on the first resume only; later resumes reuse it.
        if (adapter == null) {
            initRl();
        }
        // Resumes the beauty panel together with the activity.
        mBeautyControlView.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void talkWithHe(EventBusUtilBean bean) {
        if ("pkloadingview_dismiss".equals(bean.getDesc())
                || "nopk".equals(bean.getDesc()))
            return;

        alivcInputTextDialog.show();
        alivcInputTextDialog.setmEditText("@" + bean.getDesc());

    }

    /**
     * Sends typed text as a GiftIMBean of type "10": id holds the sender id, giftBigurl the
     * nickname, gifttype the text and giftSmallurl "1" or "0" for admin. The type "10" branch of
     * enterPkview reads these same fields back into a chat line.
     */
    private void initInpitdialog() {
        alivcInputTextDialog = new InputDialog(this, "");
        alivcInputTextDialog.setmOnTextSendListener(new InputDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                GiftIMBean bean = new GiftIMBean();
                bean.setType("10");
                bean.setId(UserInfo.getDyId());
                bean.setGiftBigurl(UserInfo.getNickName());
                bean.setGifttype(msg);
                if (UserInfo.Isadmin()) {
                    bean.setGiftSmallurl("1");
                } else {
                    bean.setGiftSmallurl("0");
                }
                // The bean is serialised to JSON and handed to LiveUtils.Sendmsg together with the
                // chat list and adapter, so the sent line also reaches this screen.
                String upJson = GsonUtil.getInstance().toJson(bean);
                LiveUtils.Sendmsg(AliRtcChatActivity.this, upJson, UserInfo.getNickName()
                        , chatlist, adapter, svgimg, "", "", rl);
            }
        });
    }


    /**
     * The isRegistered check prevents registering twice, which EventBus rejects with an exception.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called from onDestroy; the check makes a second call harmless.
     */
    public void unRegisterEventBus() {
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Dispatches incoming IM beans by type: "1" gift, "4" room notice whose subtype sits in
     * giftSmallurl, "6" start of the countdown, "10" chat text. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterPkview(GiftIMBean bean) {
        if ("1".equals(bean.getType())) {
            // Gifts with gifttype "1" also play the SVGA animation whose URL is in giftBigurl.
            if (bean.getGifttype().equals("1"))
                SVGutil.loadsvganim(bean.getGiftBigurl(), svgimg, this);
            // Example: id "a=!=+b=!=+c" splits into ["a", "b", "c"]; the first part becomes the
            // name and the other two fill the last two chat arguments.
            grftstr = bean.getId().split("=!=\\+");
            if (grftstr.length == 3) {
                LiveUtils.uploadChatlist(rl, bean.getGiftSmallurl(), grftstr[0], "送出了", bean.getGiftCount(), chatlist, adapter, grftstr[1], grftstr[2]);
            }
        } else if (bean.getType().equals("4")) {//进入系统房间通知

            if (bean.getGiftSmallurl().equals("1")) {//进入直播间
                LiveUtils.uploadChatlist(rl, "", bean.getId(), "进入了直播间", chatlist, adapter, bean.getId(), bean.getGifttype());
            } else if (bean.getGiftSmallurl().equals("2")) {//禁言
                LiveUtils.uploadChatlist(rl, "", bean.getId(), "被禁言", chatlist, adapter, bean.getId(), bean.getGifttype());
            } else if (bean.getGiftSmallurl().equals("3")) {//成为管理员
                // The last argument is the slot where the type "10" branch passes the admin flag;
                // here it is always "1", so the new admin's line shows the admin badge.
                LiveUtils.uploadChatlist(rl, "", bean.getId(), "成为了管理员", chatlist, adapter, bean.getId(), "1");
            }
        } else if (bean.getType().equals("6")) {
            // daoJiShi ignores repeats while its thread is alive, so duplicate "6" messages start
            // only one ticker.
            daoJiShi();
        } else if (bean.getType().equals("10")) {
            // Field mapping matches initInpitdialog: giftBigurl is the nickname, gifttype the
            // text, id the user id, giftSmallurl the admin flag.
            LiveUtils.uploadChatlist(rl, "", bean.getGiftBigurl(), bean.getGifttype(), chatlist, adapter, bean.getId(), bean.getGiftSmallurl());
        }

    }


    /**
     * Expects the launching intent to carry an extras Bundle with these keys; missing string keys
     * come back null. Ends with the first PK-info request.
     */
    private void getIntentData() {
        mBundle = getIntent().getExtras();
        mUsername = mBundle.getString("username");
        pkAnchorid = mBundle.getString("pkAnchorid");
        mChannel = mBundle.getString("channel");
        groupId = mBundle.getString("groupId");
        mIsAudioCapture = mBundle.getBoolean("audioCapture");
        mIsAudioPlay = mBundle.getBoolean("audioPlay");
        LiveId = mBundle.getString("LiveId");
        fansGroupNum = mBundle.getString("fansGroupNum");
        // Fans-group line shows the user's nickname and the count passed in the extras until
        // UpdateLiveRoom fills fresh values.
        fanst_num.setText(UserInfo.getNickName() + "的粉丝团:" + fansGroupNum);
        NetWorkUtils.UpdateLiveRoom(this, UserInfo.getDyId(), groupId, LiveId, fans1, fans2, fans3, fansnum, fanst_num, UserInfo.getNickName());
        mRtcAuthInfo = (RTCAuthInfo) mBundle.getSerializable("rtcAuthInfo");
        // First request: fills the opponent's name and avatar and seeds the countdown, without
        // judging a result.
        initZbxx(true, false);
    }

    /**
     * Builds the chat adapter over chatlist. Every branch in convert sets visibility and colour
     * both ways, because rows are recycled and would otherwise keep a previous entry's state.
     */
    private void initRl() {
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyQuickAdapter<live_chat_bean>(R.layout.live_chat_item, chatlist) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, live_chat_bean chat) {
                super.convert(baseViewHolder, chat);
                ImageView cguan = baseViewHolder.getView(R.id.cguan);
                TextView text = baseViewHolder.getView(R.id.text);
                // Example: name "abc" and text "hi" give "abc hi", with characters 0 to 2 coloured
                // by the span.
                SpannableString sp = new SpannableString(chat.getName() + " " + chat.getText());
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#89E8EE")), 0, chat.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setText(sp);
                if ("1".equals(chat.getIsadmin())) {
                    cguan.setVisibility(View.VISIBLE);
                } else {
                    cguan.setVisibility(View.GONE);
                }
                // A gift count renders as "x  " plus the number; chat and notice rows clear the
                // field.
                if (chat.getGiftNum() != null) {
                    baseViewHolder.setText(R.id.giftnum, "x  " + chat.getGiftNum());
                } else {
                    baseViewHolder.setText(R.id.giftnum, "");
                }
                ImageView img = baseViewHolder.getView(R.id.giftimg);
                View v = baseViewHolder.getView(R.id.v);
                // Gift rows, those with a non-empty image URL, show the image and divider and
                // switch the text to gold; all others use white text.
                if (chat.getGifturl() != null && chat.getGifturl().length() > 0) {
                    img.setVisibility(View.VISIBLE);
                    v.setVisibility(View.VISIBLE);
                    text.setTextColor(Color.parseColor("#FFC717"));
                    Glide.with(AliRtcChatActivity.this).load(chat.getGifturl()).into(img);
                } else {
                    text.setTextColor(Color.WHITE);
                    img.setVisibility(View.GONE);
                    v.setVisibility(View.GONE);
                }
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        // Tapping a line opens that user's profile card, telling it whether the
                        // entry is an admin.
                        if ("1".equals((chat).getIsadmin())) {
                            ShowPersonalInformationView.showview(AliRtcChatActivity.this, (chat).getUserId(), LiveId, UserInfo.getDyId(), true, groupId);
                        } else {
                            ShowPersonalInformationView.showview(AliRtcChatActivity.this, (chat).getUserId(), LiveId, UserInfo.getDyId(), false, groupId);
                        }
                    }
                });
            }
        };
        rl.setAdapter(adapter);
    }

    /**
     * Posts the anchor id, firstReq and LiveId for PK info. With IsPkfinist it sets the win, draw
     * or loss images for both sides; with firstReq it sets the opponent's name and avatar and
     * seeds count and showCount. Any parse error or missing field is swallowed.
     */
    private void initZbxx(boolean firstReq, boolean IsPkfinist) {
        PostRequest request = OkGo.post(NetUtil.host("http://live.example") + "/dy-live/v1/getPkInfo").headers(NetUtil.okgoheader())
                .params("anchorId", UserInfo.getDyId())
                .params("firstReq", firstReq)
                .params("liveId", LiveId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                try {
                    GetPkInfoBean bean = GsonUtil.getInstance().fromJson(body, GetPkInfoBean.class);
                    if (bean.getErrCode().equals("0")) {
                        if (IsPkfinist) {
                            // Our side's score is getCurrentAnchorNum and the opponent's
                            // getPkAnchornum; equal scores give both sides the draw image.
                            if (bean.getData().getPkInfo().getCurrentAnchorNum() > bean.getData().getPkInfo().getPkAnchornum()) {//我赢了
                                one_jg.setImageResource(R.mipmap.pksucc);
                                two_jg.setImageResource(R.mipmap.pkfail);
                            } else if (bean.getData().getPkInfo().getCurrentAnchorNum() == bean.getData().getPkInfo().getPkAnchornum()) {//平局
                                one_jg.setImageResource(R.mipmap.pkpj);
                                two_jg.setImageResource(R.mipmap.pkpj);
                            } else { //对方赢了
                                one_jg.setImageResource(R.mipmap.pkfail);
                                two_jg.setImageResource(R.mipmap.pksucc);
                            }
                        }
                        if (firstReq) {
                            dfzb_name.setText(bean.getData().getPkInfo().getPkAnchorInfo().getNickName());
                            Glide.with(AliRtcChatActivity.this).load(bean.getData().getPkInfo().getPkAnchorInfo().getHeadIconUrl()).into(dfzb_tx);
                            // With PKTIME 3 and CFTIME 2 as an example, count starts at 5 and
                            // showCount at 3; see timeHandler for how these fall.
                            count = Constants.PKTIME + Constants.CFTIME;
                            showCount = Constants.PKTIME;
                        }
                        // Sets the score bar's speed after every successful response.
                        progressbtn.setSpeed(10);
                    } else {
                        // A non-zero errCode shows the server's message and leaves the views and
                        // counters unchanged.
                        ToastUtil.showToast(AliRtcChatActivity.this, bean.getErrMsg());
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }


    /**
     * Binds the local preview surface and remote-user strip, wires mirror and info callbacks, and
     * builds the beauty renderer used later by the texture observer.
     */
    private void initView() {
        ImageView view1 = findViewById(R.id.tv_finish);
        mLocalView = findViewById(R.id.sf_local_view);
        View parentView = findViewById(R.id.chart_parent);
        // One device brand and model gets extra top padding; 20dp is converted to pixels for the
        // current density.
        if ("OPPO".equalsIgnoreCase(Build.BRAND) && "PBDM00".equalsIgnoreCase(Build.MODEL)) {
            // 该机型顶部留出 20dp
            int topMargin = DensityUtils.dip2px(this, 20f);
            parentView.setPadding(0,topMargin,0,0);
        }
        mUserListAdapter = new ChartUserAdapter();
        RecyclerView chartUserListView = findViewById(R.id.chart_content_userlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        chartUserListView.setLayoutManager(layoutManager);
        DefaultItemAnimator anim = new DefaultItemAnimator();
        anim.setSupportsChangeAnimations(false);//处理item刷新闪烁问题
        chartUserListView.setItemAnimator(anim);
        chartUserListView.setAdapter(mUserListAdapter);
        // The strip's adapter reports mirror toggles and info requests back to
        // mOnSubConfigChangeListener.
        mUserListAdapter.setOnSubConfigChangeListener(mOnSubConfigChangeListener);

        // The attach listener only logs strip items as they attach and detach.
        chartUserListView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Log.i(TAG, "onChildViewAttachedToWindow : " + view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Log.i(TAG, "onChildViewDetachedFromWindow : " + view);
            }
        });

        mBeautyControlView = findViewById(R.id.faceunity_control_view);
        // The renderer takes texture input type 1; the control view forwards beauty settings to
        // it, and registerTexturePreObserver later feeds it each preview texture.
        mFURenderer = new FURenderer.Builder(this).inputTextureType(1).build();
        mBeautyControlView.setOnFaceUnityControlListener(mFURenderer);
    }

    /**
     * Runs on every resume. It does not request permissions; with either permission missing it
     * only shows a toast, and no engine, preview or join happens.
     */
    private void initRTCEngineAndStartPreview() {
        // checkPermission 返回 true 表示未授权
        if (!checkPermission(Manifest.permission.CAMERA) && !checkPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
            mGrantPermission = true;

            // The engine is created once; listeners and the local canvas are attached before the
            // first preview so no early callback is missed.
            if (mAliRtcEngine == null) {
                // 开启自定义视频预处理，供美颜纹理回调使用
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.putOpt("user_specified_video_preprocess", "TRUE");
                } catch (JSONException e) {
                    Log.e(TAG, "initValues: ", e);
                }
                // Uses the application context so the engine holds no reference to this activity.
                mAliRtcEngine = AliRtcEngine.getInstance(getApplicationContext(), extraJson.toString());

                mAliRtcEngine.setRtcEngineEventListener(mEventListener);
                mAliRtcEngine.setRtcEngineNotify(mEngineNotify);
                initLocalView();
            }
            // Preview restarts on each resume while permissions are held.
            startPreview();
        } else {
            Toast.makeText(getApplicationContext(), "需要开启权限才可进行观看", Toast.LENGTH_SHORT).show();
            mGrantPermission = false;
        }
    }

    /**
     * Starts or stops audio capture and playback from the audioCapture and audioPlay extras, then
     * forces the loudspeaker; the engine must already exist.
     */
    private void openJoinChannelBeforeNeedParams() {
        if (mIsAudioCapture) {
            mAliRtcEngine.startAudioCapture();
        } else {
            mAliRtcEngine.stopAudioCapture();
        }
        if (mIsAudioPlay) {
            mAliRtcEngine.startAudioPlayer();
        } else {
            mAliRtcEngine.stopAudioPlayer();
        }
        mAliRtcEngine.enableSpeakerphone(true);
    }

    /**
     * Returns true when the permission is not granted; the result starts as denied and changes
     * only on an explicit grant.
     */
    private boolean checkPermission(String permission) {
        boolean denied = true;

        try {
            int result = ActivityCompat.checkSelfPermission(this, permission);
            if (result == PackageManager.PERMISSION_GRANTED) {
                denied = false;
            }
        } catch (RuntimeException e) {
            // 查询失败时按未授权处理
        }
        return denied;
    }

    /**
     * Starts the camera preview, then hooks the beauty renderer into the engine's texture
     * pipeline; a failure is printed and resume goes on.
     */
    private void startPreview() {
        if (mAliRtcEngine != null) {
            try {
                mAliRtcEngine.startPreview();
                registerTexturePreObserver();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The local surface is transparent and kept below the window, so chat, gifts and remote
     * surfaces, which are placed on top, draw over the local video.
     */
    private void initLocalView() {
        mLocalView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mLocalView.setZOrderOnTop(false);
        mLocalView.setZOrderMediaOverlay(false);
        AliRtcEngine.AliVideoCanvas aliVideoCanvas = new AliRtcEngine.AliVideoCanvas();
        aliVideoCanvas.view = mLocalView;
        // 画面填充模式:( 视频长宽比与显示视窗不同时候的模式 )；按照需求自定义
        aliVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        if (mAliRtcEngine != null) {
            // Binds the canvas to the camera track; without this the local preview has no view.
            mAliRtcEngine.setLocalViewConfig(aliVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }

    }

    /**
     * 加入频道
     */
    private void joinChannel() {
        // Builds the auth object from RTCAuthInfo with the channel as conference id, turns on auto
        // publish and subscribe, then joins under mUsername. mJoined is set when the request is
        // issued; the outcome arrives in onJoinChannelResult.
        if (mAliRtcEngine != null) {
            AliRtcAuthInfo userInfo = new AliRtcAuthInfo();
            userInfo.setAppid(mRtcAuthInfo.data.appid);
            userInfo.setNonce(mRtcAuthInfo.data.nonce);
            userInfo.setTimestamp(mRtcAuthInfo.data.timestamp);
            userInfo.setUserId(mRtcAuthInfo.data.userid);
            userInfo.setGslb(mRtcAuthInfo.data.gslb);
            userInfo.setToken(mRtcAuthInfo.data.token);
            userInfo.setConferenceId(mChannel);
            mAliRtcEngine.setAutoPublish(true, true);
            mAliRtcEngine.joinChannel(userInfo, mUsername);
            mJoined = true;
        }
    }


    /**
     * 远端用户加入
     *
     * @param uid user id
     */
    private void addRemoteUser(final String uid) {
        // Engine notifications may arrive off the UI thread, so the strip is updated inside
        // runOnUiThread. A uid the engine no longer knows is skipped.
        AliRtcChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAliRtcEngine != null) {
                    AliRtcRemoteUserInfo remoteUserInfo = mAliRtcEngine.getUserInfo(uid);
                    if (remoteUserInfo != null) {
                        mUserListAdapter.updateData(convertRemoteUserToUserData(remoteUserInfo), true);
                    }
                }
            }
        });
    }

    /**
     * Drops the uid's entry from the strip on the UI thread.
     */
    private void removeRemoteUser(final String uid) {
        AliRtcChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUserListAdapter.removeData(uid, true);
            }
        });
    }

    /**
     * 远端用户track发布订阅更新
     *
     * @param uid user id
     */
    private void updateRemoteDisplay(final String uid, final AliRtcEngine.AliRtcAudioTrack audioTrack, final AliRtcEngine.AliRtcVideoTrack vt) {
        // On the UI thread, maps the reported video track to canvases. No video clears both;
        // camera or screen keeps only that canvas; both keeps two. Any other value returns without
        // changing the strip. Example: vt Both with no existing canvases creates two new surfaces
        // and registers each with the engine.
        AliRtcChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAliRtcEngine != null) {
                    AliRtcRemoteUserInfo remoteUserInfo = mAliRtcEngine.getUserInfo(uid);
                    if (remoteUserInfo == null) {
                        Log.e(TAG, "updateRemoteDisplay remoteUserInfo = null, uid = " + uid);
                        return;
                    }

                    AliRtcEngine.AliVideoCanvas cameraCanvas = remoteUserInfo.getCameraCanvas();
                    AliRtcEngine.AliVideoCanvas screenCanvas = remoteUserInfo.getScreenCanvas();

                    if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {
                        // 没有视频时清空对应的canvas
                        cameraCanvas = null;
                        screenCanvas = null;
                    } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                        // 显示用户camera数据
                        screenCanvas = null;
                        cameraCanvas = createCanvasIfNull(cameraCanvas); //如果没有canvas那就创建一个
                        mAliRtcEngine.setRemoteViewConfig(cameraCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                        cameraCanvas = null;
                        // 显示用户屏幕共享数据
                        screenCanvas = createCanvasIfNull(screenCanvas); //如果没有canvas那就创建一个
                        mAliRtcEngine.setRemoteViewConfig(screenCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                    } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                        // 显示用户camera数据
                        cameraCanvas = createCanvasIfNull(cameraCanvas); //如果没有canvas那就创建一个
                        mAliRtcEngine.setRemoteViewConfig(cameraCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        // 显示用户屏幕共享数据
                        screenCanvas = createCanvasIfNull(screenCanvas); //如果没有canvas那就创建一个
                        mAliRtcEngine.setRemoteViewConfig(screenCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                    } else {
                        return;
                    }

                    // Nulled canvases become null surfaces in the bean, so the strip stops showing
                    // that track.
                    ChartUserBean chartUserBean = convertRemoteUserInfo(remoteUserInfo, cameraCanvas, screenCanvas);
                    mUserListAdapter.updateData(chartUserBean, true);
                }
            }
        });
    }

    /**
     * createDataIfNull returns the strip's existing bean for the uid when present, so updating the
     * name keeps surfaces set earlier.
     */
    private ChartUserBean convertRemoteUserToUserData(AliRtcRemoteUserInfo remoteUserInfo) {
        String uid = remoteUserInfo.getUserID();
        ChartUserBean ret = mUserListAdapter.createDataIfNull(uid);
        ret.mUserId = uid;
        ret.mUserName = remoteUserInfo.getDisplayName();
        return ret;
    }

    /**
     * Reuses a canvas only when it already has a view. A new surface sits on top of the window so
     * remote video shows above the local preview.
     */
    private AliRtcEngine.AliVideoCanvas createCanvasIfNull(AliRtcEngine.AliVideoCanvas canvas) {
        if (canvas != null && canvas.view != null)
            return canvas;

        canvas = new AliRtcEngine.AliVideoCanvas();
        SophonSurfaceView surfaceView = new SophonSurfaceView(this);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        canvas.view = surfaceView;
        canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        return canvas;
    }

    /**
     * Like convertRemoteUserToUserData but also stores the canvases' surfaces, or null when a
     * canvas was cleared.
     */
    private ChartUserBean convertRemoteUserInfo(AliRtcRemoteUserInfo remoteUserInfo,
                                                AliRtcEngine.AliVideoCanvas cameraCanvas,
                                                AliRtcEngine.AliVideoCanvas screenCanvas) {
        String uid = remoteUserInfo.getUserID();
        ChartUserBean ret = mUserListAdapter.createDataIfNull(uid);

        ret.mUserId = remoteUserInfo.getUserID();
        ret.mUserName = remoteUserInfo.getDisplayName();
        ret.mCameraSurface = (cameraCanvas == null) ? null : cameraCanvas.view;
        ret.mScreenSurface = (screenCanvas == null) ? null : screenCanvas.view;
        return ret;
    }

    /**
     * Only the two listed error codes lead to the exit dialog; every other code is ignored.
     */
    private void processOccurError(int error) {
        switch (error) {
            // 以下错误码提示退出房间
            case 16908812:
            case 33620229:
                noSessionExit(error);
                break;
        }

    }

    private void noSessionExit(final int error) {
        // Built on the UI thread because onOccurError is an engine callback. Confirming calls
        // onBackPressed directly, which the back-key suppression in onKeyDown does not intercept.
        AliRtcChatActivity.this.runOnUiThread(() -> new AlertDialog.Builder(AliRtcChatActivity.this)
                .setTitle("ErrorCode : " + error)
                .setMessage("网络超时，请退出房间")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        dialog.dismiss();
                        onBackPressed();
                    }
                })
                .create()
                .show());
    }

    /**
     * 加入频道回调
     */
    private AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {

        // Result 0 is a successful join; the foreground service then starts with the launch
        // extras. Other results do nothing.
        @Override
        public void onJoinChannelResult(final int result) {
            AliRtcChatActivity.this.runOnUiThread(() -> {
                if (result == 0) {

                    if (mForeServiceIntent == null) {
                        mForeServiceIntent = new Intent(getApplicationContext(), ForegroundService.class);
                        mForeServiceIntent.putExtras(mBundle);
                    }
                    startService(mForeServiceIntent);
                }
            });

        }

        @Override
        public void onLeaveChannelResult(int result) {

        }

        @Override
        public void onPublishResult(int result, String streamType) {

        }

        @Override
        public void onUnpublishResult(int result) {

        }

        @Override
        public void onSubscribeResult(final String uid, int result, AliRtcEngine.AliRtcVideoTrack vt, AliRtcEngine.AliRtcAudioTrack at) {
            // Only successful subscriptions update the strip; note the audio and video arguments
            // are passed in swapped positions to match updateRemoteDisplay.
            if (result == 0) {
                updateRemoteDisplay(uid, at, vt);
            }
        }

        @Override
        public void onUnsubscribeResult(int result, String uid) {
            // Treated as losing all tracks, so the uid's surfaces are cleared.
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        }

        @Override
        public void onNetworkQualityChanged(AliRtcEngine.AliRtcNetworkQuality quality) {

        }

        @Override
        public void onOccurWarning(int error) {
        }

        @Override
        public void onOccurError(int error) {
            // Forwards to processOccurError, which decides whether to show the exit dialog.
            processOccurError(error);
        }

        @Override
        public void onConnectionLost() {
        }

        @Override
        public void onTryToReconnect() {

        }

        @Override
        public void onConnectionRecovery() {

        }
    };

    /**
     * 远端用户状态通知
     */
    private AliRtcEngineNotify mEngineNotify = new AliRtcEngineNotify() {

        @Override
        public void onRemoteUserUnPublish(AliRtcEngine engine, String uid) {
            // An unpublished user keeps the entry but loses its video surfaces.
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        }

        @Override
        public void onRemoteUserOnLineNotify(String uid) {
            addRemoteUser(uid);
        }

        @Override
        public void onRemoteUserOffLineNotify(String uid) {
            // A remote user going offline ends the PK for this side before its strip entry is
            // removed.
            exitPk();
            removeRemoteUser(uid);
        }

        @Override
        public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
            // Available-track changes use the same canvas mapping as subscription results.
            updateRemoteDisplay(uid, audioTrack, videoTrack);
        }

        @Override
        public void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {

        }

        @Override
        public void onParticipantSubscribeNotify(AliSubscriberInfo[] aliSubscriberInfos, int count) {

        }

        @Override
        public void onFirstFramereceived(String callId, String streamLabel, String trackLabel, int timeCost) {

        }

        @Override
        public void onFirstPacketReceived(String callId, String streamLabel, String trackLabel, int timeCost) {

        }

        @Override
        public void onFirstPacketSent(String callId, String streamLabel, String trackLabel, int timeCost) {

        }

        @Override
        public void onParticipantUnsubscribeNotify(AliParticipantInfo[] aliParticipantInfos, int count) {

        }

        @Override
        public void onBye(int code) {

        }

        @Override
        public void onParticipantStatusNotify(AliStatusInfo[] aliStatusInfos, int count) {

        }
    };

    /**
     * Handles callbacks from the user strip: mirror toggles per track and a request for video
     * statistics.
     */
    private ChartUserAdapter.OnSubConfigChangeListener mOnSubConfigChangeListener = new ChartUserAdapter.OnSubConfigChangeListener() {
        @Override
        public void onFlipView(String uid, int flag, boolean checked) {

            // The flag picks which of the user's canvases to mirror; the changed canvas is passed
            // to setRemoteViewConfig again so the engine applies the new mode.
            AliRtcRemoteUserInfo userInfo = mAliRtcEngine.getUserInfo(uid);
            switch (flag) {
                case ChartUserAdapter.FLAG_CAMERA: {// 摄像头画面
                    if (userInfo != null) {
                        AliRtcEngine.AliVideoCanvas cameraCanvas = userInfo.getCameraCanvas();
                        if (cameraCanvas != null) {
                            cameraCanvas.mirrorMode = checked ?
                                    AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled :
                                    AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable;
                            mAliRtcEngine.setRemoteViewConfig(cameraCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        }
                    }
                }
                break;
                case ChartUserAdapter.FLAG_SCREEN: {// 屏幕共享画面
                    if (userInfo != null) {
                        AliRtcEngine.AliVideoCanvas screenCanvas = userInfo.getScreenCanvas();
                        if (screenCanvas != null) {
                            screenCanvas.mirrorMode = checked ?
                                    AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled :
                                    AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable;
                            mAliRtcEngine.setRemoteViewConfig(screenCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void onShowVideoInfo(String uid, int flag) {
            // Flags other than camera or screen leave the track at none before the query.
            AliRtcEngine.AliRtcVideoTrack track = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo;

            switch (flag) {
                case ChartUserAdapter.FLAG_CAMERA: {
                    track = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera;
                }
                break;
                case ChartUserAdapter.FLAG_SCREEN: {
                    track = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen;
                }
                break;
            }

            if (mAliRtcEngine != null) {
                // Shows the engine's statistics string for the keys in
                // AliRtcConstants.VIDEO_INFO_KEYS as a toast.
                String videoStatisticInfo = mAliRtcEngine.getMediaInfoWithUserId(uid, track, AliRtcConstants.VIDEO_INFO_KEYS);
                Toast.makeText(AliRtcChatActivity.this, videoStatisticInfo, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @OnClick({R.id.tv_finish, R.id.dfzb_rl, R.id.live_dm, R.id.live_fx, R.id.fansnum, R.id.fanst, R.id.beauty_button, R.id.chart_parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The close button is the way out of the screen, since the back key is consumed in
            // onKeyDown.
            case R.id.tv_finish:
                exitPk();
                break;
            case R.id.dfzb_rl:
                // Opens the opponent's profile; "0" stands in for both the viewer id and the group
                // id.
                ShowPersonalInformationView.showview(this, pkAnchorid, LiveId, "0", false, "0");
                break;
            case R.id.live_dm:
                alivcInputTextDialog.show();
                break;
            case R.id.live_fx:
                LiveShareUtil.mInstance().generateLiveImage(this, UserInfo.getHeadUrl(), UserInfo.getNickName());
                break;
            case R.id.fansnum:
                OnlineLiveListBean.DataBean dataBean = new OnlineLiveListBean.DataBean();
                dataBean.setLiveId(LiveId);
                dataBean.setAnchorId(UserInfo.getDyId());
                NowGameView nowGameView = NowGameView.newInstance(dataBean);
                nowGameView.show(getSupportFragmentManager(), "nowGameView");
                break;
            case R.id.fanst:
                FansGroupView fansGroupView = FansGroupView.newInstance(UserInfo.getDyId(), LiveId, groupId);
                fansGroupView.show(getSupportFragmentManager(), "FansGroupView");
                break;
            case R.id.beauty_button:
                // Beauty mode hides the bottom bar and shows the beauty panel; tapping
                // chart_parent restores the bar and hides the panel.
                bottom.setVisibility(View.GONE);
                mBeautyControlView.setVisibility(View.VISIBLE);
                break;
            case R.id.chart_parent:
                bottom.setVisibility(View.VISIBLE);
                mBeautyControlView.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Ends the PK on the server and, when errCode is "0", returns the new push URL with result
     * code 101, stops the service, detaches and leaves the engine, and finishes.
     */
    private void exitPk() {
        // The timer task in NetWorkUtils is stopped before the request goes out, whatever its
        // result.
        NetWorkUtils.closeTimerTak();
        PostRequest request = OkGo.post(NetUtil.host("http://live.example") + "/dy-live/v1/anchorEndPk").headers(NetUtil.okgoheader())
                .params("currentAnchorId", UserInfo.getDyId())
                .params("currentLiveId", LiveId)
                .params("currentGroupId", groupId)
                .params("channel", mChannel);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // Any response that reaches onSuccess stops the countdown and clears gift
                // animations, even when errCode is not "0".
                flag = false;
                if (giftControl != null)
                    giftControl.cleanAll();
                try {
                    AnchorEndPkBean bean = GsonUtil.getInstance().fromJson(body, AnchorEndPkBean.class);
                    if ("0".equals(bean.getErrCode())) {
                        Intent intent = new Intent();
                        intent.putExtra("pushurl", bean.getData().getNewPushUrl());
                        setResult(101, intent);
                        // The service is stopped only if it is running; otherwise the stop is
                        // skipped.
                        if (mForeServiceIntent != null && AppUtils.isServiceRunning(getApplicationContext(), ForegroundService.class.getName())) {
                            stopService(mForeServiceIntent);
                        }
                        if (mAliRtcEngine != null) {
                            // Listeners are removed before leaving so no engine callback reaches
                            // the finishing activity; nulling the engine then makes onDestroy skip
                            // its own teardown.
                            mAliRtcEngine.setRtcEngineNotify(null);
                            mAliRtcEngine.setRtcEngineEventListener(null);
                            mAliRtcEngine.stopPreview();
                            mAliRtcEngine.leaveChannel();
                            mAliRtcEngine = null;
                        }
                        finish();
                    } else {
                        ToastUtil.showToast(AliRtcChatActivity.this, bean.getErrMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "anchorEndPk: ", e);
                    ToastUtil.showToast(AliRtcChatActivity.this, "结束PK失败，请重试");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast(AliRtcChatActivity.this, "结束PK失败，请重试");
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (giftControl != null)
            giftControl.cleanAll();
        unRegisterEventBus();
        NetWorkUtils.closeGiftTimer();
        flag = false;
        if (mCountThread != null) {
            // Interrupting wakes sleep with InterruptedException, which ends the ticker's loop.
            mCountThread.interrupt();
        }
        timeHandler.removeCallbacksAndMessages(null);
        if (mForeServiceIntent != null) {
            stopService(mForeServiceIntent);
        }
        if (mAliRtcEngine != null) {
            mAliRtcEngine.setRtcEngineNotify(null);
            mAliRtcEngine.setRtcEngineEventListener(null);
            mAliRtcEngine.stopPreview();
            mAliRtcEngine.leaveChannel();
            // Nulled like in exitPk, so the engine is released once whichever path runs first.
            mAliRtcEngine = null;
        }
    }


    /**
     * Starts one background ticker that posts message 0 to timeHandler each second while flag
     * holds; a call while the ticker is alive does nothing.
     */
    public void daoJiShi() {
        if (mCountThread != null && mCountThread.isAlive()) {
            return;
        }
        mCountThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (flag) {
                        sleep(1000);
                        timeHandler.sendEmptyMessage(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        mCountThread.start();
    }


    /**
     * Runs each tick on the main thread. Trace with PKTIME 3 and CFTIME 2 (count 5, showCount 3):
     * ticks show 2 and 1; at count 2 showCount resets to 2, the background changes and results are
     * requested; then 1 and 0 show, and count 0 triggers exitPk.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!flag) {
                        break;
                    }
                    count--;
                    showCount--;
                    if (pkdjs != null) {
                        if (count > Constants.CFTIME) {
                            pkdjs.setText(TimeUtils.secToTime(showCount));
                        } else if (count == Constants.CFTIME) {
                            showCount = Constants.CFTIME;
                            pkdjs.setBackgroundResource(R.mipmap.cfbj);
                            // Second PK-info request: judges win, draw or loss without resetting
                            // the counters.
                            initZbxx(false, true);
                        } else {
                            if (count < Constants.CFTIME + Constants.PKTIME) {
                                pkdjs.setText(TimeUtils.secToTime(showCount));
                            }
                        }
                    }
                    // If the first PK info never set count, it starts at 0, so the first tick
                    // drops it below 1 and ends the PK at once.
                    if (count < 1) {
                        count = 0;
                        flag = false;
                        exitPk();
                    }
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed; leaving goes through the close button and exitPk.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes each preview texture through the beauty renderer: a new texture context rebuilds the
     * renderer's surface resources, each frame returns the processed texture id in place of the
     * input, and destruction releases them.
     */
    private void registerTexturePreObserver() {
        mAliRtcEngine.RegisterTexturePreObserver("", new ALI_RTC_INTERFACE.AliTextureObserver() {
            @Override
            public void onTextureCreate(String callId, long context) {
                // Released before recreation so resources from an earlier texture context do not
                // carry over.
                mFURenderer.onSurfaceDestroyed();
                mFURenderer.onSurfaceCreated();
            }

            @Override
            public int onTexture(String callId, int textureid, int width, int height, int stride, int rotation, long extraData) {
                return mFURenderer.onDrawFrameSingleInputTex(textureid, width, height);
            }

            @Override
            public void onTextureDestroy(String callId) {
                Log.i(TAG, "onTextureDestroy callId:" + callId + ", tid:" + Thread.currentThread().getId());
                mFURenderer.onSurfaceDestroyed();
            }
        });
    }

}
