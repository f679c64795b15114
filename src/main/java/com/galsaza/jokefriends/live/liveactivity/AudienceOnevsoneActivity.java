/*
 * Runs the viewer screen for a head-to-head match between two streamers. It plays one stream,
 * shows both hosts, a score bar, a countdown, chat, gift animations and a barrage. onCreate reads
 * the room bean, type and fans-group count from the intent, wires the views, then requests match
 * info. The first successful reply starts playback and a background countdown thread, which posts
 * ticks to a main-thread Handler. That Handler re-requests match info when the settle window
 * begins, so win, draw or loss icons can be shown. Messages from EventBus arrive on the main
 * thread and either append lines to the shared chatlist or switch to a single-stream player
 * screen. The flag, count and showCount fields are shared between the timer thread and the
 * Handler.
 */
package com.galsaza.jokefriends.live.liveactivity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alivc.player.AliyunErrorCode;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.MyQuickAdapter;
import com.galsaza.jokefriends.live.livemoudle.EventBusUtilBean;
import com.galsaza.jokefriends.live.livemoudle.GetPkInfoBean;
import com.galsaza.jokefriends.live.livemoudle.GiftIMBean;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.livemoudle.PlayParameter;
import com.galsaza.jokefriends.live.livemoudle.live_chat_bean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.LiveShareUtil;
import com.galsaza.jokefriends.live.liveutil.LiveUtils;
import com.galsaza.jokefriends.live.liveutil.NetWorkUtils;
import com.galsaza.jokefriends.live.liveutil.SVGutil;
import com.galsaza.jokefriends.live.liveutil.ShowPersonalInformationView;
import com.galsaza.jokefriends.live.liveview.AliyunVodPlayerView;
import com.galsaza.jokefriends.live.liveview.FansGroupView;
import com.galsaza.jokefriends.live.liveview.GiftReportView;
import com.galsaza.jokefriends.live.liveview.GiftView;
import com.galsaza.jokefriends.live.liveview.InputDialog;
import com.galsaza.jokefriends.live.liveview.NowGameView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageViewBean;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.Constants;
import com.galsaza.jokefriends.util.NotchScreenUtil;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StatusBarUtil;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UtilsDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.monke.mprogressbar.MHorProgressBar;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.dync.giftlibrary.GiftControl;
import org.dync.giftlibrary.widget.CustormAnim;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudienceOnevsoneActivity extends AppCompatActivity {

    @BindView(R.id.fansnum)
    TextView fansnum;
    @BindView(R.id.fanst_num)
    TextView fanst_num;
    @BindView(R.id.barrageview)
    BarrageView barrageview;
    @BindView(R.id.rl)
    RecyclerView rl;
    @BindView(R.id.svgimg)
    SVGAImageView svgimg;
    @BindView(R.id.reportview)
    GiftReportView reportview;
    @BindView(R.id.onenum)
    TextView onenum;
    @BindView(R.id.twonum)
    TextView twonum;
    @BindView(R.id.progressbtn)
    MHorProgressBar progressbtn;
    @BindView(R.id.video_one)
    AliyunVodPlayerView videoOne;
    @BindView(R.id.tx)
    RoundedImageView tx;
    @BindView(R.id.zb_name)
    TextView zb_name;
    @BindView(R.id.zb_id)
    TextView zb_id;
    @BindView(R.id.two_jg)
    ImageView two_jg;
    @BindView(R.id.one_jg)
    ImageView one_jg;
    @BindView(R.id.dfzb_tx)
    RoundedImageView dfzb_tx;
    @BindView(R.id.dfzb_name)
    TextView dfzb_name;
    @BindView(R.id.pkdjs)
    TextView pkdjs;
    @BindView(R.id.fans1)
    RoundedImageView fans1;
    @BindView(R.id.fans2)
    RoundedImageView fans2;
    @BindView(R.id.fans3)
    RoundedImageView fans3;
    private KProgressHUD progressDialog;
    private InputDialog alivcInputTextDialog;
    /**
     * A value of "0" plays the stream URL from the room bean; any other value plays the opponent
     * URL from the match-info reply. The value is passed on unchanged when switching to the
     * single-stream screen.
     */
    private String type = "";
    /**
     * Volatile so that the countdown thread sees writes from onDestroy and daoJiShi. The timer
     * loop keeps running only while this is true.
     */
    private volatile boolean flag = true;
    /**
     * The same list instance is given to the BarrageView and to LiveUtils, so entries added
     * through LiveUtils appear in the view.
     */
    private List<BarrageViewBean> barrageViews;
    /**
     * Backing list of the chat adapter. Index 0 always holds the welcome notice added in initData,
     * and the adapter colours that row differently and ignores clicks on it.
     */
    private List<live_chat_bean> chatlist = new ArrayList<>();
    private LinearLayout giftParent;
    private GiftControl giftControl;
    private MyQuickAdapter<live_chat_bean> adapter;
    /**
     * Shared by reportview and liveUtils in the same way as barrageViews.
     */
    private List<BarrageViewBean> giftreportList = new ArrayList<>();
    private LiveUtils liveUtils;
    private OnlineLiveListBean.DataBean dataBean;
    private GiftView giftview;
    /**
     * The latest match-info reply, replaced on every request. It stays null until the first
     * successful reply, which is why the opponent-profile click checks it.
     */
    private GetPkInfoBean bean;
    /**
     * Seconds left in the match plus the settle window. The timer thread decrements it and the
     * Handler reads it to decide which phase to show.
     */
    private volatile int count;
    /**
     * Seconds shown on the countdown label. During the match it counts down the match time, and
     * during the settle window it counts down the settle time.
     */
    private volatile int showCount;
    /**
     * Parts of a gift message id. They are used only when the split yields exactly three.
     */
    private String[] grftstr;
    private String fansGroupNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen mode is applied only on devices without a notch.
        if (!NotchScreenUtil.checkNotchScreen(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_audience_onevsone);
        ButterKnife.bind(this);
        SVGutil.loadsvganim("https://cdn.example/liveRoom/playResource/vs.svga", svgimg, this);
        // Registration happens before any view can post events, so gift and chat messages are not
        // missed once the room starts.
        registerEventBus();
        dataBean = (OnlineLiveListBean.DataBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
        fansGroupNum = getIntent().getStringExtra("fansGroupNum");
        progressDialog = UtilsDialog.creatProgressDialog(this, "请稍后...");
        // The request is asynchronous, so its reply runs on the main thread after onCreate
        // finishes. By then initRl and initGift have created the adapter and giftControl that the
        // reply path relies on.
        initZbxx(true, false);
        initData();
        initRl();
        initInpitdialog();
        // Must run before initGift, because initGift hands barrageViews to liveUtils and would
        // pass null otherwise.
        initBaggageView();
        initGift();

        // Feeds the two score labels and the progress bar for the current anchor and live id.
        NetWorkUtils.UpdateGiftNum(this, dataBean.getAnchorId(), true, dataBean.getLiveId(), onenum, twonum, progressbtn);
    }

    private void initBaggageView() {
        // A fresh empty list; later additions made through liveUtils show up in the view because
        // the same instance is shared.
        barrageViews = new ArrayList<>();
        barrageview.setData(barrageViews);
    }

    private void initData() {
        // The welcome line has an empty gift URL, so the adapter takes the no-gift branch for it.
        // Because it sits at position 0, it is drawn in the green colour.
        live_chat_bean lcb = new live_chat_bean();
        lcb.setUserId("");
        lcb.setGifturl("");
        lcb.setName("");
        lcb.setText("欢迎来到直播间!段友倡导绿色健康直播，不提倡未成年人进行充值。直播内容和评论严禁包含政治、低俗色情、吸烟酗酒等内容，若有违反，将视情节严重程度给予禁播、永久禁封或停封账户。");
        chatlist.add(lcb);
        Glide.with(this).load(dataBean.getAnchorHeadImg()).into(tx);
        zb_name.setText(dataBean.getNickName());
        zb_id.setText("ID:" + dataBean.getAnchorId());
    }

    private void initGift() {
        giftParent = (LinearLayout) findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        // Two gift rows are shown on screen, and delayed hiding of all gifts is turned off.
        giftControl.setGiftLayout(giftParent, 2)//设置礼物显示模式--在屏幕上显示的行数
                .setHideMode(false)// 设置延时全部隐藏
                .setCustormAnim(new CustormAnim());
        liveUtils = new LiveUtils();
        liveUtils.setGiftControl(giftControl);
        liveUtils.setGiftparentLayout(giftParent);
        liveUtils.setmBarrageViews(barrageViews);
        liveUtils.setbarrageView(barrageview);
        reportview.setData(giftreportList);
        liveUtils.setGiftReportList(giftreportList);
        liveUtils.setGiftReportView(reportview);
        // Called last, after every control and shared list has been handed to liveUtils.
        liveUtils.initIM();

    }

    private void initInpitdialog() {
        alivcInputTextDialog = new InputDialog(this, "");
        alivcInputTextDialog.setmOnTextSendListener(new InputDialog.OnTextSendListener() {
            @Override
            public void onTextSend(final String textmsg) {
                // Chat text reuses the gift message fields. Type is "10", id holds the user id,
                // giftBigurl holds the nickname, gifttype holds the text and giftSmallurl holds
                // "1" for admins or "0" otherwise. enterPkview reads a type "10" message back from
                // these same fields.
                GiftIMBean bean = new GiftIMBean();
                bean.setType("10");
                bean.setId(UserInfo.getDyId());
                bean.setGiftBigurl(UserInfo.getNickName());
                bean.setGifttype(textmsg);
                if (UserInfo.Isadmin()) {
                    bean.setGiftSmallurl("1");
                } else {
                    bean.setGiftSmallurl("0");
                }
                String upJson = GsonUtil.getInstance().toJson(bean);
                LiveUtils.Sendmsg(AudienceOnevsoneActivity.this, upJson, UserInfo.getNickName(), chatlist, adapter, svgimg, "", "", rl);
            }
        });
    }


    private void initRl() {
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyQuickAdapter<live_chat_bean>(R.layout.live_chat_item, chatlist) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, live_chat_bean s) {
                super.convert(baseViewHolder, s);
                ImageView cguan = baseViewHolder.getView(R.id.cguan);
                TextView text = baseViewHolder.getView(R.id.text);
                // Only the name is coloured. For example, with name "Amy" and text "hi" the string
                // is "Amy hi", and characters 0 to 3 get the cyan span.
                SpannableString sp = new SpannableString(s.getName() + " " + s.getText());
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#89E8EE")), 0, s.getName().length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setText(sp);
                // Rows from admins show the crown image.
                if ("1".equals(s.getIsadmin())) {
                    cguan.setVisibility(View.VISIBLE);
                } else {
                    cguan.setVisibility(View.GONE);
                }
                // A gift count of 3 is shown as "x  3". With no count the label is cleared,
                // because recycled holders would otherwise keep an old value.
                if (s.getGiftNum() != null) {
                    baseViewHolder.setText(R.id.giftnum, "x  " + s.getGiftNum());
                } else {
                    baseViewHolder.setText(R.id.giftnum, "");
                }
                ImageView img = baseViewHolder.getView(R.id.giftimg);
                View v = baseViewHolder.getView(R.id.v);
                // Gift rows get gold text and the gift image. Other rows hide the image, and the
                // text colour depends on the row position.
                if (s.getGifturl() != null && s.getGifturl().length() > 0) {
                    img.setVisibility(View.VISIBLE);
                    v.setVisibility(View.VISIBLE);
                    text.setTextColor(Color.parseColor("#FFC717"));
                    Glide.with(AudienceOnevsoneActivity.this).load(s.getGifturl()).into(img);
                } else {
                    if (baseViewHolder.getAdapterPosition() == 0) {
                        text.setTextColor(Color.parseColor("#B8D378"));
                    } else {
                        text.setTextColor(Color.parseColor("#ffffff"));
                    }
                    img.setVisibility(View.GONE);
                    v.setVisibility(View.GONE);
                }
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position 0 is the welcome notice, so tapping it does nothing. Other rows
                        // open the sender's profile and pass whether the sender is an admin.
                        if (baseViewHolder.getAdapterPosition() != 0) {
                            if ("1".equals(s.getIsadmin())) {
                                ShowPersonalInformationView.showview(AudienceOnevsoneActivity.this, s.getUserId(), dataBean.getLiveId(), dataBean.getAnchorId(), true, dataBean.getGroupChatId());
                            } else {
                                ShowPersonalInformationView.showview(AudienceOnevsoneActivity.this, s.getUserId(), dataBean.getLiveId(), dataBean.getAnchorId(), false, dataBean.getGroupChatId());
                            }
                        }
                    }
                });


            }
        };
        rl.setAdapter(adapter);
    }

    /**
     * 请求直播主播信息
     *
     * @param firstReq 是否第一次请求
     */
    private void initZbxx(boolean firstReq, boolean IsPkfinist) {
        // A settle-time re-request skips the header refresh and only reloads match info to decide
        // the result.
        if (!IsPkfinist) {
            NetWorkUtils.UpdateLiveRoom(this, dataBean.getAnchorId(), dataBean.getGroupChatId(), dataBean.getLiveId(), fans1, fans2, fans3, fansnum, fanst_num, dataBean.getNickName());
            zb_id.setText("ID:" + dataBean.getAnchorId());
            zb_name.setText("ID:" + dataBean.getNickName());
            Glide.with(this).load(dataBean.getAnchorHeadImg()).into(tx);
        }
        // firstReq is sent as given; the settle re-request also passes true.
        OkGo.post(NetUtil.host("http://live.example") + "/dy-live/v1/getPkInfo").headers(NetUtil.okgoheader())
                .params("anchorId", dataBean.getAnchorId())
                .params("firstReq", firstReq)
                .params("liveId", dataBean.getLiveId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            bean = GsonUtil.getInstance().fromJson(s, GetPkInfoBean.class);
                            // An error code of "0" means success; any other code shows the server
                            // message as a toast.
                            if (bean.getErrCode().equals("0")) {
                                // The result is shown either on the settle re-request or when the
                                // match time already reported by the server is past
                                // Constants.PKTIME, as happens when a viewer joins during the
                                // settle window. The current anchor wins on a strictly higher
                                // count, draws on an equal count and loses otherwise.
                                if (IsPkfinist || bean.getData().getPkInfo().getTime() > Constants.PKTIME) {//显示PK结果
                                    pkdjs.setBackgroundResource(R.mipmap.cfbj);
                                    if (bean.getData().getPkInfo().getCurrentAnchorNum() > bean.getData().getPkInfo().getPkAnchornum()) {//PK胜利
                                        one_jg.setImageResource(R.mipmap.pksucc);
                                        two_jg.setImageResource(R.mipmap.pkfail);
                                    } else if (bean.getData().getPkInfo().getCurrentAnchorNum() == bean.getData().getPkInfo().getPkAnchornum()) {//PK平局
                                        one_jg.setImageResource(R.mipmap.pkpj);
                                        two_jg.setImageResource(R.mipmap.pkpj);
                                    } else {//PK失败
                                        one_jg.setImageResource(R.mipmap.pkfail);
                                        two_jg.setImageResource(R.mipmap.pksucc);
                                    }
                                }
                                // Runs only on the first open. The settle re-request passes true
                                // for IsPkfinist, so it never restarts playback or a second
                                // countdown thread.
                                if (firstReq && !IsPkfinist) {//打开房间第一次请求
                                    if (type.equals("0")) {
                                        initAliyunplayer(videoOne, dataBean.getPkPlayStreamUrl());
                                    } else {
                                        initAliyunplayer(videoOne, bean.getData().getPkInfo().getPkAnchorPlayStreamUrl());
                                    }
                                    dfzb_name.setText(bean.getData().getPkInfo().getPkAnchorInfo().getNickName());
                                    Glide.with(AudienceOnevsoneActivity.this).load(bean.getData().getPkInfo().getPkAnchorInfo().getHeadIconUrl()).into(dfzb_tx);
                                    // Say PKTIME is 300, CFTIME is 60 and the server reports 120.
                                    // Then count is 240 and showCount is 180, which is the match
                                    // time left. If the server reports 330, both count and
                                    // showCount are 30, which is the settle time left.
                                    count = Constants.PKTIME + Constants.CFTIME - bean.getData().getPkInfo().getTime();
                                    if (bean.getData().getPkInfo().getTime() <= Constants.PKTIME) {
                                        showCount = Constants.PKTIME - bean.getData().getPkInfo().getTime();
                                    } else {
                                        showCount = count;
                                    }
                                    daoJiShi();
                                }
                            } else {
                                ToastUtil.showToast(AudienceOnevsoneActivity.this, bean.getErrMsg());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cleared first so the countdown thread stops after its current sleep and posts no more
        // ticks to a finished screen.
        flag = false;
        if (giftControl != null) {
            giftControl.cleanAll();
        }
        if (videoOne != null) {
            videoOne.onDestroy();
            // Set to null so that onKeyDown stops forwarding keys to a destroyed player.
            videoOne = null;
        }
        unRegisterEventBus();
        NetWorkUtils.closeTimerTak();
        NetWorkUtils.closeGiftTimer();
        super.onDestroy();
    }


    public void registerEventBus() {
        // EventBus throws if the same subscriber is registered twice, so registration happens only
        // when it is not already registered.
        boolean register = EventBus.getDefault().isRegistered(this);
        if (!register) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEventBus() {
        boolean register = EventBus.getDefault().isRegistered(this);
        if (register) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void talkWithHe(EventBusUtilBean bean) {
        // Every EventBusUtilBean except the two control descriptions opens the input dialog,
        // prefilled with "@" followed by the description.
        if (!"pkloadingview_dismiss".equals(bean.getDesc()) && !"nopk".equals(bean.getDesc())) {
            alivcInputTextDialog.show();
            alivcInputTextDialog.setmEditText("@" + bean.getDesc());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterPkview(final GiftIMBean bean) {
        if ("1".equals(bean.getType())) {
            // A gifttype of "1" also plays the large gift animation before the chat line is added.
            if (bean.getGifttype().equals("1")) {
                SVGutil.loadsvganim(bean.getGiftBigurl(), svgimg, this);
            }
            // The pattern matches the literal separator "=!=+". For example, "a=!=+b=!=+c" yields
            // three parts. Any other number of parts adds no chat line.
            grftstr = bean.getId().split("=!=\\+");
            if (grftstr.length == 3) {
                LiveUtils.uploadChatlist(rl, bean.getGiftSmallurl(), grftstr[0], "送出了", bean.getGiftCount(), chatlist, adapter, grftstr[1], grftstr[2]);
            }
        } else if (bean.getType().equals("4")) {
            // In type "4" messages, giftSmallurl selects the event. Values 1 to 3 add a chat line.
            // Values 3 and 4 also set or clear the local admin flag, but only when the id matches
            // this user. Value 4 adds no chat line.
            if (bean.getGiftSmallurl().equals("1")) {
                LiveUtils.uploadChatlist(rl, "", bean.getGiftBigurl(), "进入了直播间", chatlist, adapter, bean.getId(), bean.getGifttype());
            } else if (bean.getGiftSmallurl().equals("2")) {
                LiveUtils.uploadChatlist(rl, "", bean.getGiftBigurl(), "被禁言", chatlist, adapter, bean.getId(), bean.getGifttype());
            } else if (bean.getGiftSmallurl().equals("3")) {
                LiveUtils.uploadChatlist(rl, "", bean.getGiftBigurl(), "成为了管理员", chatlist, adapter, bean.getId(), bean.getGifttype());
                if (UserInfo.getDyId().equals(bean.getId())) {
                    SpUtil.saveBooleanSP("isadmin", true);
                }
            } else if (bean.getGiftSmallurl().equals("4")) {
                if (UserInfo.getDyId().equals(bean.getId())) {
                    SpUtil.saveBooleanSP("isadmin", false);
                }
            }
        } else if (bean.getType().equals("7")) {
            // The new play URL comes from giftSmallurl. The room bean and type are forwarded to
            // the single-stream player screen, and this screen finishes.
            dataBean.setPlayStreamUrl(bean.getGiftSmallurl());
            NetWorkUtils.closeTimerTak();
            Intent in = new Intent(this, AliyunPlayerSkinActivity.class);
            in.putExtra("bean", dataBean);
            in.putExtra("type", type);
            startActivity(in);
            finish();
        } else if (bean.getType().equals("10")) {
            // Reads back the fields written by the input dialog: nickname from giftBigurl, text
            // from gifttype, and the admin flag from giftSmallurl.
            LiveUtils.uploadChatlist(rl, "", bean.getGiftBigurl(), bean.getGifttype(), chatlist, adapter, bean.getId(), bean.getGiftSmallurl());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoOne != null) {
            // When the player view returns false, this method returns false without calling super,
            // so the default key handling is skipped. Super runs only when the player returns true
            // or the player has been released.
            boolean handler = videoOne.onKeyDown(keyCode, event);
            if (!handler) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAliyunplayer(AliyunVodPlayerView mAliyunVodPlayerView, String url) {
        mAliyunVodPlayerView.setKeepScreenOn(true);
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(url);
        // Sources with an rtmp scheme get an empty title; a null URL skips the scheme check.
        if (url != null && "rtmp".equals(Uri.parse(url).getScheme())) {
            alsb.setTitle("");
        }
        AliyunLocalSource localSource = alsb.build();
        if (mAliyunVodPlayerView != null)
            mAliyunVodPlayerView.setLocalSource(localSource);
        // Also stored in the static PlayParameter field.
        PlayParameter.PLAY_PARAM_URL = url;
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        //开始播放
        mAliyunVodPlayerView.setAutoPlay(true);
        mAliyunVodPlayerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int errorEvent, String errorMsg) {
                // Only the invalid-input-file error shows a toast; all other errors are ignored
                // here.
                if (errorCode == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
                    ToastUtil.showToast(AudienceOnevsoneActivity.this, "主播休息去了~");
                }
            }
        });

    }

    // 开启倒计时
    public void daoJiShi() {
        // Reset to true before the thread starts; otherwise the loop would not run if the flag had
        // been cleared earlier.
        flag = true;
        new Thread() {
            public void run() {
                try {
                    while (flag) {
                        //休眠一秒 一秒钟减一次
                        sleep(1000);
                        // Both counters are decremented once per second, and each tick posts
                        // message 0 to the main-thread Handler.
                        count--;
                        showCount--;
                        //发送空消息交给handler处理
                        timeHandler.sendEmptyMessage(0);
                        //倒计时结束
                        if (count < 1) {
                            // Clamped to 0 and the loop ends, so the thread stops by itself once
                            // the settle window has run out.
                            count = 0;
                            flag = false;
                            timeHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Created as a field while the activity is built on the main thread, so the no-argument
     * Handler binds to the main looper and can touch views.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 我这里把秒转成了时分秒
                    if (pkdjs != null) {
                        // While count is above CFTIME, the match countdown is shown. At exactly
                        // CFTIME, which occurs once on the way down, the label switches to the
                        // settle background, showCount is reset to CFTIME and match info is
                        // re-requested to show the result. That tick does not update the label
                        // text. Below CFTIME, the settle countdown is shown.
                        if (count > Constants.CFTIME) {
                            pkdjs.setText(TimeUtils.secToTime(showCount));
                        } else if (count == Constants.CFTIME) {//PK结束，重新请求PK结果
                            pkdjs.setBackgroundResource(R.mipmap.cfbj);
                            showCount = Constants.CFTIME;
                            initZbxx(true, true);
                        } else if (count < Constants.CFTIME + Constants.PKTIME) {
                            pkdjs.setText(TimeUtils.secToTime(showCount));
                        }
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.fansnum, R.id.fanst, R.id.dfzb_rl, R.id.live_close, R.id.live_dm, R.id.live_lw, R.id.live_fx, R.id.quickgift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dfzb_rl:
                // Works only after match info has loaded. The live, anchor and group ids are
                // passed as "0" for the opponent.
                if (bean != null) {
                    ShowPersonalInformationView.showview(this, bean.getData().getPkInfo().getPkAnchorInfo().getUserId(), "0", "0", false, "0");
                }
                break;
            case R.id.fansnum:
                NowGameView nowGameView = NowGameView.newInstance(dataBean);
                nowGameView.show(this.getSupportFragmentManager(), "nowGameView");
                break;
            case R.id.fanst:
                FansGroupView fansGroupView = FansGroupView.newInstance(dataBean.getAnchorId(), dataBean.getLiveId(), dataBean.getGroupChatId());
                fansGroupView.show(this.getSupportFragmentManager(), "FansGroupView");
                break;
            case R.id.live_close:
                exitLive();
                break;
            case R.id.live_dm:
                alivcInputTextDialog.show();
                break;
            case R.id.live_fx:
                LiveShareUtil.mInstance().generateLiveImage(this, dataBean.getAnchorHeadImg(), dataBean.getNickName());
                break;
            case R.id.live_lw:
                // The gift panel gets the same giftControl and parent layout, so gifts sent from
                // it animate in the same rows as incoming gifts.
                giftview = GiftView.newInstance(dataBean);
                giftview.setGiftControl(giftControl);
                giftview.setGiftParent(giftParent);
                giftview.show(this.getSupportFragmentManager(), "giftview");
                break;
            case R.id.quickgift:
                // Sends one fixed preset gift with a count of 1 to the current anchor, live room
                // and group.
                liveUtils.SendManyGift(AudienceOnevsoneActivity.this, 1, "https://cdn.example/liveRoom/iconResource/bbt.png", "", "2", "1", "棒棒糖", dataBean.getAnchorId(), dataBean.getLiveId(), dataBean.getGroupChatId(), giftControl, giftParent, null);
                break;
        }
    }

    /**
     * 退出直播间
     */
    private void exitLive() {
        // Both outcomes stop the NetWorkUtils timer and leave the chat group. Only a successful
        // reply also posts the "closelive" event.
        OkGo.post(NetUtil.host("http://live.example") + "/dy-live/v1/quitLiveRoom").headers(NetUtil.okgoheader())
                .params("liveId", dataBean.getLiveId())
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        EventBus.getDefault().post("closelive");
                        NetWorkUtils.closeTimerTak();
                        LiveUtils.quitGroup(dataBean.getGroupChatId(), AudienceOnevsoneActivity.this);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        NetWorkUtils.closeTimerTak();
                        LiveUtils.quitGroup(dataBean.getGroupChatId(), AudienceOnevsoneActivity.this);
                    }
                });
    }
}
