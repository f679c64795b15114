/*
 * Connects a live room to Tencent IM group chat and renders what flows through it: chat lines in a
 * RecyclerView, combo gift animations, entry barrages and big-gift banners. Static methods log in,
 * join or quit the group, and keep one shared conversation that both Sendmsg variants send
 * through, so LoginIm or InitConversation has to run before any send. An instance registers the
 * message listener, parses JSON text messages into GiftIMBean, and either posts them on EventBus
 * or draws them with the views handed in through its setters. Sending a gift deducts diamonds
 * locally and broadcasts a type "11" message; when the local combo animation ends, sendfinish
 * reports the total count to the server.
 */
package com.galsaza.jokefriends.live.liveutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.MyQuickAdapter;
import com.galsaza.jokefriends.live.liveactivity.DepositActivity;
import com.galsaza.jokefriends.live.livemoudle.EventBusUtilBean;
import com.galsaza.jokefriends.live.livemoudle.GiftIMBean;
import com.galsaza.jokefriends.live.livemoudle.LiveElementBean;
import com.galsaza.jokefriends.live.livemoudle.SendGiftBean;
import com.galsaza.jokefriends.live.livemoudle.live_chat_bean;
import com.galsaza.jokefriends.live.liveview.GiftReportView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageViewBean;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.EnsureDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.dync.giftlibrary.GiftControl;
import org.dync.giftlibrary.widget.GiftFrameLayout;
import org.dync.giftlibrary.widget.GiftModel;
import org.greenrobot.eventbus.EventBus;

public class LiveUtils implements GiftFrameLayout.GiftSendFinshListener {
    /**
     * Static, so it is shared by every instance; initIM removes the old value from TIMManager
     * before replacing it, which keeps one listener from this class registered at a time.
     */
    private static TIMMessageListener timMessageListener;
    /**
     * Static handle to the group conversation used by both Sendmsg methods; it stays null until
     * LoginIm or InitConversation runs.
     */
    private static TIMConversation mCurrentConversation;
    //礼物channel
    private GiftControl giftControl;
    //礼物父Layout
    private LinearLayout giftparentLayout;
    private List<BarrageViewBean> barrageViews;
    private BarrageView barrageView;
    private Context con;
    private String anchorId, liveId, groupChatId;
    private EnsureDialog ensureDialog;
    private List<BarrageViewBean> mgiftReportList;
    private GiftReportView grv;
    private LinearLayout bg;
    private TextView tv;

    /**
     * Logs in with the stored user id and signature, and only after login succeeds applies to join
     * the group; an empty roomid skips the join.
     */
    public static void LoginIm(String roomid) {
        TUIKit.login(UserInfo.getDyId(), UserInfo.getUserSig(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (roomid.length() > 0) {
                    TIMGroupManager.getInstance().applyJoinGroup(roomid, "some reason", new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e("YKLOG", "加入群组失败= " + code + ", desc = " + desc);
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                Log.i("YKLOG", "==登录失败=" + errCode);
            }
        });
        // Set as soon as the login request is issued, without waiting for its callback, so the
        // handle exists even if login later fails.
        mCurrentConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomid);
    }

    public static void InitConversation(String roomid) {
        mCurrentConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomid);
    }

    public static void removeListener() {
        if (null != timMessageListener)
            TIMManager.getInstance().removeMessageListener(timMessageListener);
    }

    public void initIM() {
        removeListener();
        // Each batch is scanned element by element; only text elements are handled, and all other
        // element types are skipped.
        timMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                // Every message of each delivered batch is read in order.
                for (TIMMessage msg : msgs) {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    TIMElem elem = msg.getElement(i);
                    //获取当前元素的类型
                    TIMElemType elemType = elem.getType();
                    if (elemType == TIMElemType.Text) {
                        //处理文本消息
                        TIMTextElem txtEle = (TIMTextElem) elem;
                        Log.i("YKLOG", "收到的消息===" + txtEle.getText());
                        // Only text containing a "type": key is parsed as a GiftIMBean; plain chat
                        // text is just logged.
                        if (txtEle.getText().contains("\"type\":")) {
                            GiftIMBean bean = GsonUtil.getInstance().fromJson(txtEle.getText(), GiftIMBean.class);
                            // Routes by the type string: 1 to 4 and 6 to 10 are posted unchanged
                            // on EventBus, 5 posts a "nopk" EventBusUtilBean, and 11, 12 and 13
                            // are drawn here with the views given through the setters.
                            if (bean.getType().equals("1")) {
                                EventBus.getDefault().post(bean);
                            } else if (bean.getType().equals("2")) {
                                EventBus.getDefault().post(bean);
                            } else if (bean.getType().equals("3")) {
                                EventBus.getDefault().post(bean);
                            } else if (bean.getType().equals("4")) {
                                EventBus.getDefault().post(bean);
                            } else if (bean.getType().equals("5")) {
                                EventBus.getDefault().post(new EventBusUtilBean("nopk"));
                            } else if (bean.getType().equals("6")) {
                                EventBus.getDefault().post(bean);
                            } else if (bean.getType().equals("7")) {
                                EventBus.getDefault().post(bean);
                            } else if (bean.getType().equals("8")) {
                                EventBus.getDefault().post(bean);
                            } else if (bean.getType().equals("9")) {
                                EventBus.getDefault().post(bean);
                            } else if (bean.getType().equals("10")) {
                                EventBus.getDefault().post(bean);
                            } else if (bean.getType().equals("11")) {
                                // The remote combo is shown with a fixed display price of 10000
                                // and showonly true, so no finish listener is set and another
                                // user's combo never triggers Sendgift from this device.
                                ShowSeriesGifts(bean.getGiftId(), bean.getGiftName(), bean.getGiftSmallurl(), bean.getSendUserId(), bean.getSendUserName(), 10000, bean.getSenduserheadurl(), giftparentLayout, true);
                            } else if (bean.getType().equals("12")) {
                                // Reuses bean fields for the entry barrage: giftBigurl as the
                                // visitor name, gifttype as the vip flag, and fans group level
                                // plus name as the extra text.
                                vipenterLiveRoom(bean.getGiftBigurl(), bean.getGifttype(), bean.getFansGroupLevel() + "  " + bean.getFansGroupName());
                            } else if (bean.getType().equals("13")) {
                                showBiggiftReport(bean);
                            }
                        }
                    }

                }
                }
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }

    /**
     * Shared list behind the big-gift banner; showBiggiftReport appends to it and then restarts
     * grv, so setGiftReportView must also be called whenever this is set.
     */
    public void setGiftReportList(List<BarrageViewBean> barrageViews) {
        this.mgiftReportList = barrageViews;
    }

    public void setGiftReportView(GiftReportView grv) {
        this.grv = grv;
    }

    public void setGiftReportLl(LinearLayout ll) {
        this.bg = ll;
    }

    public void setGiftReportTv(TextView tv) {
        this.tv = tv;
    }

    /**
     * Does nothing until a report list is set; otherwise it queues one congratulation line, sender
     * then anchor then gift name, and starts the report view.
     */
    private void showBiggiftReport(GiftIMBean bean) {
        if (null != mgiftReportList) {
            mgiftReportList.add(new BarrageViewBean("恭喜    " + bean.getSendUserName() + "    赠送    " + bean.getAnchorName() + "    " + bean.getGiftName(), "", ""));
            grv.start();

        }
    }

    /**
     * Wraps the text and nickname in one LiveElementBean; addElement returning 0 means the element
     * was accepted, and only then is the message sent through the shared conversation.
     */
    public static void Sendmsg(Context con, String textmsg, String name, List<live_chat_bean> chatlist, MyQuickAdapter<live_chat_bean> adapter, SVGAImageView svgimg, String svgurl, String smalliconurl, RecyclerView rl) {
        TIMMessage msg = new TIMMessage();
        LiveElementBean elem = new LiveElementBean();
        elem.setText(textmsg);
        elem.setNickname(name);
        if (msg.addElement(elem) == 0) {
            mCurrentConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    //错误码code含义请参见错误码表
                    Log.d("YKLOG", "发送消息失败: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    // An empty name falls back to the sender id the IM server put on the sent
                    // message.
                    if (name.length() >0) {
                        uploadChatlist(rl, name, textmsg, chatlist, adapter);
                    } else {
                        uploadChatlist(rl, msg.getSender(), textmsg, chatlist, adapter);
                    }

                }
            });
        }

    }

    /**
     * Same send path as the static overload, but nothing is added to a chat list on success; used
     * to broadcast gift JSON.
     */
    public void Sendmsg(String textmsg, String name, GiftIMBean bean, GiftControl giftcontrol, LinearLayout giftparentlayout) {
        TIMMessage msg = new TIMMessage();
        LiveElementBean elem = new LiveElementBean();
        elem.setText(textmsg);
        elem.setNickname(name);
        if (msg.addElement(elem) == 0) {
            mCurrentConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    //错误码code含义请参见错误码表
                    Log.d("YKLOG", "发送消息失败: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功

                }
            });
        }

    }

    /**
     * isadmin is normalized, so only the exact string "1" marks an admin and anything else, null
     * included, becomes "0".
     */
    public static void uploadChatlist(RecyclerView rl, String gifturl, String name, String text, List<live_chat_bean> chatlist, MyQuickAdapter<live_chat_bean> adapter, String userId, String isadmin) {
        live_chat_bean lcb = new live_chat_bean();
        lcb.setText(text);
        lcb.setName(name);
        lcb.setGifturl(gifturl);
        lcb.setUserId(userId);
        if ("1".equals(isadmin)) {
            lcb.setIsadmin("1");
        } else {
            lcb.setIsadmin("0");
        }
        chatlist.add(lcb);
        // The new row is the last index; with 3 rows already present, it lands at index 3, which
        // is both notified and scrolled to.
        adapter.notifyItemInserted(chatlist.size() - 1);
        rl.smoothScrollToPosition(chatlist.size() - 1);
    }

    //显示在线连送
    public static void uploadChatlist(RecyclerView rl, String gifturl, String name, String text, String num, List<live_chat_bean> chatlist, MyQuickAdapter<live_chat_bean> adapter, String userId, String isadmin) {
        live_chat_bean lcb = new live_chat_bean();
        lcb.setGiftNum(num);
        lcb.setText(text);
        lcb.setName(name);
        lcb.setGifturl(gifturl);
        lcb.setUserId(userId);
        // Unlike the overload above, isadmin is stored as passed, without normalizing it to "1" or
        // "0".
        lcb.setIsadmin(isadmin);
        chatlist.add(lcb);
        adapter.notifyItemInserted(chatlist.size() - 1);
        rl.smoothScrollToPosition(chatlist.size() - 1);
    }

    //更新Recycleview里面的消息
    private static void uploadChatlist(RecyclerView rl, String name, String text, List<live_chat_bean> chatlist, MyQuickAdapter<live_chat_bean> adapter) {
        // Text without a "type": key adds nothing to the list.
        if (text.contains("\"type\":")) {

            live_chat_bean lcb = new live_chat_bean();
            // The row is filled from the parsed bean, not from the name argument: gifttype becomes
            // the text, giftBigurl the name, id the user id, and a giftSmallurl of "1" marks the
            // row as admin.
            GiftIMBean bean = GsonUtil.getInstance().fromJson(text, GiftIMBean.class);
            lcb.setText(bean.getGifttype());
            lcb.setName(bean.getGiftBigurl());
            lcb.setUserId(bean.getId());
            if ("1".equals(bean.getGiftSmallurl())) {
                lcb.setIsadmin("1");
            } else {
                lcb.setIsadmin("0");
            }
            chatlist.add(lcb);
            adapter.notifyItemInserted(chatlist.size() - 1);
            rl.smoothScrollToPosition(chatlist.size() - 1);
        }
    }

    /**
     * The activity is finished only after leaving the group succeeds and only if it is not already
     * destroyed; on error it stays open.
     */
    public static void quitGroup(String groupid, Activity activity) {
        TIMGroupManager.getInstance().quitGroup(groupid, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {
                if (activity != null && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Leaves the group and ignores both the success and the error result.
     */
    public static void OnlyquitGroup(String groupid) {
        TIMGroupManager.getInstance().quitGroup(groupid, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 连送礼物
     */
    public void ShowSeriesGifts(String giftid, String giftname, String gurl, String SendUserId, String SendUserName, int GiftPrice, String SendUserPic, LinearLayout giftparentlayout, boolean showonly) {

        //礼物的基本信息
        GiftModel giftModel = new GiftModel();
        // Each call adds one gift to the combo, stamped with the current time; GiftControl groups
        // repeated gifts into the running combo.
        giftModel.setGiftId(giftid) //礼物id
                .setGiftName(giftname) //礼物name
                .setGiftCount(1)  //礼物个数
                .setGiftPic(gurl) //礼物图片地址
                .setGiftPrice("" + GiftPrice)//礼物价格，只做展示用
                .setSendUserId(SendUserId) //发送者id
                .setSendUserName(SendUserName)//发送者name
                .setSendUserPic(SendUserPic) //发送者图片
                .setSendGiftTime(System.currentTimeMillis())//发送礼物的时间戳
                .setCurrentStart(true);

        //连击所需数据
        giftModel.setHitCombo(0);                     //开始连点的index
        // Ties the combo to the logged-in user's id.
        giftModel.setLoginUserId(UserInfo.getDyId());              //设置唯一标志


        //加载礼物
        if (null != giftControl) {
            // The animation goes through the giftControl field from setGiftControl; nothing is
            // drawn if it has not been set.
            giftControl.loadGift(giftModel);
        }

        //设置礼物发送完成的监听
        if (!showonly) {
            // Only local sends register this object, so sendfinish, and through it Sendgift, runs
            // when this user's combo animation ends.
            giftControl.setGiftSendFinshListener(this);

        }

    }

    /**
     * The entry line is queued and the barrage restarted only when setmBarrageViews has supplied a
     * list; barrageView must be set along with it.
     */
    public void vipenterLiveRoom(String Name, String isvip, String habit) {
        if (null != barrageViews) {
            barrageViews.add(new BarrageViewBean(Name + "    进入直播间", habit, isvip));
            barrageView.start();
        }
    }

    //===SendManyGift
    //giftprice：单个礼物的价格,giftsmallurl:送礼物界面图标,giftbigurl:主播界面图标,gifttype:礼物类型,giftid:礼物id,giftname:礼物名称,
    public void SendManyGift(Context con, int giftprice, String giftsmallurl, String giftbigurl, String gifttype, String giftid, String giftname, String anchorId, String liveId,
                             String groupChatId, GiftControl giftControl, LinearLayout giftparentLayout, TextView diamondTV) {
        // With a balance of 100 and a price of 30, the gift is shown, the balance becomes 70 and
        // diamondTV reads "70"; with a price of 120, only the top-up dialog appears.
        if (UserInfo.getdiamond() >= giftprice) {
            //显示在自己界面上
            ShowSeriesGifts(giftid, giftname, giftsmallurl, UserInfo.getDyId(), UserInfo.getNickName(), giftprice, UserInfo.getHeadUrl(), giftparentLayout, false);
            // These are kept for sendfinish, which reports the combo later using the context and
            // ids of the most recent gift sent.
            this.con = con;
            this.anchorId = anchorId;
            this.liveId = liveId;
            this.groupChatId = groupChatId;
            // Diamonds are deducted locally right away; the server is charged only once the combo
            // finishes, through sendfinish.
            UserInfo.setdiamond(UserInfo.getdiamond() - giftprice);
            if (diamondTV != null) {
                diamondTV.setText(String.valueOf(UserInfo.getdiamond()));
            }
            GiftIMBean bean = new GiftIMBean();
            // Type "11" makes every receiver's listener replay the gift as a combo animation.
            bean.setType("11");
            bean.setGiftSmallurl(giftsmallurl);
            bean.setGiftBigurl(giftbigurl);
            bean.setGiftId(giftid);
            bean.setGiftName(giftname);
            bean.setSendUserId(UserInfo.getDyId());
            bean.setSendUserName(UserInfo.getNickName());
            bean.setGifttype(gifttype);
            bean.setSenduserheadurl(UserInfo.getHeadUrl());
            String upJson = GsonUtil.getInstance().toJson(bean);
            Sendmsg(upJson, UserInfo.getNickName(), bean, giftControl, giftparentLayout);
        } else {
            Yebzdialog(con);
        }
    }

    /**
     * Called by GiftFrameLayout when a combo ends, with num as the final count, and forwards it
     * with the ids stored by SendManyGift.
     */
    @Override
    public void sendfinish(int num, String Senduserid, String giftid, String giftprice) {
        Sendgift(con, giftid, giftprice, anchorId, liveId, groupChatId, num, Senduserid);
    }

    public void setGiftControl(GiftControl giftControl) {
        this.giftControl = giftControl;
    }

    public void setGiftparentLayout(LinearLayout giftparentlayout) {
        this.giftparentLayout = giftparentlayout;
    }

    public void setmBarrageViews(List<BarrageViewBean> mbarrageview) {
        this.barrageViews = mbarrageview;
    }

    public void setbarrageView(BarrageView bv) {
        this.barrageView = bv;
    }

    /**
     * Posts only when the combo's sender is the logged-in user, so combos from other users are
     * never charged from this device.
     */
    public void Sendgift(Context con, String giftId, String giftPrice, String anchorId, String liveId, String groupChatId, int giftCount, String senduserid) {
//        anchorId	Y	主播ID
//        giftId	Y	礼物ID
//        giftPrice	Y	礼物钻石数
//        liveId	Y	直播ID
//        userId	Y	用户ID
//        groupChatId	Y	群组ID
        if (UserInfo.getDyId().equals(senduserid)) {
            OkGo.post(NetUtil.host("https://live.example") + "/dy-live/v1/sendGift")
                    .headers(NetUtil.okgoheader())
                    .params("anchorId", anchorId)
                    .params("giftId", giftId)
                    .params("giftPrice", giftPrice)
                    .params("liveId", liveId)
                    .params("userId", UserInfo.getDyId())
                    .params("groupChatId", groupChatId)
                    .params("giftCount", giftCount)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                SendGiftBean sendgiftbean = GsonUtil.getInstance().fromJson(s, SendGiftBean.class);
                                // Error code "8" brings up the top-up dialog, "0" needs no action,
                                // and any other code or a parse failure is silently ignored.
                                if ("8".equals(sendgiftbean.getErrCode())) {
                                    Yebzdialog(con);
                                } else if ("0".equals(sendgiftbean.getErrCode())) {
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

    }

    /**
     * The dialog is kept in a field so the cancel button's listener can dismiss it; each call
     * builds and shows a new one, and back presses do not close it.
     */
    private void Yebzdialog(Context con) {
        ensureDialog = new EnsureDialog(con).builder()
                .setGravity(Gravity.CENTER)
                .setTitle("余额不足,前往充值界面",
                        con.getResources().getColor(R.color.sd_color_black))
                .setCancelable(false)
                .setNegativeButton("充值",
                        con.getResources().getColor(R.color.sd_color_red), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Opens the top-up screen from the context given to the dialog.
                                Intent in = new Intent(con, DepositActivity.class);
                                con.startActivity(in);
                            }
                        })
                .setPositiveButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }
}
