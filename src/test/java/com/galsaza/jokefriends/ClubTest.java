/*
 * Drives the club screens under Robolectric. Each test seeds clubs, users, jokes, messages and
 * applications straight into the ClubRoutes and AccountRoutes objects of BackendServer.shared().
 * It then builds MainActivity and moves its pager to the club tab, taps rows and buttons, and
 * checks both the views and those same backend objects afterwards. Answers come back on other
 * threads, so every wait on them goes through await, which runs the main looper in 50 ms slices. A
 * club page is always reached from a list row: the click's intent is captured, and open builds
 * DyhDetailsActivity from it. Pins are set through that page's share dialog and kept in GreenDao
 * per signed-in id, so the order of signIn, togglePin and refresh calls decides what each check
 * sees.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.activity.home.DyhApplyListActvity;
import com.galsaza.jokefriends.activity.home.DyhDetailsActivity;
import com.galsaza.jokefriends.activity.home.DyhUserActivity;
import com.galsaza.jokefriends.adapter.home.DyhItemAdapter;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.bean.home.DyhListItemBean;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.fragment.MainFragment;
import com.galsaza.jokefriends.fragment.main.DyhFragment;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.AutoPollRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.AccountRoutes;
import backend.BackendServer;
import backend.ClubRoutes;

@RunWith(RobolectricTestRunner.class)
public class ClubTest {

    /**
     * Handles on the shared backend's club and account stores, taken again before each test. Tests
     * read fields such as members, messages, applications and status on the objects these return,
     * to see what the app's requests changed.
     */
    private ClubRoutes.Clubs clubs;
    private AccountRoutes.Accounts accounts;

    @Before
    public void backend() throws Exception {
        clubs = ClubRoutes.of(BackendServer.shared());
        accounts = AccountRoutes.of(BackendServer.shared());
    }

    /**
     * The order the server returns is the baseline. Each new pin goes to index 0, ahead of older
     * pins, and shows the pin icon. GreenDao keeps one row per pinned club, under the signed-in
     * user's id.
     */
    @Test
    public void pinnedClubsGoFirstNewestPinFirstAndStayPinnedForTheirUserOnly() throws Exception {
        TestUser me = TestUser.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DyhFragment tab = clubTab(main);
        List<String> server = new ArrayList<>();
        for (ClubRoutes.Club club : clubs.clubs()) {
            server.add(club.id);
        }
        // The first load must match the server order exactly. Every later index check is measured
        // against this list.
        await(() -> ids(tab).equals(server));
        assertEquals(clubs.club("1").name, text(row(tab, 0), R.id.dyh_NameTv));
        assertEquals(View.GONE, row(tab, 0).findViewById(R.id.dyh_toping_iv).getVisibility());

        // Worked order: with server ids A,B,...,Z, pinning Z gives Z,A,B,...; then pinning B gives
        // B,Z,A,C,...
        String last = server.get(server.size() - 1);
        String second = server.get(1);
        togglePin(main, tab, last);
        assertEquals(last, ids(tab).get(0));
        assertEquals(View.VISIBLE, row(tab, 0).findViewById(R.id.dyh_toping_iv).getVisibility());
        togglePin(main, tab, second);
        assertEquals(second, ids(tab).get(0));
        assertEquals(last, ids(tab).get(1));
        // Two pin rows for this user's id. A reload reads these back to put the pinned clubs
        // first.
        assertEquals(2, GreenDaoHelper.getInstance(main).seachClubTopList(me.id).size());

        // a reload keeps the pins of the database; an unpinned club waits for the next reload to go back
        refresh(tab);
        assertEquals(second, ids(tab).get(0));
        // Unpinning B puts Z back at index 0 at once, but B keeps a place in the current list
        // until the refresh below.
        togglePin(main, tab, second);
        assertEquals(last, ids(tab).get(0));
        assertEquals(1, GreenDaoHelper.getInstance(main).seachClubTopList(me.id).size());
        refresh(tab);
        // After the reload, the expected order is the server list with only Z moved to the front.
        List<String> expected = new ArrayList<>(server);
        expected.remove(last);
        expected.add(0, last);
        assertEquals(expected, ids(tab));

        // another user on this phone has no pins
        TestUser.signIn();
        // A new sign-in brings another user id. seachClubTopList then finds no rows for it, so the
        // reload shows the plain server order.
        refresh(tab);
        assertEquals(server, ids(tab));
    }

    @Test
    public void aClubPinnedAndUnpinnedOnOnePageVisitShowsUnpinned() throws Exception {
        TestUser me = TestUser.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DyhFragment tab = clubTab(main);
        await(() -> ids(tab).size() == clubs.clubs().size());
        String last = ids(tab).get(ids(tab).size() - 1);
        ActivityController<DyhDetailsActivity> page = open(main, tab, last);
        for (int i = 0; i < 2; i++) {
            click(page.get().findViewById(R.id.nav_right_iv));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.toping_tv));
        }
        // the copied share link names the club, and carries none of the user's session
        click(page.get().findViewById(R.id.nav_right_iv));
        // copy_tv in the same share dialog puts the share link on the clipboard. The first clip
        // item's text is read below.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.copy_tv));
        String link = ((android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        String token = com.galsaza.jokefriends.util.UserInfo.getToken();
        // The link must name this club's id. The session token, checked to be present, must not
        // appear in it, and neither may cp-sign.
        assertTrue(link, link.contains("clubId=" + last) && !token.isEmpty() && !link.contains(token) && !link.contains("cp-sign"));
        // Pausing, stopping and destroying the page, then idling, lets its teardown write the pin
        // state before the database and list are checked.
        page.pause().stop().destroy();
        idle();
        assertEquals(0, GreenDaoHelper.getInstance(main).seachClubTopList(me.id).size());
        assertEquals(last, ids(tab).get(0));
        assertEquals(View.GONE, row(tab, 0).findViewById(R.id.dyh_toping_iv).getVisibility());
    }

    @Test
    public void clubPageShowsItsJokesPagedAndLetsAUserJoinAndLeaveAMessage() throws Exception {
        AccountRoutes.User president = accounts.create(accounts.freePhone(), "123456", null);
        ClubRoutes.Club club = clubs.create(president.dyID, "周末段子会");
        for (int i = 1; i <= 7; i++) {
            clubs.addJoke(club, president.dyID, "第" + i + "个段子");
        }
        for (int i = 1; i <= 12; i++) {
            clubs.addMessage(club, president.dyID, "留言" + i);
        }
        TestUser me = TestUser.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DyhFragment tab = clubTab(main);
        await(() -> ids(tab).contains(club.id));
        DyhDetailsActivity page = open(main, tab, club.id).get();
        // Only the president is a member so far, hence 1人.
        assertEquals("1人", text(page, R.id.dyn_countTv));
        assertEquals("申请加入", text(page, R.id.dyn_inTv));
        assertEquals("ID:" + president.dyID, text(page, R.id.magerIDTv));
        assertEquals("欢迎来到周末段子会\n一起分享快乐", text(page, R.id.dyn_content_Tv));

        // jokes: newest first, five a page; the end of the list loads the rest
        MainJokeRecyclerView jokes = page.findViewById(R.id.dyhjokes_recyclerView);
        // The first page holds CONTENT_PAGE_SIZE jokes, newest first. A very long scroll reaches
        // the list's end and loads the other two, for 7 in all, with the oldest at index 6.
        await(() -> jokes(jokes).size() == ClubRoutes.CONTENT_PAGE_SIZE);
        assertEquals("第7个段子", jokes(jokes).get(0).getContextText());
        jokes.scrollBy(0, 100000);
        await(() -> jokes(jokes).size() == 7);
        assertEquals("第1个段子", jokes(jokes).get(6).getContextText());

        // messages: the total, ten a page; the next page comes when the auto-scroll (a step a second) reaches the
        // end. The clock stops there: at the end of all twelve it would ask for a third page, whose answer could
        // come after the message sent below and show the total without it
        AutoPollRecyclerView messages = page.findViewById(R.id.leavingRecy);
        await(() -> "12".equals(text(page, R.id.leavingCountTv)) && messages.getAdapter().getItemCount() == 10);
        // Moves the looper clock one second per step until the auto-scroll index reaches 10, the
        // end of the first page. There are at most 30 steps, so a stuck scroll still ends and the
        // next wait times out.
        for (int step = 0; step < 30 && messages.index < 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        await(() -> messages.getAdapter().getItemCount() == 12);

        // A tap on the message count opens the send layout checked next.
        click(page.findViewById(R.id.leavingCountTv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.sendMsgLayout).getVisibility());
        ((TextView) page.findViewById(R.id.dyh_sendmsg_Edit)).setText("会长好");
        click(page.findViewById(R.id.dyh_sendBtn));
        // The page raises the count to 13 as soon as send is tapped. The backend list only follows
        // once the request is answered, which is why the next check waits.
        assertEquals("13", text(page, R.id.leavingCountTv));
        await(() -> club.messages.size() == 13);
        // The new message is the 13th in the store, index 12, written under this user's id.
        assertEquals(me.id, club.messages.get(12).dyId);
        assertEquals("会长好", club.messages.get(12).text);

        // Applying as a non-member turns the button to 审核中. The backend then holds a waiting
        // application from this user for this club.
        click(page.findViewById(R.id.dyn_inTv));
        await(() -> "审核中".equals(text(page, R.id.dyn_inTv)));
        // This extra idle lets the toast posted after the answer show before it is read.
        idle();
        assertEquals("申请成功，等待管理员审核...", ShadowToast.getTextOfLatestToast());
        assertEquals(club.id, clubs.waiting(me.id).clubId);
    }

    @Test
    public void membersArePagedAndTheirPresidentRemovesOneByALongPress() throws Exception {
        TestUser me = TestUser.signIn();
        ClubRoutes.Club club = clubs.create(me.id, "成员俱乐部");
        List<String> members = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            AccountRoutes.User user = accounts.create(accounts.freePhone(), "123456", null);
            clubs.addMember(club, user.dyID);
            members.add(user.dyID);
        }
        DyhUserActivity list = members(club);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        await(() -> adapter.getData().size() == ClubRoutes.PAGE_SIZE);
        // Row 0 is the president, the only row showing the manager label.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.person_mager_tv).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.person_mager_tv).getVisibility());
        rows.scrollBy(0, 100000);
        await(() -> adapter.getData().size() == 12);

        // the president can't be removed; anyone else can, after a yes
        longClick(row(rows, 0));
        assertEquals("会长移除不了哦.", ShadowToast.getTextOfLatestToast());
        assertEquals(12, club.members.size());
        // Row 1 is the first added member, members.get(0). The confirm dialog must name them, and
        // after yes the backend drops exactly that id.
        String name = text(row(rows, 1), R.id.person_name_tv);
        longClick(row(rows, 1));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.getContentView().getText().toString().contains(name));
        click(ask.getActionButton(DialogAction.POSITIVE));
        await(() -> adapter.getData().size() == 11);
        assertFalse(club.members.contains(members.get(0)));
        assertEquals(11, club.members.size());
    }

    @Test
    public void thePresidentSeesUnreadRequestsAndAllowsOne() throws Exception {
        TestUser me = TestUser.signIn();
        ClubRoutes.Club club = clubs.create(me.id, "申请俱乐部");
        AccountRoutes.User first = accounts.create(accounts.freePhone(), "123456", null);
        AccountRoutes.User second = accounts.create(accounts.freePhone(), "123456", null);
        clubs.apply(club, first.dyID);
        clubs.apply(club, second.dyID);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DyhFragment tab = clubTab(main);
        // ApplyCount is a static field on MainFragment, so it is read without an instance. The
        // wait lets the answer that sets it arrive.
        await(() -> MainFragment.ApplyCount == 2);
        await(() -> ids(tab).contains(club.id));
        // The club's position in the list depends on the other clubs present, so it is looked up
        // rather than assumed.
        int position = ids(tab).indexOf(club.id);
        assertEquals(View.VISIBLE, row(tab, position).findViewById(R.id.dyh_DotIv).getVisibility());
        DyhDetailsActivity page = open(main, tab, club.id).get();
        assertEquals("申请列表", text(page, R.id.dyn_inTv));
        assertEquals("2", text(page, R.id.apply_CountTv));
        click(page.findViewById(R.id.dyn_inTv));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(DyhApplyListActvity.class.getName(), intent.getComponent().getClassName());
        DyhApplyListActvity requests = Robolectric.buildActivity(DyhApplyListActvity.class, intent).setup().get();
        RecyclerView rows = requests.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // newest first
        assertEquals(second.nickName, text(row(rows, 0), R.id.apply_inUserNameTv));

        // Row 1 is the older applicant, first. Allowing it turns only that row to 已同意 and hides
        // its buttons. Row 0 keeps its buttons, and the second applicant stays outside the club.
        click(row(rows, 1).findViewById(R.id.apply_inYesTv));
        await(() -> "已同意".equals(text(row(rows, 1), R.id.apply_StatusTv)));
        assertTrue(club.members.contains(first.dyID));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.apply_Opationlayout).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.apply_Opationlayout).getVisibility());
        assertFalse(club.members.contains(second.dyID));
        // what the president has seen is no longer unread
        assertEquals(0, JSON.parseObject(call(UserOperationUtils.getInstance()::getClubunreadjoinusercount))
                .getJSONObject("value").getIntValue("count"));
    }

    @Test
    public void onlyThePresidentListsAllowsOrRemovesAndMembersSeeNoSuchActions() throws Exception {
        AccountRoutes.User president = accounts.create(accounts.freePhone(), "123456", null);
        ClubRoutes.Club club = clubs.create(president.dyID, "规矩俱乐部");
        AccountRoutes.User other = accounts.create(accounts.freePhone(), "123456", null);
        clubs.addMember(club, other.dyID);
        AccountRoutes.User applicant = accounts.create(accounts.freePhone(), "123456", null);
        ClubRoutes.Application application = clubs.apply(club, applicant.dyID);
        TestUser me = TestUser.signIn();
        clubs.addMember(club, me.id);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DyhFragment tab = clubTab(main);
        await(() -> ids(tab).contains(club.id));
        DyhDetailsActivity page = open(main, tab, club.id).get();
        assertEquals("已加入", text(page, R.id.dyn_inTv));
        assertEquals(View.GONE, page.findViewById(R.id.apply_CountTv).getVisibility());
        // a member's tap on 已加入 asks for nothing
        click(page.findViewById(R.id.dyn_inTv));
        assertNull(shadowOf(page).getNextStartedActivity());

        click(page.findViewById(R.id.dyn_countTv));
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The default passed here is true, so the test passes only if the extra is present and
        // false.
        assertFalse(intent.getBooleanExtra("isAdmin", true));
        DyhUserActivity list = Robolectric.buildActivity(DyhUserActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Three rows: the president, the other member, and this user.
        await(() -> rows.getAdapter().getItemCount() == 3);
        // The latest dialog is kept so the long press can be shown to open none: the latest stays
        // the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        longClick(row(rows, 1));
        assertSame(before, ShadowDialog.getLatestDialog());

        // nor does the backend take these from a member
        UserOperationUtils api = UserOperationUtils.getInstance();
        assertEquals("1", respCode(call(callback -> api.setClubkickoutuser(club.id, other.dyID, callback))));
        assertEquals("1", respCode(call(callback -> api.getClubjoinauditlist(club.id, 1, callback))));
        assertEquals("1", respCode(call(callback -> api.getClubgoallow(application.id, club.id, applicant.dyID, 1, callback))));
        // None of the refused requests took effect: the member stays, the application is still at
        // status 0, and the applicant is not added.
        assertTrue(club.members.contains(other.dyID));
        assertEquals(0, application.status);
        assertFalse(club.members.contains(applicant.dyID));
    }

    @Test
    public void aUserWaitingForOneClubCanNotAskToJoinAnother() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User president = accounts.create(accounts.freePhone(), "123456", null);
        ClubRoutes.Club wanted = clubs.create(president.dyID, "先申请的俱乐部");
        AccountRoutes.User otherPresident = accounts.create(accounts.freePhone(), "123456", null);
        ClubRoutes.Club other = clubs.create(otherPresident.dyID, "后来的俱乐部");
        clubs.apply(wanted, me.id);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DyhFragment tab = clubTab(main);
        await(() -> ids(tab).contains(other.id));
        DyhDetailsActivity page = open(main, tab, other.id).get();
        assertEquals("申请加入", text(page, R.id.dyn_inTv));
        click(page.findViewById(R.id.dyn_inTv));
        assertEquals("您已申请了其他的俱乐部哦。", ShadowToast.getTextOfLatestToast());
        assertTrue(other.applications.isEmpty());
        // and the backend says no as well
        assertEquals("1", respCode(call(callback -> UserOperationUtils.getInstance().getClubjoinclub(other.id, callback))));
        assertTrue(other.applications.isEmpty());
    }

    @Test
    public void aSignedOutTapOnAClubAsksToSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DyhFragment tab = clubTab(main);
        await(() -> ids(tab).size() == clubs.clubs().size());
        click(row(tab, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(com.galsaza.jokefriends.login.LoginRegisterActivity.class.getName(), intent.getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** Pins or unpins a club the way a user does: its page, the share button, 置顶 / 取消置顶. */
    private void togglePin(MainActivity main, DyhFragment tab, String clubId) throws Exception {
        ActivityController<DyhDetailsActivity> page = open(main, tab, clubId);
        click(page.get().findViewById(R.id.nav_right_iv));
        Dialog share = ShadowDialog.getLatestDialog();
        click(share.findViewById(R.id.toping_tv));
        // Tearing the page down, then idling, lets the pin change reach the database and the list
        // before the caller reads the order.
        page.pause().stop().destroy();
        idle();
    }

    /** Clicks a club in the list and starts the page the click asks for, once it has loaded. */
    private ActivityController<DyhDetailsActivity> open(MainActivity main, DyhFragment tab, String clubId) throws Exception {
        // The row is found by the club's current position, so this works after pins have reordered
        // the list.
        int position = ids(tab).indexOf(clubId);
        click(row(tab, position));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DyhDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DyhDetailsActivity> page = Robolectric.buildActivity(DyhDetailsActivity.class, intent).setup();
        String name = clubs.club(clubId).name;
        // The page counts as loaded once the backend's club name is shown in nav_title.
        await(() -> name.equals(text(page.get(), R.id.nav_title)));
        return page;
    }

    /** The member list, opened from the club's page as the signed-in user. */
    private DyhUserActivity members(ClubRoutes.Club club) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DyhFragment tab = clubTab(main);
        await(() -> ids(tab).contains(club.id));
        DyhDetailsActivity page = open(main, tab, club.id).get();
        // A tap on the member count is what starts DyhUserActivity. Its intent is captured and
        // built just as open does.
        click(page.findViewById(R.id.dyn_countTv));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(DyhUserActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DyhUserActivity.class, intent).setup().get();
    }

    /**
     * Finds MainFragment by its tag "0", moves its pager to page 2 and returns that page's
     * DyhFragment. Idling before and after lets the fragments attach and the tab start its first
     * load.
     */
    private static DyhFragment clubTab(MainActivity main) throws Exception {
        idle();
        ViewPager pager = ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("0")).getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        idle();
        return (DyhFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
    }

    /**
     * Waits until no refresh is running and keeps the adapter's current list object. It then
     * starts autoRefresh and waits until the adapter holds a different list object. The check is
     * by identity, so it counts on a reload setting a new list rather than filling the old one.
     */
    private static void refresh(DyhFragment tab) throws Exception {
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = tab.getView().findViewById(R.id.smartRefreshLayout);
        await(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        List<DyhListItemBean> before = adapter(tab).getData();
        assertTrue(pull.autoRefresh());
        await(() -> adapter(tab).getData() != before);
    }

    private static DyhItemAdapter adapter(DyhFragment tab) {
        return (DyhItemAdapter) tab.getRecyclerView().getAdapter();
    }

    /**
     * Club ids in adapter order, in a new list on each call, so callers may keep and compare them.
     */
    private static List<String> ids(DyhFragment tab) {
        List<String> ids = new ArrayList<>();
        for (DyhListItemBean item : adapter(tab).getData()) {
            ids.add(item.getClubId());
        }
        return ids;
    }

    /**
     * Keeps only the CommonJokeBean items of the list, in order. A list not yet set gives an empty
     * result, so waits on the size simply keep polling.
     */
    private static List<CommonJokeBean> jokes(MainJokeRecyclerView list) {
        List<CommonJokeBean> jokes = new ArrayList<>();
        if (list.getList() != null) {
            for (BaseJokeBean item : list.getList()) {
                if (item instanceof CommonJokeBean) {
                    jokes.add((CommonJokeBean) item);
                }
            }
        }
        return jokes;
    }

    /** The row view of this adapter position, scrolled into sight. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolling first, then 100 ms of looper time, lets layout bind a holder at that position.
        // Without them an off-screen row has no holder and the assert fails.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static View row(DyhFragment tab, int position) throws Exception {
        return row(tab.getRecyclerView(), position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lets a lambda hand the test's callback to any UserOperationUtils request.
     */
    private interface Call {
        void send(RequestCallback callback);
    }

    /** Sends a request through the app's own client and waits for its answer. */
    private static String call(Call call) throws Exception {
        // A one-slot array lets the anonymous callback store the answer. A failure message comes
        // back the same way as a success body, so callers tell them apart by content, for example
        // through respCode.
        String[] answer = new String[1];
        call.send(new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                answer[0] = json;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Reads the respCode string from an answer's JSON. Callers compare it with "1" for a refusal.
     */
    private static String respCode(String json) {
        return JSON.parseObject(json).getString("respCode");
    }

    /** A tap, then the main looper runs (ButterKnife ignores the next tap until it has). */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void longClick(View view) {
        view.performLongClick();
        idle();
    }

    /**
     * Runs only the main-looper tasks already due. Delayed ones need idleFor, as row and await
     * use.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (network answers arrive on other threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time in all. Each round moves the looper clock 50 ms, so
        // delayed posts run too, then sleeps 20 ms so other threads can deliver answers.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
