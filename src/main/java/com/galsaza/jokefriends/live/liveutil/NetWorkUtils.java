/*
 * Runs two independent polling loops for a live room on the main-thread Handler. UpdateLiveRoom
 * posts a task that fetches the contribution list and the fan-club info, updates the given views,
 * then re-posts itself. UpdateGiftNum does the same for PK gift counts. Each loop is held in a
 * static field, so starting a loop cancels the previous one of that kind. The matching close
 * method, or a finishing Activity, stops it. Network responses update the views asynchronously,
 * and any parse failure is dropped silently, so the views keep their last values.
 */
package com.galsaza.jokefriends.live.liveutil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.live.livemoudle.FansClubBaseinfoBean;
import com.galsaza.jokefriends.live.livemoudle.GetPkInfoBean;
import com.galsaza.jokefriends.live.livemoudle.OnlineUserListBean;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.monke.mprogressbar.MHorProgressBar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 直播间的定时刷新：
 * UpdateLiveRoom 每 10 秒刷新在线榜前三头像、在线人数和粉丝团人数，closeTimerTak 停止；
 * UpdateGiftNum 每 3 秒刷新 PK 双方的礼物数和比分条，closeGiftTimer 停止。
 * 每种刷新同一时间只有一个（再次调用会替换上一个）。
 */
public class NetWorkUtils {
    /**
     * Periods in milliseconds, used with postDelayed.
     */
    private static final long LIVE_ROOM_PERIOD = 10000;
    private static final long GIFT_PERIOD = 3000;
    /**
     * Bound to the main Looper, so every tick runs on the UI thread. Each tick only starts
     * requests, so it does not block.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pending task of each loop. This is the only handle the close methods use, and it is
     * replaced on every Update call.
     */
    private static Runnable liveRoomTask;
    private static Runnable giftTask;
    /**
     * A static flag shared across calls. loadPkNum consumes it, so only one request per
     * UpdateGiftNum call sends the caller's firstReq value.
     */
    private static boolean pkFirstReq;

    public static void UpdateLiveRoom(final Context con, final String anchorId, final String groupId, final String liveId,
                                      final RoundedImageView fans1, final RoundedImageView fans2, final RoundedImageView fans3,
                                      final TextView fansnum, final TextView fanst_num, final String nickName) {
        // Cancel any running loop first, so that two loops never refresh the same views.
        closeTimerTak();
        liveRoomTask = new Runnable() {
            @Override
            public void run() {
                // Stop when the context is null or its Activity is finishing. closeTimerTak clears
                // the field and the return skips the re-post, so the loop ends here.
                if (isGone(con)) {
                    closeTimerTak();
                    return;
                }
                loadOnlineUsers(con, anchorId, liveId, fans1, fans2, fans3, fansnum);
                loadFansClub(con, anchorId, fanst_num, nickName);
                // The next tick is scheduled right after the requests start, without waiting for
                // replies. A slow response can therefore arrive after the next request has been
                // sent.
                handler.postDelayed(this, LIVE_ROOM_PERIOD);
            }
        };
        // post runs the first refresh on the next main-loop pass instead of waiting 10 seconds.
        handler.post(liveRoomTask);
    }

    public static void closeTimerTak() {
        if (liveRoomTask != null) {
            // Removes the pending delayed run. Setting the field to null marks that no loop is
            // active.
            handler.removeCallbacks(liveRoomTask);
            liveRoomTask = null;
        }
    }

    /**
     * onenum 显示本方（anchorId）的礼物数，twonum 显示对方的；比分条里本方占的份额（都为 0 时各占一半）。
     */
    public static void UpdateGiftNum(final Context con, final String anchorId, final boolean firstReq, final String liveId,
                                     final TextView onenum, final TextView twonum, final MHorProgressBar progressbtn) {
        closeGiftTimer();
        // Set before the task is posted, so the first tick reads it.
        pkFirstReq = firstReq;
        giftTask = new Runnable() {
            @Override
            public void run() {
                if (isGone(con)) {
                    closeGiftTimer();
                    return;
                }
                loadPkNum(anchorId, liveId, onenum, twonum, progressbtn);
                handler.postDelayed(this, GIFT_PERIOD);
            }
        };
        handler.post(giftTask);
    }

    public static void closeGiftTimer() {
        if (giftTask != null) {
            handler.removeCallbacks(giftTask);
            giftTask = null;
        }
    }

    /**
     * A null context, or an Activity that is finishing, counts as gone. Any other non-null context
     * is never treated as gone.
     */
    private static boolean isGone(Context con) {
        return con == null || (con instanceof Activity && ((Activity) con).isFinishing());
    }

    private static void loadPkNum(String anchorId, String liveId, final TextView onenum, final TextView twonum,
                                  final MHorProgressBar progressbtn) {
        // Read and then clear the flag. For example, UpdateGiftNum with firstReq true sends true,
        // false, false and so on at 3-second intervals.
        final boolean first = pkFirstReq;
        pkFirstReq = false;
        OkGo.post(Urls.getPkInfo)
                .headers(NetUtil.okgoheader())
                .params("anchorId", anchorId)
                .params("firstReq", first)
                .params("liveId", liveId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A parse failure or a missing field lands in the empty catch, and the
                        // views keep their previous numbers.
                        try {
                            GetPkInfoBean bean = GsonUtil.getInstance().fromJson(s, GetPkInfoBean.class);
                            // Counts are shown only on errCode "0" with pkInfo present. Any other
                            // reply changes nothing.
                            if ("0".equals(bean.getErrCode()) && bean.getData() != null && bean.getData().getPkInfo() != null) {
                                int one = bean.getData().getPkInfo().getCurrentAnchorNum();
                                int two = bean.getData().getPkInfo().getPkAnchornum();
                                onenum.setText(String.valueOf(one));
                                twonum.setText(String.valueOf(two));
                                // For example, one=30 and two=10 gives max 40 and progress 30, so
                                // this side fills 75% of the bar. With one=0 and two=0, max 2 and
                                // progress 1 split the bar evenly and avoid a zero max.
                                int total = one + two;
                                progressbtn.setMax(total == 0 ? 2 : total);
                                progressbtn.setProgress(total == 0 ? 1 : one);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    private static void loadOnlineUsers(final Context con, String anchorId, String liveId,
                                        final RoundedImageView fans1, final RoundedImageView fans2, final RoundedImageView fans3,
                                        final TextView fansnum) {
        OkGo.post(Urls.onlineUserList)
                .headers(NetUtil.okgoheader())
                .params("anchorId", anchorId)
                .params("liveId", liveId)
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            OnlineUserListBean bean = GsonUtil.getInstance().fromJson(s, OnlineUserListBean.class);
                            // Skipping when the Activity is gone avoids loading images into views
                            // of a finishing screen with Glide.
                            if (bean.getData() == null || isGone(con)) {
                                return;
                            }
                            List<OnlineUserListBean.DataBean.UserListBean> users = bean.getData().getUserList();
                            // A null list counts as 0. The number shown is the length of the
                            // returned list.
                            int count = users == null ? 0 : users.size();
                            fansnum.setText(String.valueOf(count));
                            RoundedImageView[] slots = {fans1, fans2, fans3};
                            // Fills up to three avatar slots in rank order and hides the rest. For
                            // example, a count of 2 shows fans1 and fans2 and hides fans3.
                            for (int i = 0; i < slots.length; i++) {
                                if (i < count) {
                                    slots[i].setVisibility(View.VISIBLE);
                                    Glide.with(con).load(users.get(i).getHeadImgeUrl()).into(slots[i]);
                                } else {
                                    slots[i].setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    private static void loadFansClub(final Context con, String anchorId, final TextView fanst_num, final String nickName) {
        OkGo.post(Urls.fansClubBaseinfo)
                .headers(NetUtil.okgoheader())
                .params("anchorUserId", anchorId)
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            FansClubBaseinfoBean bean = GsonUtil.getInstance().fromJson(s, FansClubBaseinfoBean.class);
                            if (bean.getData() != null && !isGone(con)) {
                                // For example, nickName "A" with a total of 12 gives "A的粉丝团:12人".
                                fanst_num.setText(nickName + "的粉丝团:" + bean.getData().getFansGroupTotal() + "人");
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }
}
