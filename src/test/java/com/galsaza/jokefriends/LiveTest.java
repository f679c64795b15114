/*
 * Robolectric tests that drive the app's live-streaming screens against a shared in-process
 * backend and then check both what the screens show and what the backend recorded through
 * LiveRoutes. Each test signs users in with TestUser, opens rooms by tapping rows in the home
 * screen's live tab, and builds every follow-on activity from the intent Robolectric records,
 * because recorded starts are not launched on their own. The await helper polls a condition while
 * advancing the paused main looper, and post calls backend endpoints directly as a chosen user.
 * otherPhone briefly logs the process-wide IM in as someone else to send or hear group messages.
 * The backend, the IM login and UserInfo persist across tests, so the @Before step resets the
 * route handle and logs the IM out.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.galsaza.jokefriends.fragment.MainFragment;
import com.galsaza.jokefriends.live.liveactivity.AliyunPlayerSkinActivity;
import com.galsaza.jokefriends.live.liveactivity.AudienceOnevsoneActivity;
import com.galsaza.jokefriends.live.liveactivity.DepositActivity;
import com.galsaza.jokefriends.live.liveactivity.LiveLoadingActivity;
import com.galsaza.jokefriends.live.liveactivity.LivePushActivity;
import com.galsaza.jokefriends.live.liveactivity.MyIncomeActivity;
import com.galsaza.jokefriends.live.liveutil.LiveUtils;
import com.galsaza.jokefriends.live.livefragment.AllLiveFragment;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.liveview.JoinFansGroupView;
import com.galsaza.jokefriends.live.liveview.NojoinFansView;
import com.galsaza.jokefriends.live.rtc.activity.AliRtcChatActivity;
import com.galsaza.jokefriends.live.rtc.bean.RTCAuthInfo;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.util.UserInfo;
import com.monke.mprogressbar.MHorProgressBar;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.uikit.TUIKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.LiveRoutes;
import backend.TaskRoutes;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * IM callback that ignores both outcomes, for calls whose result the tests never wait on: the
     * logout before each test and otherPhone's group join.
     */
    private static final TIMCallBack NO_ANSWER = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * Backend view of rooms, balances, gifts and fans clubs, taken afresh from the shared server
     * before every test.
     */
    private LiveRoutes.Live live;

    @Before
    public void backend() throws Exception {
        live = LiveRoutes.of(BackendServer.shared());
        // each test starts the app afresh: no one is logged in to the IM, which this process keeps
        TIMManager.getInstance().logout(NO_ANSWER);
    }

    @Test
    public void liveTabListsRoomsAndRefreshes() throws Exception {
        // A fresh home screen, set up fully so its fragments exist before the pager is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the setup posted to the paused main looper, so the home fragment with tag
        // "0" has a view.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("0")).getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(3);
        // The live tab is page 3. The test reads it through the adapter's getItem(3) and then uses
        // its recycler view, so that call must give back the fragment that is on screen.
        AllLiveFragment tab = (AllLiveFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        // The list holds one banner header and then one page of rooms, so the expected count is 1
        // + PAGE_SIZE once the first page has loaded.
        await(() -> tab.getRecyclerView() != null && tab.getRecyclerView().getAdapter() != null
                && tab.getRecyclerView().getAdapter().getItemCount() == 1 + LiveRoutes.PAGE_SIZE);
        RecyclerView list = tab.getRecyclerView();
        // Robolectric draws nothing by itself. Measuring and laying out at a phone size binds the
        // rows, so findViewHolderForAdapterPosition can return them.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // the banners head the rooms
        View banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_found_main_bannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_live_title);
        // Adapter position 1 is the first room after the header, and it must match the backend's
        // first room.
        assertEquals(live.rooms().get(0).title, title.getText().toString());
        // a room that went on air since shows first after a refresh
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = tab.getView().findViewById(R.id.fragment_show_refreshLayout);
        // Waits until the pull-to-refresh layout is at rest, so the refresh below starts from the
        // idle state.
        await(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        // The new room's avatar is cleared, so the refreshed list must bind a row with no anchor
        // image.
        live.open("29999", "新主播", "刚刚开播").anchorHeadImg = null; // an anchor without an avatar
        tab.startRefresh();
        // The layout is repeated on every poll because the refresh replaces the data, and rows are
        // only rebound by a new layout.
        await(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
            return first != null && ((TextView) first.itemView.findViewById(R.id.tv_live_title)).getText().toString().equals("刚刚开播");
        });
    }

    @Test
    public void roomShowsAnchorAndAGiftSpendsTheBalance() throws Exception {
        TestUser user = TestUser.signIn();
        LiveRoutes.Room room = freshRoom();
        // The anchor's received count before the gift, so the check below can compare against it
        // plus one.
        int received = live.received(room.anchorId);
        AliyunPlayerSkinActivity screen = enter(room);
        TextView name = screen.findViewById(R.id.zb_name);
        assertEquals(room.nickName, name.getText().toString());
        // The fans club label is filled in asynchronously with the anchor's name and a member
        // count. A fresh room starts at 0.
        await(() -> ((TextView) screen.findViewById(R.id.fanst_num)).getText().toString().equals(room.nickName + "的粉丝团:0人"));

        // the gift panel shows the balance from the backend; the quick gift then shows in the room and is paid for
        screen.findViewById(R.id.live_lw).performClick();
        await(() -> UserInfo.getdiamond() == LiveRoutes.START_DIAMONDS);
        screen.findViewById(R.id.quickgift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout gifts = screen.findViewById(R.id.ll_gift_parent);
        // The sent gift adds at least one view to the room's gift display.
        assertTrue(gifts.getChildCount() > 0);
        // The quick gift costs one diamond: the backend balance drops by 1, the room's per-viewer
        // given count becomes 1, and the anchor's received total rises by 1.
        await(() -> live.diamonds(user.id) == LiveRoutes.START_DIAMONDS - 1);
        assertEquals(1, (int) room.given.get(user.id));
        assertEquals(received + 1, live.received(room.anchorId));

        // the room's contribution board ranks the viewer by what was given here
        screen.findViewById(R.id.fansnum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The contribution board is a DialogFragment tagged "nowGameView". Its texts are searched
        // in the dialog window's decor view, not in the activity.
        android.view.View board = ((android.support.v4.app.DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("nowGameView")).getDialog().getWindow().getDecorView();
        await(() -> textShown(board, "本场贡献:1"));
        assertTrue(textShown(board, "已在榜单中"));
    }

    @Test
    public void turningThePhoneInARoomKeepsTheRoomsOverlay() throws Exception {
        TestUser.signIn();
        LiveRoutes.Room room = freshRoom();
        // The controller is kept, rather than only the activity, so recreate() can simulate a
        // configuration change on the same screen.
        ActivityController<AliyunPlayerSkinActivity> controller = Robolectric.buildActivity(AliyunPlayerSkinActivity.class, enterFromList(room)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // turning the phone makes the room anew: the anchor's name and the room's buttons are still shown
        AliyunPlayerSkinActivity screen = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = screen.findViewById(R.id.zb_name);
        assertNotNull(name);
        assertEquals(room.nickName, name.getText().toString());
        assertNotNull(screen.findViewById(R.id.live_close));
    }

    @Test
    public void sharePosterOfANewAnchorsRoomShowsOnceTheAnchorsHeadLoads() throws Exception {
        TestUser anchor = TestUser.signIn();
        // on air, the room shows the anchor's head image (as the push url's route sets it)
        LiveRoutes.Room room = live.open(anchor.id, anchor.nickName, "新主播的直播间");
        // The room's head image is set on the backend record to the anchor's own portrait URL.
        room.anchorHeadImg = anchor.backendUser().headPortraitUrl;
        // A second sign-in makes a different user the viewer, so the room is not entered as its
        // own anchor.
        TestUser.signIn();
        AliyunPlayerSkinActivity screen = enter(room);
        screen.findViewById(R.id.live_fx).performClick();
        // The share dialog is looked up as the latest shown dialog, and the test waits until its
        // poster image view exists.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_image_bitmapIV) != null);
        android.widget.ImageView poster = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_image_bitmapIV);
        // A drawable on the poster view means the poster was drawn once the head image had loaded.
        assertNotNull(poster.getDrawable());
    }

    @Test
    public void joiningTheFansClubCostsItsPriceAndNeedsTheBalance() throws Exception {
        TestUser user = TestUser.signIn();
        LiveRoutes.Room room = freshRoom();
        AliyunPlayerSkinActivity screen = enter(room);
        // The room must show zero members before the join, so the later ":1人" text proves the join
        // updated the count.
        await(() -> ((TextView) screen.findViewById(R.id.fanst_num)).getText().toString().endsWith(":0人"));
        screen.findViewById(R.id.fanst).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the club button as a non-member shows the join dialog, a NojoinFansView tagged
        // "nojoinFansView".
        NojoinFansView join = (NojoinFansView) screen.getSupportFragmentManager().findFragmentByTag("nojoinFansView");
        join.getDialog().findViewById(R.id.join).performClick();
        // A successful join swaps in a JoinFansGroupView tagged "joinFansView".
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("joinFansView") != null);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("joinFansView") instanceof JoinFansGroupView);
        assertTrue(live.isFan(room.anchorId, user.id));
        // The join charges exactly FANS_PRICE. For example, with START_DIAMONDS 100 and FANS_PRICE
        // 30 the balance becomes 70.
        assertEquals(LiveRoutes.START_DIAMONDS - LiveRoutes.FANS_PRICE, live.diamonds(user.id));
        await(() -> ((TextView) screen.findViewById(R.id.fanst_num)).getText().toString().endsWith(":1人"));

        // a member's button opens the club's page; without the diamonds nobody joins
        screen.findViewById(R.id.fanst).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For a member the same button opens the club page, so no join dialog is added this time.
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("nojoinFansView"));
        TestUser poor = TestUser.signIn();
        // The new user is left one diamond short of the price.
        live.setDiamonds(poor.id, LiveRoutes.FANS_PRICE - 1);
        LiveRoutes.Room other = freshRoom();
        AliyunPlayerSkinActivity room2 = enter(other);
        await(() -> ((TextView) room2.findViewById(R.id.fanst_num)).getText().toString().endsWith(":0人"));
        room2.findViewById(R.id.fanst).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NojoinFansView refused = (NojoinFansView) room2.getSupportFragmentManager().findFragmentByTag("nojoinFansView");
        refused.getDialog().findViewById(R.id.join).performClick();
        // The join is refused. The await only requires that some other dialog has become the
        // latest one after the refused join.
        await(() -> ShadowDialog.getLatestDialog() != refused.getDialog());
        assertFalse(live.isFan(other.anchorId, poor.id));
        // The balance stays at FANS_PRICE - 1, so a refused join charges nothing.
        assertEquals(LiveRoutes.FANS_PRICE - 1, live.diamonds(poor.id));
    }

    @Test
    public void certifiedAnchorGetsAPushUrlAndGoesOnAir() throws Exception {
        TestUser user = TestUser.signIn();
        // MineLiveFragment starts the push screen with no url: it sends the anchor to the preparing screen
        LivePushActivity push = Robolectric.buildActivity(LivePushActivity.class,
                new Intent().putExtra("url", "")).setup().get();
        // Robolectric records the start instead of launching it. The loading screen is then built
        // from that recorded intent.
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(LiveLoadingActivity.class.getName(), next.getComponent().getClassName());
        LiveLoadingActivity loading = Robolectric.buildActivity(LiveLoadingActivity.class, next).setup().get();
        loading.findViewById(R.id.live_start).performClick();
        // Without a cover picture the start button only shows a toast.
        assertEquals("快给直播房间选个炫酷的封面吧", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        // the anchor applies on the real-name screen's endpoint and the review passes
        post("/dy-live/v1/certificationAnchor", user, "aipayUser", user.phone, "email", "a@b.cn",
                "realName", "张三", "nationalIdentifiers", "11010519491231002X",
                "foreIdCardImgUrl", "http://127.0.0.1/f.png", "backIdCardImgUrl", "http://127.0.0.1/b.png");
        // The backend's certification record for this user gets status "0" directly, with no
        // review step on screen.
        TaskRoutes.of(BackendServer.shared()).certification(user.id).status = "0";
        // picturePath is private, so reflection sets a cover path and skips the picture picker.
        java.lang.reflect.Field cover = LiveLoadingActivity.class.getDeclaredField("picturePath");
        cover.setAccessible(true);
        cover.set(loading, "/sdcard/cover.png");
        ((EditText) loading.findViewById(R.id.live_title)).setText("今晚讲段子");
        // Camera and microphone are granted up front, so the start is not held up by a permission
        // prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        loading.findViewById(R.id.live_start).performClick();
        // Both must hold: the backend has opened a room for this anchor, and the loading screen
        // has finished itself.
        await(() -> live.roomOf(user.id) != null && loading.isFinishing());
        Intent started = shadowOf(loading).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("rtmp://127.0.0.1/live/" + user.id, started.getStringExtra("url"));
        // The newly opened room heads the backend's room list.
        assertEquals(user.id, live.rooms().get(0).anchorId);
    }

    @Test
    public void incomeShowsWhatTheAnchorReceivedAndWithdrawalIsLimited() throws Exception {
        TestUser anchor = TestUser.signIn();
        LiveRoutes.Room room = live.open(anchor.id, anchor.nickName, "收益测试");
        // A separate fan gets 1000 diamonds and sends one gift of id "9". The backend answers "0"
        // on success.
        live.setDiamonds("fan-1", 1000);
        assertEquals("0", live.gift("fan-1", room.liveId, "9", 1));
        // the me tab's wallet lists the income screen under its recharge amounts
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class, walletEntry(wallet(), "我的收益")).setup().get();
        await(() -> {
            // After the gift the income screen shows 500 in its money field, and its income
            // balance reads ¥25.0.
            return ((TextView) income.findViewById(R.id.money)).getText().toString().equals("500");
        });
        assertEquals("收益余额:¥25.0", ((TextView) income.findViewById(R.id.income_money)).getText().toString());

        ((EditText) income.findViewById(R.id.moneynum)).setText("30");
        income.findViewById(R.id.getmoney).performClick();
        assertEquals("可提现余额没有这么多呀!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) income.findViewById(R.id.moneynum)).setText("20");
        income.findViewById(R.id.getmoney).performClick();
        await(() -> ((TextView) income.findViewById(R.id.income_money)).getText().toString().equals("收益余额:¥5.0"));
        // Only the accepted request is recorded, so the refused 30 left no withdrawal behind.
        assertEquals(1, live.withdrawals(anchor.id).size());
    }

    @Test
    public void rechargeIsNotPaidAndLeavesTheBalance() throws Exception {
        TestUser user = TestUser.signIn();
        DepositActivity deposit = wallet();
        await(() -> UserInfo.getdiamond() == LiveRoutes.START_DIAMONDS);
        // The content view's first child is the wallet's root layout. Its child at index 1 is the
        // first amount tapped here.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) deposit.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        // The recharge is not paid, so a toast saying so appears and the backend balance stays at
        // the starting diamonds.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未支付"));
        assertEquals(LiveRoutes.START_DIAMONDS, live.diamonds(user.id));
    }

    @Test
    public void roomFromTheListJoinsItsGroupAndChatAndBarrageGoBothWays() throws Exception {
        // Starts from the splash screen and signs in through the me tab, so the live list is
        // reached as a real user would.
        MainActivity main = FeedTest.fromSplash();
        main.findViewById(R.id.activity_me_Relative).performClick();
        TestUser user = TestUser.signInOnScreen(main);
        // A null room taps the first room row. The recorded intent targets the player screen and
        // carries the room as a serializable "bean".
        Intent open = enterFromList(main, null);
        assertEquals(AliyunPlayerSkinActivity.class.getName(), open.getComponent().getClassName());
        OnlineLiveListBean.DataBean bean = (OnlineLiveListBean.DataBean) open.getSerializableExtra("bean");
        LiveRoutes.Room room = live.room(bean.getLiveId());
        // Entering from the list has already added the viewer to the backend room's users.
        assertTrue(room.users.contains(user.id));
        AliyunPlayerSkinActivity screen = Robolectric.buildActivity(AliyunPlayerSkinActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chat = screen.findViewById(R.id.rl);
        // Number of chat rows before the test speaks, so new rows can be found by offset.
        int rows = chat.getAdapter().getItemCount();
        // Messages heard on the group are recorded as "sender: text". The listener stays
        // registered after otherPhone switches the login back, so it also hears this viewer's
        // message.
        java.util.List<String> heard = new java.util.ArrayList<>();
        otherPhone("30001", room.groupChatId, msgs -> {
            heard.add(msgs.get(0).getSender() + ": " + ((TIMTextElem) msgs.get(0).getElement(0)).getText());
            return false;
        }, null);

        // what the viewer writes goes to the room's group and shows under the viewer's name
        screen.findViewById(R.id.live_dm).performClick();
        EditText input = chatInput();
        input.setText("主播好");
        // Sending is triggered through the editor action, as the keyboard's send key would do.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows + 1, chat.getAdapter().getItemCount());
        // The new row shows the viewer's nickname, one space, then the text.
        assertEquals(user.nickName + " 主播好", chatRow(chat, rows));
        // The message was sent under the viewer's IM id.
        assertTrue(heard.get(0).startsWith(user.id + ": ") && heard.get(0).contains("主播好"));

        // another viewer's message reaches the room through the group
        otherPhone("30001", room.groupChatId, null, "{\"type\":\"10\",\"id\":\"30001\",\"giftBigurl\":\"路人甲\",\"gifttype\":\"来了来了\",\"giftSmallurl\":\"0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("路人甲 来了来了", chatRow(chat, rows + 1));
    }

    @Test
    public void theServersNoticesShowInTheRoomAndAPkSwitchesItsViewers() throws Exception {
        backend.AccountRoutes.Accounts accounts = backend.AccountRoutes.of(BackendServer.shared());
        // The anchor account is created directly on the backend, so its room exists before this
        // phone signs in.
        backend.AccountRoutes.User onAir = accounts.create(accounts.freePhone(), TestUser.PASSWORD, null);
        LiveRoutes.Room room = live.open(onAir.dyID, onAir.nickName, "有人来了");
        MainActivity main = FeedTest.fromSplash();
        main.findViewById(R.id.activity_me_Relative).performClick();
        TestUser viewer = TestUser.signInOnScreen(main);
        // The IM login completes asynchronously. Group messages are only received after it.
        await(() -> viewer.id.equals(TIMManager.getInstance().getLoginUser()));
        // on other phones: the anchor and another user sign in; then this phone's user again
        TestUser anchor = TestUser.signIn(onAir);
        TestUser other = TestUser.signIn();
        TestUser.signIn(viewer.backendUser());
        AliyunPlayerSkinActivity screen = Robolectric.buildActivity(AliyunPlayerSkinActivity.class, enterFromList(main, room)).setup().get();
        RecyclerView chat = screen.findViewById(R.id.rl);
        int rows = chat.getAdapter().getItemCount();

        // the other user comes in; back as a fans club member, he also flies across as a barrage
        java.util.List<String> barrage = flownAcross(screen.findViewById(R.id.barrageview));
        java.util.List<String> report = flownAcross(screen.findViewById(R.id.reportview));
        // The other user enters, leaves, joins the fans club and enters again. Only the second
        // entry, as a fan, flies across the barrage, so the list holds exactly one text.
        post("/dy-live/v1/getLiveDetailInfoResp", other, "liveId", room.liveId);
        post("/dy-live/v1/quitLiveRoom", other, "liveId", room.liveId);
        post("/dy-live/v1/joinfansClub", other, "userId", other.id, "anchorId", anchor.id);
        post("/dy-live/v1/getLiveDetailInfoResp", other, "liveId", room.liveId);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList(other.nickName + "    进入直播间    1  铁粉"), barrage);
        // Both entries add chat rows at rows and rows + 1, so the notices below start at rows + 2.
        assertEquals(other.nickName + " 进入了直播间", chatRow(chat, rows));

        // the anchor mutes him and makes him an admin; his big gift is reported
        post("/dy-live/v1/forbid_send_msg", anchor, "liveId", room.liveId, "userId", other.id);
        post("/dy-live/v1/modify_group_member_info", anchor, "liveId", room.liveId, "userId", other.id);
        post("/dy-live/v1/sendGift", other, "userId", other.id, "liveId", room.liveId, "anchorId", anchor.id,
                "giftId", "6", "giftCount", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("恭喜    " + other.nickName + "    赠送    " + anchor.nickName + "    皇冠"), report);
        assertEquals(other.nickName + " 被禁言", chatRow(chat, rows + 2));
        assertEquals(other.nickName + " 成为了管理员", chatRow(chat, rows + 3));
        assertEquals(other.nickName + " 送出了", chatRow(chat, rows + 4));
        // his next line reaches no one; another viewer's still does
        otherPhone(other.id, room.groupChatId, null, "{\"type\":\"10\",\"id\":\"" + other.id + "\",\"giftBigurl\":\"" + other.nickName + "\",\"gifttype\":\"我还能说话吗\",\"giftSmallurl\":\"0\"}");
        otherPhone("30001", room.groupChatId, null, "{\"type\":\"10\",\"id\":\"30001\",\"giftBigurl\":\"路人甲\",\"gifttype\":\"来了来了\",\"giftSmallurl\":\"0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("路人甲 来了来了", chatRow(chat, rows + 5));

        // the anchor's PK turns the room to the PK screen, and its end back to the anchor's stream
        post("/dy-live/v1/anchorStartPk", anchor, "currentAnchorId", anchor.id, "pkAnchorId", freshRoom().anchorId);
        shadowOf(Looper.getMainLooper()).idle();
        // The backend's PK notice makes the player screen start the audience PK screen.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(AudienceOnevsoneActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<AudienceOnevsoneActivity> pk = Robolectric.buildActivity(AudienceOnevsoneActivity.class, open).setup();
        post("/dy-live/v1/anchorEndPk", anchor, "currentAnchorId", anchor.id);
        shadowOf(Looper.getMainLooper()).idle();
        // The PK's end makes the PK screen start the player screen again, with the anchor's own
        // play stream.
        Intent back = shadowOf(pk.get()).getNextStartedActivity();
        assertEquals(AliyunPlayerSkinActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(room.playStreamUrl, ((OnlineLiveListBean.DataBean) back.getSerializableExtra("bean")).getPlayStreamUrl());
        // The PK screen is taken through pause, stop and destroy before the test ends.
        pk.pause().stop().destroy();
    }

    @Test
    public void anchorCardMentionsTheAnchorAndSharePosterShows() throws Exception {
        TestUser anchor = TestUser.signIn();
        TestUser.signIn();
        LiveRoutes.Room room = live.open(anchor.id, anchor.nickName, "聊聊天");
        // The head image points at a file served by the shared backend, so the card and the poster
        // have an image to load.
        room.anchorHeadImg = BackendServer.shared().url() + "/feed-media/anchor.png";
        AliyunPlayerSkinActivity screen = enter(room);

        // the anchor's card shows who it is; @TA puts the name into the chat input
        screen.findViewById(R.id.tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The anchor's card is the DialogFragment tagged "FansGroupView". Its name and "ID:" text
        // appear once the details have loaded.
        android.support.v4.app.DialogFragment card = (android.support.v4.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("FansGroupView");
        await(() -> textShown(card.getDialog().getWindow().getDecorView(), anchor.nickName));
        assertTrue(textShown(card.getDialog().getWindow().getDecorView(), "ID:" + anchor.id));
        // Tapping "@TA" opens the chat input holding "@" followed by the anchor's nickname.
        findText(card.getDialog().getWindow().getDecorView(), "@TA").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("@" + anchor.nickName, chatInput().getText().toString());

        // share: a poster of the room is drawn and offered to the share targets
        screen.findViewById(R.id.live_fx).performClick();
        // The same share dialog lookup as in the earlier poster test, here for a room with a head
        // image on the backend.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_image_bitmapIV) != null);
        assertNotNull(((android.widget.ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_image_bitmapIV)).getDrawable());
    }

    @Test
    public void anAnchorInvitesAFriendAndAViewerEntersThePkFromTheListAndSeesTheScore() throws Exception {
        TestUser anchor = TestUser.signIn();
        LiveRoutes.Room mine = live.open(anchor.id, anchor.nickName, "PK 场");
        // The opponent is the room the backend already has on air for anchor "20005". Following it
        // makes it appear in the friend PK list.
        LiveRoutes.Room other = live.roomOf("20005");
        backend.MessageRoutes.of(BackendServer.shared()).follow(anchor.id, other.anchorId);

        // on air, the anchor invites a followed anchor who is on air too
        LivePushActivity push = pkMenu(anchor, R.id.live_goodfriend_pk);
        shadowOf(Looper.getMainLooper()).idle();
        // The friend list is the DialogFragment tagged "GoodFriendPkView". Its recycler view is
        // laid out on every poll until its one row is bound.
        android.support.v4.app.DialogFragment friends = (android.support.v4.app.DialogFragment) push.getSupportFragmentManager().findFragmentByTag("GoodFriendPkView");
        RecyclerView list = friends.getDialog().findViewById(R.id.bd_rl);
        await(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter() != null && list.getChildCount() == 1;
        });
        assertEquals(other.nickName, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.pk).performClick();
        // The invitation is accepted once the backend's PK info for this anchor stops reporting
        // that no PK is in progress.
        await(() -> !post("/dy-live/v1/getPkInfo", anchor, "anchorId", anchor.id).contains("没有进行中的PK"));
        // A new user signs in as the viewer who opens the room from the list.
        TestUser.signIn();

        // a room in a PK opens from the live list on the PK screen, playing the PK stream
        Intent pk = enterFromList(mine);
        assertEquals(AudienceOnevsoneActivity.class.getName(), pk.getComponent().getClassName());
        // The intent carries type "0", and its PK play stream URL equals the room's own play
        // stream URL.
        assertEquals("0", pk.getStringExtra("type"));
        assertEquals(mine.playStreamUrl, ((OnlineLiveListBean.DataBean) pk.getSerializableExtra("bean")).getPkPlayStreamUrl());
        ActivityController<AudienceOnevsoneActivity> controller = Robolectric.buildActivity(AudienceOnevsoneActivity.class, pk).setup();
        AudienceOnevsoneActivity screen = controller.get();
        await(() -> text(screen, R.id.dfzb_name).equals(other.nickName));
        assertEquals(anchor.nickName, text(screen, R.id.zb_name));
        // The PK countdown must show minutes 04 or 05 in mm:ss form.
        await(() -> text(screen, R.id.pkdjs).matches("0[45]:\\d\\d"));

        // gifts in either room since the PK began make the score and the bar
        live.setDiamonds("pk-fan", 100);
        assertEquals("0", live.gift("pk-fan", other.liveId, "3", 1));
        assertEquals("0", live.gift("pk-fan", mine.liveId, "4", 1));
        MHorProgressBar bar = screen.findViewById(R.id.progressbtn);
        await(() -> text(screen, R.id.onenum).equals("10") && text(screen, R.id.twonum).equals("5"));
        // The bar's maximum is the sum of both scores, 10 + 5 = 15, and its progress is this
        // side's 10.
        assertEquals(10, bar.getProgress());
        assertEquals(15, bar.getMax());
        controller.pause().stop().destroy();
        // The PK is ended on the backend, so the shared server holds no PK for this anchor
        // afterwards.
        post("/dy-live/v1/anchorEndPk", anchor, "currentAnchorId", anchor.id);
    }

    @Test
    public void aMatchedPkOpensTheCallAndEndingItHandsThePushScreenItsUrl() throws Exception {
        TestUser anchor = TestUser.signIn();
        LiveRoutes.Room mine = live.open(anchor.id, anchor.nickName, "连麦场");
        // on air, the anchor asks for a random PK: any other room on air and not in a PK
        LivePushActivity push = pkMenu(anchor, R.id.live_sj_pk);
        // A one-element array lets the await lambda store the started intent, since a lambda
        // cannot assign a local variable.
        Intent[] open = new Intent[1];
        await(() -> (open[0] = shadowOf(push).getNextStartedActivity()) != null);
        assertEquals(AliRtcChatActivity.class.getName(), open[0].getComponent().getClassName());
        // The opponent is read from the intent's "pkAnchorid" extra. It must be a room on the
        // backend other than this anchor's.
        LiveRoutes.Room other = live.roomOf(open[0].getStringExtra("pkAnchorid"));
        assertTrue(other != null && other != mine);
        assertEquals(mine.liveId, open[0].getStringExtra("LiveId"));
        assertEquals(mine.groupChatId, open[0].getStringExtra("groupId"));
        // The RTC auth info in the intent is issued for this anchor's id.
        assertEquals(anchor.id, ((RTCAuthInfo) open[0].getSerializableExtra("rtcAuthInfo")).data.userid);
        // Camera and audio-settings permissions are granted before the call screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        AliRtcChatActivity screen = Robolectric.buildActivity(AliRtcChatActivity.class, open[0]).setup().get();
        await(() -> text(screen, R.id.dfzb_name).equals(other.nickName));
        assertEquals(anchor.nickName, text(screen, R.id.zb_name));

        // hanging up ends the PK on the backend and hands the anchor's push url back to the push screen
        screen.findViewById(R.id.tv_finish).performClick();
        await(screen::isFinishing);
        // Hanging up finishes the call screen with result code 101 and a "pushurl" extra holding
        // the anchor's push URL.
        assertEquals(101, shadowOf(screen).getResultCode());
        assertEquals("rtmp://127.0.0.1/live/" + anchor.id, shadowOf(screen).getResultIntent().getStringExtra("pushurl"));
        assertTrue(post("/dy-live/v1/getPkInfo", anchor, "anchorId", anchor.id).contains("没有进行中的PK"));
        // The call's result is handed back to the push screen, as the system would do when the
        // call screen closes.
        shadowOf(push).receiveResult(open[0], 101, shadowOf(screen).getResultIntent());
    }

    /** The wallet, opened from the me tab's 我的钱包. */
    static DepositActivity wallet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_me_Relative).performClick();
        // The idle lets the me tab's views appear before the wallet button inside it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.myqb).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(DepositActivity.class, open).setup().get();
    }

    /** What the wallet's entry with this text opens. */
    static Intent walletEntry(DepositActivity wallet, String text) {
        // Taps the first view whose text equals the given text exactly, then returns the intent
        // that tap recorded. If no view carries the text, the tap throws NullPointerException.
        findText(wallet.getWindow().getDecorView(), text).performClick();
        return shadowOf(wallet).getNextStartedActivity();
    }

    /** The anchor's push screen with its PK menu open and the given choice tapped. */
    private static LivePushActivity pkMenu(TestUser anchor, int choice) {
        // Builds the push screen already on air at this anchor's push URL, taps the view reading
        // "PK", then taps the chosen item in the "PkView" dialog.
        LivePushActivity push = Robolectric.buildActivity(LivePushActivity.class,
                new Intent().putExtra("url", "rtmp://127.0.0.1/live/" + anchor.id)).setup().get();
        findText(push.getWindow().getDecorView(), "PK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v4.app.DialogFragment) push.getSupportFragmentManager().findFragmentByTag("PkView"))
                .getDialog().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return push;
    }

    /**
     * Sends a form POST to the shared backend, authenticated with the user's backend token in the
     * CP-TOKEN header, and returns the response body. params must hold name/value pairs: an odd
     * count makes params[i + 1] throw.
     */
    private static String post(String path, TestUser user, String... params) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // try-with-resources closes the response after its body has been read.
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(BackendServer.shared().url() + path).header("CP-TOKEN", user.backendUser().token)
                .post(form.build()).build()).execute()) {
            return answer.body().string();
        }
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text field of the room's chat input dialog. */
    private static EditText chatInput() {
        // Takes the first shown dialog that is an InputDialog; get() throws if none is shown. The
        // text field is the first child of the first child of that dialog's content view.
        android.view.ViewGroup content = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.galsaza.jokefriends.live.liveview.InputDialog).findFirst().get()
                .findViewById(android.R.id.content);
        return (EditText) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
    }

    private static boolean textShown(android.view.View root, String text) {
        return findText(root, text) != null;
    }

    /**
     * Depth-first search that checks each view before its children and returns the first TextView
     * whose whole text equals text, or null when none does.
     */
    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the room (null: the first) in the live tab and returns the intent of the screen it opens once its group is joined. */
    private static Intent enterFromList(LiveRoutes.Room room) throws Exception {
        return enterFromList(FeedTest.fromSplash(), room);
    }

    /** Taps the home screen's 直播 title, then the room's row (the first row without one). */
    private static Intent enterFromList(MainActivity main, LiveRoutes.Room room) throws Exception {
        // Posted work is run first, so the home fragment with tag "0" has its view.
        shadowOf(Looper.getMainLooper()).idle();
        View home = ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("0")).getView();
        ViewPager pager = home.findViewById(R.id.view_pager);
        ((View) ((SlidingTabLayout) home.findViewById(R.id.fragment_main_tabLayout)).getTitleView(3).getParent()).performClick();
        AllLiveFragment tab = (AllLiveFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        // Besides loaded rows, the wait also requires a stored user signature, so the tap happens
        // once sign-in has provided one.
        await(() -> tab.getRecyclerView() != null && tab.getRecyclerView().getAdapter() != null
                && tab.getRecyclerView().getAdapter().getItemCount() > 0 && !UserInfo.getUserSig().isEmpty());
        RecyclerView list = tab.getRecyclerView();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        com.galsaza.jokefriends.adapter.MyQuickAdapter<?> adapter = (com.galsaza.jokefriends.adapter.MyQuickAdapter<?>) list.getAdapter();
        java.util.List<?> rooms = adapter.getData();
        int position = 0;
        // Scans the data rows for the room's live id. With a null room the loop is skipped and
        // position stays 0; a room missing from the data makes rooms.get run past the end and
        // throw.
        while (room != null && !room.liveId.equals(((OnlineLiveListBean.DataBean) rooms.get(position)).getLiveId())) {
            position++;
        }
        // Data index becomes adapter position by adding the header count. For example, data index
        // 2 behind one banner header is position 3.
        position += adapter.getHeaderLayoutCount();
        // The row may lie off screen. Scrolling and then laying out again binds it before it is
        // tapped.
        list.scrollToPosition(position);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_item_content).performClick();
        Intent[] open = new Intent[1];
        // The tap may open the screen only after asynchronous work, so the started intent is
        // polled for.
        await(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null);
        return open[0];
    }

    /** On another phone, user id joins the room's group, listens there (heard, if given) and says text (if given). */
    private static void otherPhone(String id, String group, TIMMessageListener heard, String text) {
        // The current IM user is remembered, so the login can be switched back after acting as the
        // other user.
        String me = TIMManager.getInstance().getLoginUser();
        // Logs the IM in as the other user with the signature "sig-" + id.
        TUIKit.login(id, "sig-" + id, null);
        TIMGroupManager.getInstance().applyJoinGroup(group, "", NO_ANSWER);
        if (heard != null) {
            // The listener is added to the process-wide IM manager and stays registered after the
            // login switches back.
            TIMManager.getInstance().addMessageListener(heard);
        }
        if (text != null) {
            // The text is sent while still logged in as the other user, so it arrives with that
            // user as sender.
            new LiveUtils().Sendmsg(text, "", null, null, null);
        }
        // Logs back in as the remembered user with the signature stored in UserInfo.
        TUIKit.login(me, UserInfo.getUserSig(), null);
    }

    /** The texts that fly across this barrage (each leaves once it has crossed). */
    private static java.util.List<String> flownAcross(android.view.ViewGroup barrage) {
        // Records the text of each child the barrage view gains. Removals are ignored, so texts
        // remain in the list after they have crossed. Every added child must be a TextView, or the
        // cast throws.
        java.util.List<String> texts = new java.util.ArrayList<>();
        barrage.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                texts.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return texts;
    }

    /**
     * The first layout gives the list a size so scrollToPosition can act. The second binds the row
     * at the position, whose text view is then read. An unbound position makes the lookup return
     * null.
     */
    private static String chatRow(RecyclerView chat, int position) {
        chat.measure(1080, 1920);
        chat.layout(0, 0, 1080, 1920);
        chat.scrollToPosition(position);
        chat.measure(1080, 1920);
        chat.layout(0, 0, 1080, 1920);
        return ((TextView) chat.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text)).getText().toString();
    }

    /** A room that has just gone on air: the first of the live list. */
    private LiveRoutes.Room freshRoom() {
        // System.nanoTime() gives each call a distinct anchor id, so every call opens a new room,
        // which heads the live list.
        return live.open("anchor-" + System.nanoTime(), "新人主播", "刚开播的房间");
    }

    /** Opens a room from the live list. */
    private AliyunPlayerSkinActivity enter(LiveRoutes.Room room) throws Exception {
        // Builds the player screen from the intent recorded by the list tap, runs its posted work,
        // and asserts the anchor's name view exists.
        AliyunPlayerSkinActivity screen = Robolectric.buildActivity(AliyunPlayerSkinActivity.class, enterFromList(room)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.findViewById(R.id.zb_name));
        return screen;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls for at most about 10 seconds of wall time. Each round advances the paused main
        // looper by 50 ms, checks the condition, then sleeps 20 ms so background threads such as
        // network calls can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // A condition still false at the deadline fails the test. An exception thrown by
                // the condition propagates at once.
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
