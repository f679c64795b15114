/*
 * Runs the viewer side of a live room screen. It reads the room's data bean from its arguments,
 * binds the layout, and puts one welcome row in the chat list before wiring a RecyclerView
 * adapter, a text input dialog, a barrage view and a gift animation controller. Server calls load
 * the fan club info and the follow state; the fan club reply is kept both as raw JSON and as a
 * parsed bean, so later taps can open the matching dialog. Chat, gift and permission messages
 * arrive as EventBus events on the main thread and are added to the shared chat list through
 * LiveUtils, which also holds the gift controller and barrage lists set up here.
 */
package com.galsaza.jokefriends.live.livefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.MyQuickAdapter;
import com.galsaza.jokefriends.live.livemoudle.EventBusUtilBean;
import com.galsaza.jokefriends.live.livemoudle.FansClubBaseinfoBean;
import com.galsaza.jokefriends.live.livemoudle.GiftIMBean;
import com.galsaza.jokefriends.live.livemoudle.JoinfansClubBean;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.livemoudle.live_chat_bean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.LiveShareUtil;
import com.galsaza.jokefriends.live.liveutil.LiveUtils;
import com.galsaza.jokefriends.live.liveutil.NetWorkUtils;
import com.galsaza.jokefriends.live.liveutil.SVGutil;
import com.galsaza.jokefriends.live.liveutil.ShowPersonalInformationView;
import com.galsaza.jokefriends.live.liveview.GiftReportView;
import com.galsaza.jokefriends.live.liveview.GiftView;
import com.galsaza.jokefriends.live.liveview.InputDialog;
import com.galsaza.jokefriends.live.liveview.JoinFansGroupView;
import com.galsaza.jokefriends.live.liveview.NojoinFansView;
import com.galsaza.jokefriends.live.liveview.NowGameView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageViewBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;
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
import org.json.JSONObject;

//普通用户直播间
public class LiveSecondFragment extends Fragment {
    /**
     * ButterKnife.bind injects the views below in onCreateView, and unbinder.unbind releases them
     * in onDestroyView, so they can only be used between those two calls.
     */
    @BindView(R.id.rl)
    RecyclerView rl;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_gift_parent)
    LinearLayout giftParent;
    @BindView(R.id.barrageview)
    BarrageView barrageview;
    @BindView(R.id.svgimg)
    SVGAImageView svgimg;
    @BindView(R.id.tx)
    RoundedImageView tx;
    @BindView(R.id.zb_name)
    TextView zb_name;
    @BindView(R.id.zb_id)
    TextView zb_id;
    @BindView(R.id.live_lw)
    ImageView live_lw;
    @BindView(R.id.xzlogo)
    ImageView xzlogo;
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.reportview)
    GiftReportView reportview;//礼物弹幕
    @BindView(R.id.fans1)
    RoundedImageView fans1;
    @BindView(R.id.fans2)
    RoundedImageView fans2;
    @BindView(R.id.fans3)
    RoundedImageView fans3;
    @BindView(R.id.fansnum)
    TextView fansnum;
    @BindView(R.id.fanst_num)
    TextView fanst_num;
    /**
     * Follow button; it is hidden when the server reports the anchor is already followed or when a
     * follow request succeeds, and nothing here shows it again.
     */
    @BindView(R.id.attention)
    SuperTextView attention;
    private MyQuickAdapter<live_chat_bean> adapter;
    /**
     * Backing list of the chat adapter. initData puts the welcome notice first, and convert treats
     * adapter position 0 as that notice. The same list is handed to the LiveUtils helpers that add
     * chat rows.
     */
    private List<live_chat_bean> chatlist = new ArrayList<>();
    private GiftView giftview;
    /**
     * Parts of the sender string of the last gift message, split in enterPkview; it is kept as a
     * field but read only inside that call.
     */
    private String[] grftstr;
    /**
     * Created in initGift and shared with LiveUtils and with every GiftView opened here; onDestroy
     * clears its animations.
     */
    private GiftControl giftControl;
    private InputDialog alivcInputTextDialog;
    /**
     * Room data from the arguments. It must be set through newInstance, because onCreateView and
     * most handlers read it without a null check.
     */
    private OnlineLiveListBean.DataBean dataBean;
    /**
     * Raw body of the last fan club reply, passed unparsed to JoinFansGroupView. It stays paired
     * with fansClubBaseinfoBean, and the fan club tap does nothing while the bean is still null.
     */
    private String fansClubBaseinfo_json;
    private FansClubBaseinfoBean fansClubBaseinfoBean;
    /**
     * The barrage view and LiveUtils get this same list instance, so both work on one list.
     */
    private List<BarrageViewBean> barrageViews;
    private LiveUtils liveUtils;
    private List<BarrageViewBean> giftreportList = new ArrayList<>();//礼物弹幕

    public LiveSecondFragment() {

    }

    /**
     * Stores the room bean as a Serializable argument under the key dataBean, which onCreate reads
     * back. Because it is an argument, the fragment gets its room back when it is recreated.
     */
    public static LiveSecondFragment newInstance(OnlineLiveListBean.DataBean dataBean) {
        LiveSecondFragment fragment = new LiveSecondFragment();
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The check is needed because EventBus throws if a subscriber registers twice, and
     * onCreateView can run again on the same instance after onDestroyView.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Both onDestroyView and onDestroy call this; the isRegistered check makes the second call do
     * nothing.
     */
    public void unRegisterEventBus() {
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataBean = (OnlineLiveListBean.DataBean) getArguments().getSerializable("dataBean");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the gift animations and the NetWorkUtils timer. The unregister call repeats the
        // one in onDestroyView and has no effect if that one already ran.
        if (giftControl != null) {
            giftControl.cleanAll();
        }
        unRegisterEventBus();
        NetWorkUtils.closeTimerTak();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_livesecond, container, false);
        unbinder = ButterKnife.bind(this, v);
        registerEventBus();
        // initData must run before initRl so the welcome row is already in chatlist when the
        // adapter is built; it also fills the anchor avatar, name and id.
        initData();
        initRl();
        initInpitdialog();
        // false only loads the data; passing true would also open the member dialog once the reply
        // arrives.
        fansClubBaseinfo(dataBean.getAnchorId(), false);//初始化粉丝团Base数据
        initBaggageView();
        // initGift must come after initBaggageView, because it hands barrageViews to LiveUtils and
        // would pass null otherwise.
        initGift();
        return v;
    }

    private void initBaggageView() {
        barrageViews = new ArrayList<>();
        barrageview.setData(barrageViews);
    }

    /**
     * Builds the gift controller over giftParent, then gives LiveUtils the controller, both
     * message lists and their views before starting its IM handling with initIM.
     */
    private void initGift() {
        giftControl = new GiftControl(getActivity());
        giftControl.setGiftLayout(giftParent, 2)
                .setHideMode(false)
                .setCustormAnim(new CustormAnim());

        liveUtils = new LiveUtils();
        liveUtils.setGiftControl(giftControl);
        liveUtils.setGiftparentLayout(giftParent);
        liveUtils.setmBarrageViews(barrageViews);
        liveUtils.setbarrageView(barrageview);
        reportview.setData(giftreportList);
        liveUtils.setGiftReportList(giftreportList);
        liveUtils.setGiftReportView(reportview);
        liveUtils.initIM();
    }

    private void initRl() {
        rl.setLayoutManager(new LinearLayoutManager(getActivity()));
        // convert runs on every bind and recycle, so each branch below sets both states of every
        // view it touches.
        adapter = new MyQuickAdapter<live_chat_bean>(R.layout.live_chat_item, chatlist) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, live_chat_bean s) {
                super.convert(baseViewHolder, s);
                ImageView cguan = baseViewHolder.getView(R.id.cguan);
                TextView text = baseViewHolder.getView(R.id.text);
                // The row text is the name, a space, then the text, and only the name span is
                // colored. For example, name "abc" and text "hi" give "abc hi" with characters 0
                // to 3 colored. An empty name colors nothing.
                SpannableString sp = new SpannableString(s.getName() + " " + s.getText());
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#89E8EE")), 0, s.getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setText(sp);
                // The admin badge shows only when isadmin is exactly the string "1"; a null value
                // fails equals without throwing.
                if ("1".equals(s.getIsadmin())) {
                    cguan.setVisibility(View.VISIBLE);
                } else {
                    cguan.setVisibility(View.GONE);
                }
                // Gift rows show a count such as "x  3". Empty text clears a count left over from
                // a recycled row.
                if (s.getGiftNum() != null) {
                    baseViewHolder.setText(R.id.giftnum, "x  " + s.getGiftNum());
                } else {
                    baseViewHolder.setText(R.id.giftnum, "");
                }
                ImageView img = baseViewHolder.getView(R.id.giftimg);
                View v = baseViewHolder.getView(R.id.v);
                // A non-empty gift URL marks a gift row: the image and divider are shown and the
                // text takes the gift color. Other rows hide both; position 0 (the welcome notice)
                // gets its own color and every other row is white.
                if (s.getGifturl() != null && s.getGifturl().length() > 0) {
                    img.setVisibility(View.VISIBLE);
                    v.setVisibility(View.VISIBLE);
                    text.setTextColor(Color.parseColor("#FFC717"));
                    Glide.with(getActivity()).load(s.getGifturl()).into(img);
                } else {
                    if (baseViewHolder.getAdapterPosition() == 0) {
                        text.setTextColor(Color.parseColor("#B8D378"));
                    } else {
                        text.setTextColor(Color.parseColor("#ffffff"));
                    }
                    img.setVisibility(View.GONE);
                    v.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind so it captures the current item. Taps on
                // position 0 are ignored; other rows open the user card, passing the item's admin
                // flag as true or false.
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseViewHolder.getAdapterPosition() != 0) {
                            if (s.getIsadmin().equals("1")) {
                                ShowPersonalInformationView.showview(getActivity(), s.getUserId(), dataBean.getLiveId(), dataBean.getAnchorId(), true, dataBean.getGroupChatId());
                            } else {
                                ShowPersonalInformationView.showview(getActivity(), s.getUserId(), dataBean.getLiveId(), dataBean.getAnchorId(), false, dataBean.getGroupChatId());
                            }
                        }
                    }
                });
            }
        };
        rl.setAdapter(adapter);
    }

    private void initData() {
        // The welcome row has an empty user, gift URL and name, so convert sends it to the
        // non-gift branch and its colored name span covers zero characters.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind stops main-thread events from reaching views that have
        // already been released.
        unRegisterEventBus();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header (top fans and fan counts) each time the fragment resumes, using the
        // same call that fansClubBaseinfo makes.
        NetWorkUtils.UpdateLiveRoom(getActivity(), dataBean.getAnchorId(), dataBean.getGroupChatId(), dataBean.getLiveId(), fans1, fans2, fans3, fansnum, fanst_num, dataBean.getNickName());
    }

    @OnClick({R.id.tx, R.id.live_lw, R.id.fansnum, R.id.fanst, R.id.live_close, R.id.live_dm, R.id.live_fx, R.id.attention, R.id.quickgift})
    public void onViewClicked(View view) {
        // One handler serves every header and toolbar button and picks the action by view id.
        switch (view.getId()) {
            case R.id.tx:
                // The anchor's own card takes the viewer's admin flag from UserInfo rather than a
                // flag from a chat item.
                ShowPersonalInformationView.showview(getActivity(), dataBean.getAnchorId(), dataBean.getLiveId(), dataBean.getAnchorId(), UserInfo.Isadmin(), dataBean.getGroupChatId());
                break;
            case R.id.live_lw:
                // A new GiftView is made on each tap and given the shared controller and layout,
                // so its animations play in this fragment.
                giftview = GiftView.newInstance(dataBean);
                giftview.setGiftControl(giftControl);
                giftview.setGiftParent(giftParent);
                giftview.show(getActivity().getSupportFragmentManager(), "giftview");
                break;
            case R.id.fanst:
                // Does nothing until GetfansClubBaseinfo has stored a parsed reply with data.
                // Members get the group dialog built from the raw JSON; others get the join prompt
                // built from the bean.
                if (fansClubBaseinfoBean != null && fansClubBaseinfoBean.getData() != null) {
                    if (fansClubBaseinfoBean.getData().isIsFans()) {
                        JoinFansGroupView joinFansView = JoinFansGroupView.newInstance(fansClubBaseinfo_json, dataBean);
                        joinFansView.show(getActivity().getSupportFragmentManager(), "joinFansView");
                    } else {
                        NojoinFansView nojoinFansView = NojoinFansView.newInstance(dataBean, fansClubBaseinfoBean);
                        nojoinFansView.show(getActivity().getSupportFragmentManager(), "nojoinFansView");
                    }
                }
                break;
            case R.id.fansnum:
                NowGameView nowGameView = NowGameView.newInstance(dataBean);
                nowGameView.show(getActivity().getSupportFragmentManager(), "nowGameView");
                break;
            case R.id.live_close:
                exitLive();
                break;
            case R.id.live_dm:
                // The dialog is created in initInpitdialog during onCreateView, so it already
                // exists when a click arrives.
                alivcInputTextDialog.show();
                break;
            case R.id.live_fx:
                LiveShareUtil.mInstance().generateLiveImage(getActivity(), dataBean.getAnchorHeadImg(), dataBean.getNickName());
                break;
            case R.id.attention://关注
                Attention();
                break;
            case R.id.quickgift://快捷礼物
                // The quick gift sends a count of 1 of one preset gift through LiveUtils, using
                // the shared controller and layout.
                liveUtils.SendManyGift(getActivity(), 1, "https://media.app.example/liveRoom/iconResource/bbt.png", "", "2", "1", "棒棒糖", dataBean.getAnchorId(), dataBean.getLiveId(), dataBean.getGroupChatId(), giftControl, giftParent, null);
                break;
        }
    }

    private void exitLive() {
        // Tells the server the viewer left, then stops the room timer and leaves the chat group.
        // Both callbacks do the same cleanup, so the viewer leaves the group whether or not the
        // request succeeds.
        OkGo.post(NetUtil.host("http://live.app.example") + "/dy-live/v1/quitLiveRoom").headers(NetUtil.okgoheader())
                .params("liveId", dataBean.getLiveId())
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        NetWorkUtils.closeTimerTak();
                        LiveUtils.quitGroup(dataBean.getGroupChatId(), getActivity());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        NetWorkUtils.closeTimerTak();
                        LiveUtils.quitGroup(dataBean.getGroupChatId(), getActivity());
                    }
                });
    }


    public void fansClubBaseinfo(String anchorUserId, boolean Isopenview) {
        // Starts three independent requests that can finish in any order: the header refresh, the
        // fan club info and the follow lookup. The follow lookup always uses the room's anchor id,
        // not anchorUserId.
        NetWorkUtils.UpdateLiveRoom(getActivity(), anchorUserId, dataBean.getGroupChatId(), dataBean.getLiveId(), fans1, fans2, fans3, fansnum, fanst_num, dataBean.getNickName());
        GetfansClubBaseinfo(anchorUserId, Isopenview);
        RequestParams params = new RequestParams(false);
        params.add("targets", dataBean.getAnchorId());
        NetUtil.doGet(Api.URL_GET_SINGLE_FOLLOW_MAPPING, params, false, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // The result is moved to the UI thread. A detached fragment (null activity) drops
                // it, and the null check on attention covers views that were already unbound.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSONUtils.getValueJsonObject(responseBody);
                        if (jsonObject != null && attention != null) {
                            // Only hides the button; a false isFollow leaves it as it is.
                            if (jsonObject.optBoolean("isFollow")) {
                                attention.setVisibility(View.GONE);
                            }
                        }
                    }
                });

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void GetfansClubBaseinfo(String anchorUserId, boolean Isopenview) {
        // Stores the raw body and the parsed bean for the fan club tap and updates the count line.
        // If Isopenview is true, as autoRefresh passes after a join, it also opens the member
        // dialog at once. Exceptions from parsing or showing are caught and ignored.
        OkGo.post(NetUtil.host("http://live.app.example") + "/dy-live/v1/fansClubBaseinfo").headers(NetUtil.okgoheader())
                .params("anchorUserId", anchorUserId)
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            fansClubBaseinfo_json = body;
                            fansClubBaseinfoBean = GsonUtil.getInstance().fromJson(body, FansClubBaseinfoBean.class);
                            if (fansClubBaseinfoBean.getData() != null) {
                                // With nickname N and a total of 12 this reads "N的粉丝团:12人".
                                fanst_num.setText(dataBean.getNickName() + "的粉丝团:" + fansClubBaseinfoBean.getData().getFansGroupTotal() + "人");
                            }
                            if (Isopenview) {
                                JoinFansGroupView joinFansView = JoinFansGroupView.newInstance(fansClubBaseinfo_json, dataBean);
                                joinFansView.show(getActivity().getSupportFragmentManager(), "joinFansView");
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

    private void Attention() {
        // Follows the anchor with fixed type and operator codes; the button is hidden only after a
        // successful reply.
        RequestParams params = new RequestParams();
        params.add("dyDataID", dataBean.getAnchorId());
        params.add("type", "5");
        params.add("operator", "6");
        NetUtil.post(Api.follow, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (attention != null) {
                            attention.setVisibility(View.GONE);
                        }
                    }
                });

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }


    private void initInpitdialog() {
        alivcInputTextDialog = new InputDialog(getActivity(), "");
        // Packs typed text into a type 10 message. The bean's gift fields carry other data:
        // giftBigurl holds the sender's nickname, gifttype the text and giftSmallurl the admin
        // flag "1" or "0". enterPkview reads type 10 back in the same layout.
        alivcInputTextDialog.setmOnTextSendListener(new InputDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String textmsg) {
                GiftIMBean bean = new GiftIMBean();
                bean.setType("10");
                bean.setId(UserInfo.getDyId());//用户id
                bean.setGiftBigurl(UserInfo.getNickName());
                bean.setGifttype(textmsg);
                if (UserInfo.Isadmin()) {
                    bean.setGiftSmallurl("1");//是否是管理员
                } else {
                    bean.setGiftSmallurl("0");
                }
                String upJson = GsonUtil.getInstance().toJson(bean);
                LiveUtils.Sendmsg(getActivity(), upJson, UserInfo.getNickName(), chatlist, adapter, null, "", "", rl);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void talkWithHe(EventBusUtilBean bean) {
        // Any EventBusUtilBean whose desc is not one of the two PK control strings is taken as a
        // name to reply to. For example, desc "abc" opens the input with "@abc".
        if (!"pkloadingview_dismiss".equals(bean.getDesc()) && !"nopk".equals(bean.getDesc())) {
            alivcInputTextDialog.show();
            alivcInputTextDialog.setmEditText("@" + bean.getDesc());
        }
    }

    //打开礼物栏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGiftView(String bean) {
        Log.i("wqeioioqwe", bean);
        // This method receives every String posted on the bus, so it acts only on the exact value
        // showGiftView and then opens a panel set up the same way as the gift button.
        if ("showGiftView".equals(bean)) {
            giftview = GiftView.newInstance(dataBean);
            giftview.setGiftControl(giftControl);
            giftview.setGiftParent(giftParent);
            giftview.show(getActivity().getSupportFragmentManager(), "giftview");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(JoinfansClubBean bean) {
        // After a join event, reloads the fan club info with Isopenview true so the member dialog
        // opens with fresh data.
        GetfansClubBaseinfo(dataBean.getAnchorId(), true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterPkview(GiftIMBean bean) {
        // Handles room messages by type: 1 for a gift, 4 for a permission change, 10 for chat. Any
        // other type is ignored.
        if ("1".equals(bean.getType())) {//礼物
            if (bean.getGifttype().equals("1")) {
                // Gift type "1" also plays the large animation from giftBigurl in the SVGA view.
                SVGutil.loadsvganim(bean.getGiftBigurl(), svgimg, getActivity());
            }
            // The escaped plus makes the separator the literal text "=!=+", so "a=!=+b=!=+c" gives
            // three parts; any other count adds no chat line.
            grftstr = bean.getId().split("=!=\\+");//用户信息拼接字符串，以=!=+分隔为三段
            if (grftstr != null && grftstr.length == 3) {
                LiveUtils.uploadChatlist(rl, bean.getGiftSmallurl(), grftstr[0], "送出了", bean.getGiftCount(), chatlist, adapter, grftstr[1], grftstr[2]);
            }
        } else if (bean.getType().equals("4")) {//权限管理通知（1进入房间+2禁言+3成为管理员+4取消管理员）
            if (bean.getGiftSmallurl().equals("1")) { //发送进入直播间消息-直播间聊天消息文字显示“xxx（昵称）进入了直播间”
                LiveUtils.uploadChatlist(rl, "", bean.getGiftBigurl(), "进入了直播间", chatlist, adapter, bean.getId(), bean.getGifttype());
            } else if (bean.getGiftSmallurl().equals("2")) {//被禁言显示
                LiveUtils.uploadChatlist(rl, "", bean.getGiftBigurl(), "被禁言", chatlist, adapter, bean.getId(), bean.getGifttype());
            } else if (bean.getGiftSmallurl().equals("3")) {//成为了管理员
                LiveUtils.uploadChatlist(rl, "", bean.getGiftBigurl(), "成为了管理员", chatlist, adapter, bean.getId(), bean.getGifttype());
                // The stored isadmin flag changes only when the target id is the current user.
                if (UserInfo.getDyId().equals(bean.getId())) {
                    SpUtil.saveBooleanSP("isadmin", true);
                }
            } else if (bean.getGiftSmallurl().equals("4")) {
                // Losing admin rights shows no chat line; it only clears the stored flag for the
                // user it affects.
                if (UserInfo.getDyId().equals(bean.getId())) {
                    SpUtil.saveBooleanSP("isadmin", false);
                }
            }
        } else if (bean.getType().equals("10")) {
            // A type 10 chat message reads the fields in the layout that initInpitdialog writes:
            // giftBigurl for the nickname, gifttype for the text, id for the user and giftSmallurl
            // for the admin flag.
            LiveUtils.uploadChatlist(rl, "", bean.getGiftBigurl(), bean.getGifttype(), chatlist, adapter, bean.getId(), bean.getGiftSmallurl());
        }
    }

}
