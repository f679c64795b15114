/*
 * Drives the app's task features end to end in Robolectric against a shared local backend: the
 * daily sign-in dialog and its rewards, the task web page and the prize exchanges its links start,
 * points and exchange records, invitation and sign-in ranks, teenager mode, the real-name form,
 * recharge records and the shipping address screen. Each test starts from a new backend user
 * signed in by signIn(), then checks both the screens and the backend's own records through
 * TaskRoutes. Requests answer on other threads, so almost every check goes through waitFor, which
 * keeps running the main looper until a condition holds or ten seconds pass.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bilibili.boxing_impl.view.HackyViewPager;
import com.galsaza.jokefriends.activity.AccountManagerActivity;
import com.galsaza.jokefriends.activity.PersonInfoAcitvity;
import com.galsaza.jokefriends.activity.SettingActivity;
import com.galsaza.jokefriends.activity.home.ExtensionActivity;
import com.galsaza.jokefriends.activity.home.InvitationRankActivity;
import com.galsaza.jokefriends.activity.home.LetterRankActivity;
import com.galsaza.jokefriends.activity.user.SignDetailsActivity;
import com.galsaza.jokefriends.activity.user.TaskWebActivity;
import com.galsaza.jokefriends.activity.user.TeenagersModelActivity;
import com.galsaza.jokefriends.activity.user.TeenagersModelSetPassActivity;
import com.galsaza.jokefriends.activity.user.UserShippingAddressActivity;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.personalRelated.activity.PrepaidRecordsActivity;
import com.galsaza.jokefriends.personalRelated.activity.RealNameActivity;
import com.galsaza.jokefriends.tools.dialogUtil.ExChageDialog;
import com.galsaza.jokefriends.tools.dialogUtil.ExChageResultDialog;
import com.galsaza.jokefriends.tools.dialogUtil.TaskSignDialog;
import com.galsaza.jokefriends.tools.dialogUtil.TeenagersDialog;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.widgets.PasswordInputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import backend.AccountRoutes;
import backend.BackendServer;
import backend.TaskRoutes;

/**
 * The backend is one shared instance for the whole run, so each test works on a user of its own
 * and never assumes prize stock or other global counts start at fixed values.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private BackendServer server;
    private TaskRoutes.Tasks tasks;
    private TestUser user;

    /**
     * Runs before each test, so every test has a new backend account with an empty wallet and its
     * own id.
     */
    @Before
    public void signIn() throws Exception {
        server = BackendServer.shared();
        tasks = TaskRoutes.of(server);
        user = TestUser.signIn();
        // Clears the app's login-changed flag left set by the sign-in just done.
        UserInfo.setLoginStateChanged(false);
    }

    // --- daily sign-in, task page, points, exchange ---

    @Test
    public void signInDialogComesOnceADayAndSigns() {
        // Marks the agreement as accepted before MainActivity starts; the test then waits for the
        // sign-in dialog to appear on its own.
        SharedPreferenceUtils.setAgreementInfo(RuntimeEnvironment.getApplication(), "YES");
        Robolectric.buildActivity(MainActivity.class).setup();
        TaskSignDialog dialog = waitForDialog(TaskSignDialog.class);
        TextView button = dialog.findViewById(R.id.task_day_tv_1);
        // the layout reads "立即签到" and "+0" until the sign-in list has come
        waitFor(() -> "50".equals(text(dialog, R.id.task_jifen_tv_7)));
        assertEquals("立即签到", button.getText().toString());
        assertEquals("已连续签到0天", text(dialog, R.id.task_daystv));

        // A new user has no sign-in days, so this is day 1 of a run: the backend adds 10 points
        // and the counter moves from 0 to 1 day.
        button.performClick();
        waitFor(() -> "您已签到".equals(button.getText().toString()));
        assertEquals("已连续签到1天", text(dialog, R.id.task_daystv));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.signTask_dialogImageview1).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.signTask_dialogImageview2).getVisibility());
        assertEquals("签到成功，积分+10", ShadowToast.getTextOfLatestToast());
        assertEquals(10, tasks.wallet(user.id).points);
        assertTrue(tasks.wallet(user.id).signDays.contains(LocalDate.now()));

        // the app started again the same day does not ask again
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first dialog stays in the shadow's shown-dialog list, so a count of 1 after the
        // second start means that start opened no new dialog.
        idleFor(1500);
        assertEquals(1, count(TaskSignDialog.class));
    }

    @Test
    public void signInRunRewardsByDayAndCountsOncePerDay() {
        // The wallet object is the backend's own, so days added here are what the app reads next.
        TaskRoutes.Wallet wallet = tasks.wallet(user.id);
        LocalDate today = LocalDate.now();
        wallet.signDays.add(today.minusDays(1));
        wallet.signDays.add(today.minusDays(2));
        // With days 1, 2 and 4 before today signed, day 3 is missing, so the run is 2 days;
        // signing today makes it 3 and earns that day's reward of 20.
        wallet.signDays.add(today.minusDays(4));
        // Built on a bare Activity, so only the dialog's own requests run, without MainActivity's
        // startup.
        TaskSignDialog dialog = new TaskSignDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        TextView button = dialog.findViewById(R.id.task_day_tv_1);
        waitFor(() -> "50".equals(text(dialog, R.id.task_jifen_tv_7)));
        assertEquals("立即签到", button.getText().toString());
        // the gap before yesterday's run ends the older one
        assertEquals("已连续签到2天", text(dialog, R.id.task_daystv));
        button.performClick();
        waitFor(() -> "您已签到".equals(button.getText().toString()));
        assertEquals(20, wallet.points);

        // a second sign-in the same day is refused by the server and by a dialog opened again
        JSONObject again = JSON.parseObject(call(c -> UserOperationUtils.getInstance().getSigngotask("1", c)));
        assertEquals("您今天已经签到了哦", again.getString("respMessage"));
        // A dialog opened after today's sign-in reads the run from the backend: 3 days, with the
        // button already showing the signed state.
        TaskSignDialog next = new TaskSignDialog(Robolectric.buildActivity(Activity.class).setup().get());
        next.show();
        TextView nextButton = next.findViewById(R.id.task_day_tv_1);
        waitFor(() -> "您已签到".equals(nextButton.getText().toString()));
        assertEquals("已连续签到3天", text(next, R.id.task_daystv));
        // Clicking the signed button only shows a toast and closes the dialog; the points stay at
        // 20.
        nextButton.performClick();
        idle();
        assertEquals("您今天已经签到了哦，快去其他任务吧", ShadowToast.getTextOfLatestToast());
        assertFalse(next.isShowing());
        assertEquals(20, wallet.points);

        // day 8 of a run starts the week again
        wallet.signDays.clear();
        // Seven straight days before today make today day 8 of the run, which pays the day-1
        // reward again: 20 + 10 = 30.
        for (int i = 1; i <= 7; i++) {
            wallet.signDays.add(today.minusDays(i));
        }
        call(c -> UserOperationUtils.getInstance().getSigngotask("1", c));
        assertEquals(30, wallet.points);
    }

    @Test
    public void taskPageOpensFromHomeAndItsLinksOpenScreens() throws Exception {
        // 15 points give the task page a known total to look for in its HTML.
        tasks.earn(user.id, 15, "每日签到");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The sign-in entry on the home screen starts TaskWebActivity; the started intent is
        // reused below to build that activity.
        main.findViewById(R.id.fragment_main_signInSafe).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskWebActivity.class.getName(), open.getComponent().getClassName());

        TaskWebActivity web = Robolectric.buildActivity(TaskWebActivity.class, open).setup().get();
        WebView page = web.findViewById(R.id.task_web_webview);
        assertEquals("我的任务", text(web, R.id.nav_title));
        // The page URL carries the user's token and id as query parameters, which is how the
        // backend page knows whose points to show.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("cp-token=" + UserInfo.getToken()));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("cp-dyid=" + user.id));
        // the backend's page: the user's points, the task and the prizes, with the links handled below
        String html = AdTest.get(shadowOf(page).getLastLoadedUrl());
        // Passing the HTML as the assertion message prints the page when a fragment is missing.
        assertTrue(html, html.contains("我的积分：15 <a href=\"duanyou://Taskdetailed\">")
                && html.contains("duanyou://signtask?taskId=1") && html.contains("duanyou://exchange?prizeId=2&amp;prizeName="));

        // Each link goes through the page's WebViewClient: the details link opens
        // SignDetailsActivity, task 2 opens AccountManagerActivity and task 1 finishes the web
        // screen.
        link(page, "duanyou://Taskdetailed");
        assertEquals(SignDetailsActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        link(page, "duanyou://signtask?taskId=2");
        assertEquals(AccountManagerActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        link(page, "duanyou://signtask?taskId=1");
        assertTrue(web.isFinishing());
    }

    @Test
    public void prizeIsExchangedForPointsFromTheTaskPage() {
        tasks.earn(user.id, 15, "每日签到");
        int stock = tasks.prize("1").stock; // the backend outlives a test, and a test run again
        // Built without an intent; the exchange link below does not need the page to have loaded.
        TaskWebActivity web = Robolectric.buildActivity(TaskWebActivity.class).setup().get();
        WebView page = web.findViewById(R.id.task_web_webview);
        link(page, "duanyou://exchange?prizeId=1&prizeName=段友徽章");
        ExChageDialog confirm = waitForDialog(ExChageDialog.class);
        assertEquals("您确定要兑换段友徽章吗？", text(confirm, R.id.exChageName_tv));
        // Confirming sends the exchange; the confirm dialog closes and the result dialog replaces
        // it.
        confirm.findViewById(R.id.exChageNext_tv).performClick();

        ExChageResultDialog result = waitForDialog(ExChageResultDialog.class);
        assertFalse(confirm.isShowing());
        // The exchange record holds the code the backend generated, which the dialog must show and
        // copy.
        TaskRoutes.Record record = tasks.wallet(user.id).exchanges.get(0);
        assertEquals("您已兑换段友徽章", text(result, R.id.exResultChageName_tv));
        assertEquals("-10积分", text(result, R.id.exResultChageJifentv));
        assertEquals(record.exchangeCode, text(result, R.id.exResultChageCode_tv));
        // The app reports the outcome back to the page as a JavaScript call with 0 and the prize's
        // new stock.
        assertEquals("javascript:appCallBack(0," + (stock - 1) + ")", shadowOf(page).getLastEvaluatedJavascript());
        // Prize 1 costs 10 points, so 15 - 10 = 5 remain.
        assertEquals(5, tasks.wallet(user.id).points);
        assertEquals(stock - 1, tasks.prize("1").stock);

        // Copying closes the result dialog and leaves the exchange code as the clipboard's first
        // item.
        result.findViewById(R.id.exResultChageCopy_tv).performClick();
        assertFalse(result.isShowing());
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(record.exchangeCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void exchangeNeedsEnoughPointsAndStock() {
        // 100 points are not enough for prize 2, so the exchange is refused with the
        // points-shortage toast and the confirm dialog closes.
        tasks.earn(user.id, 100, "每日签到");
        TaskWebActivity web = Robolectric.buildActivity(TaskWebActivity.class).setup().get();
        link(web.findViewById(R.id.task_web_webview), "duanyou://exchange?prizeId=2&prizeName=段友抱枕");
        ExChageDialog confirm = waitForDialog(ExChageDialog.class);
        confirm.findViewById(R.id.exChageNext_tv).performClick();
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isShowing());

        // Prize 3 is asked for directly through the request utility to get the sold-out refusal.
        JSONObject soldOut = JSON.parseObject(call(c -> UserOperationUtils.getInstance().getexChageuserPrize("3", c)));
        assertEquals("奖品已兑完", soldOut.getString("respMessage"));
        // Neither refusal changes the wallet, prize 2's stock or the exchange records.
        assertEquals(100, tasks.wallet(user.id).points);
        assertEquals(20, tasks.prize("2").stock);
        assertTrue(tasks.wallet(user.id).exchanges.isEmpty());
    }

    @Test
    public void pointsDetailsAndExchangeRecordsAreListed() {
        // Sign-in adds 10 points and the exchange of prize 1 takes 10, leaving two point entries
        // and one exchange record.
        call(c -> UserOperationUtils.getInstance().getSigngotask("1", c));
        call(c -> UserOperationUtils.getInstance().getexChageuserPrize("1", c));
        String code = tasks.wallet(user.id).exchanges.get(0).exchangeCode;

        SignDetailsActivity details = Robolectric.buildActivity(SignDetailsActivity.class).setup().get();
        HackyViewPager pager = details.findViewById(R.id.signTask_ViewPager);
        // Page 0 holds the point entries, newest first: the exchange at row 0, the sign-in at row
        // 1.
        RecyclerView points = list(pager, 0);
        waitFor(() -> rows(points) == 2);
        assertEquals("兑换段友徽章", rowText(points, 0, R.id.integral_name_tv));
        assertEquals("—10积分", rowText(points, 0, R.id.integral_interal_tv));
        assertEquals("每日签到", rowText(points, 1, R.id.integral_name_tv));
        assertEquals("+10积分", rowText(points, 1, R.id.integral_interal_tv));

        // Idling after the page switch lets the second fragment create its view.
        pager.setCurrentItem(1);
        idle();
        RecyclerView exchanges = list(pager, 1);
        waitFor(() -> rows(exchanges) == 1);
        assertEquals("兑换段友徽章一个", rowText(exchanges, 0, R.id.integral_name_tv));
        assertEquals("审核中", rowText(exchanges, 0, R.id.integral_status_tv));
        // The copy button in an exchange row puts that exchange's code on the clipboard.
        exchanges.getLayoutManager().findViewByPosition(0).findViewById(R.id.exchage_CodeCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // --- invitations and ranks ---

    @Test
    public void inviteScreenShowsTheCodeAndCopiesIt() throws Exception {
        ExtensionActivity invite = Robolectric.buildActivity(ExtensionActivity.class).setup().get();
        String code = user.backendUser().inviteCode;
        // The invite code and invitee count arrive by request, so both are awaited together before
        // the other fields are read.
        waitFor(() -> code.equals(text(invite, R.id.invition_CodeTv)) && "共邀请0人".equals(text(invite, R.id.invition_PersonTv)));
        // A user with no invitees has no rank and shows "--".
        assertEquals("--", text(invite, R.id.invition_TopTv));
        assertEquals(user.nickName, text(invite, R.id.invition_NameTv));
        invite.findViewById(R.id.text_copy_Tv).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，快去邀请您的好友吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitationRankCountsInvitees() throws Exception {
        AccountRoutes.Accounts accounts = AccountRoutes.of(server);
        for (int i = 0; i < 2; i++) {
            // Two new accounts are linked to this user by setting invitedBy on the backend record
            // directly.
            accounts.create(accounts.freePhone(), "123456", null).invitedBy = user.id;
        }
        InvitationRankActivity rank = Robolectric.buildActivity(InvitationRankActivity.class).setup().get();
        RecyclerView list = rank.findViewById(R.id.defaultRecyclerView);
        // the code comes with a request of its own (the layout reads "----" until then)
        String code = user.backendUser().inviteCode;
        waitFor(() -> "共邀请2人".equals(text(rank, R.id.invition_PersonTv)) && rows(list) > 0
                && code.equals(text(rank, R.id.invition_CodeTv)));
        // The rank label is 1-based, so rank "3" is list row 2.
        int position = Integer.parseInt(text(rank, R.id.invition_TopTv)) - 1;
        assertEquals(user.nickName, rowText(list, position, R.id.invition_NameTv));
        assertEquals("共邀请2人", rowText(list, position, R.id.invition_PersonTv));
    }

    @Test
    public void letterRankCountsThisMonthsSignInDays() {
        LocalDate today = LocalDate.now();
        TaskRoutes.Wallet wallet = tasks.wallet(user.id);
        // Signs every day from three days before the first of this month through today; only this
        // month's days count, so on the 5th the rank shows 5 days, not 8.
        for (LocalDate day = today.withDayOfMonth(1).minusDays(3); !day.isAfter(today); day = day.plusDays(1)) {
            wallet.signDays.add(day);
        }
        LetterRankActivity rank = Robolectric.buildActivity(LetterRankActivity.class).setup().get();
        RecyclerView list = rank.findViewById(R.id.letter_RankRecy);
        String days = today.getDayOfMonth() + "天";
        waitFor(() -> days.equals(text(rank, R.id.letter_DayTv)) && rows(list) > 0);
        int position = Integer.parseInt(text(rank, R.id.letter_TopTv)) - 1;
        assertEquals(user.nickName, rowText(list, position, R.id.letter_NameTv));
        assertEquals(days, rowText(list, position, R.id.letter_DayTv));
        // The top-1 header shows the same user as the first list row.
        assertEquals(rowText(list, 0, R.id.letter_NameTv), text(rank, R.id.letter_RankTop1NameTv));
        assertTrue(text(rank, R.id.letter_EndTimeTv).startsWith("活动倒计时:"));
    }

    // --- teenager mode ---

    @Test
    public void teenagerModeIsTurnedOnAndOffWithItsPassword() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings entry starts TeenagersModelActivity; the intent it started is used to build
        // that screen.
        settings.findViewById(R.id.setting_teenagersTV).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(TeenagersModelActivity.class.getName(), open.getComponent().getClassName());
        TeenagersModelActivity mode = Robolectric.buildActivity(TeenagersModelActivity.class, open).setup().get();
        assertEquals("青少年模式未开启", text(mode, R.id.teenages_model_Tv));
        assertEquals("开启青少年模式", text(mode, R.id.teenages_model_SpTv));

        TeenagersModelSetPassActivity pass = openPassScreen(mode);
        assertEquals("设置密码", text(pass, R.id.teenages_model_TitleTv1));
        // Setting the mode takes two entries: the first sets the password and moves the title to
        // the confirm step, the second confirms it and finishes the screen.
        type(pass, "1234");
        assertEquals("确认密码", text(pass, R.id.teenages_model_TitleTv1));
        type(pass, "1234");
        assertTrue(pass.isFinishing());
        assertTrue(SharedPreferenceUtils.getTeenagers(mode));
        // The mode screen's labels reflect the stored flag once the password screen has finished.
        assertEquals("青少年模式已开启", text(mode, R.id.teenages_model_Tv));
        assertEquals("关闭青少年模式", text(mode, R.id.teenages_model_SpTv));

        // With the mode on, the same toggle opens the password screen in its turn-off step, where
        // one correct entry turns the mode off.
        pass = openPassScreen(mode);
        assertEquals("关闭青少年模式", text(pass, R.id.teenages_model_TitleTv1));
        type(pass, "1234");
        assertTrue(pass.isFinishing());
        assertFalse(SharedPreferenceUtils.getTeenagers(mode));
        assertEquals("青少年模式未开启", text(mode, R.id.teenages_model_Tv));
    }

    @Test
    public void teenagerPasswordMustBeConfirmedAndAWrongOneIsRefused() {
        TeenagersModelActivity mode = Robolectric.buildActivity(TeenagersModelActivity.class).setup().get();
        TeenagersModelSetPassActivity pass = openPassScreen(mode);
        type(pass, "1234");
        // A confirm entry that differs is refused with a toast, and the screen stays open at the
        // confirm step.
        type(pass, "4321");
        idle();
        assertEquals("两次密码不一致哦", ShadowToast.getTextOfLatestToast());
        assertFalse(pass.isFinishing());
        assertFalse(SharedPreferenceUtils.getTeenagers(mode));
        // The first password is still kept, so entering it again confirms and turns the mode on.
        type(pass, "1234");
        assertTrue(SharedPreferenceUtils.getTeenagers(mode));

        pass = openPassScreen(mode);
        // A two-digit entry comes first; the refusal toast is checked only after the four-digit
        // wrong one.
        type(pass, "12");
        type(pass, "0000");
        idle();
        assertEquals("您的密码不对哦", ShadowToast.getTextOfLatestToast());
        assertFalse(pass.isFinishing());
        // A wrong password leaves the mode on and the stored password unchanged.
        assertTrue(SharedPreferenceUtils.getTeenagers(mode));
        assertEquals("1234", SharedPreferenceUtils.getTeenagersPassWord(mode));
    }

    @Test
    public void teenagerPromptAfterNoonOpensTheModeScreen() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 18 o'clock: the prompt only comes in the afternoon
        int offset = Math.floorMod(18 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        // The default zone is changed for the whole JVM, so it is put back in finally even when
        // the test fails.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
        try {
            SharedPreferenceUtils.setAgreementInfo(RuntimeEnvironment.getApplication(), "YES");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TeenagersDialog prompt = waitForDialog(TeenagersDialog.class);
            // Tapping the prompt's enter button closes the prompt and starts
            // TeenagersModelActivity.
            prompt.findViewById(R.id.teenages_InTv).performClick();
            assertFalse(prompt.isShowing());
            assertEquals(TeenagersModelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // --- real-name check, recharge records, shipping address ---

    @Test
    public void realNameIsSubmittedWithBothPhotosUploaded() throws Exception {
        PersonInfoAcitvity info = Robolectric.buildActivity(PersonInfoAcitvity.class).setup().get();
        click(info.findViewById(R.id.rl_smrz));
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), open.getComponent().getClassName());
        // Camera and storage permissions are granted before the form is built, so its photo slots
        // open the picker without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class, open).setup().get();
        fillForm(real, "duanyou@example.com", "13912345678", "张三", "11010119900307123X");
        // Front and back slots each get their own new picture, so two different uploads are
        // expected.
        pick(real, R.id.scsfz_img, R.id.scsfz_tv);
        pick(real, R.id.sfzbm_img, R.id.sfzbm_tv);
        ((CheckBox) real.findViewById(R.id.agree_to_deal)).setChecked(true);
        click(real.findViewById(R.id.bt_real_name));

        // The backend record and the screen finishing both come after the uploads and the submit
        // request, so both are awaited.
        waitFor(() -> tasks.certification(user.id) != null && real.isFinishing());
        TaskRoutes.Certification sent = tasks.certification(user.id);
        assertEquals("张三", sent.realName);
        assertEquals("11010119900307123X", sent.nationalIdentifiers);
        assertEquals("13912345678", sent.aipayUser);
        // Both photo URLs point at the local backend and differ, so each slot was uploaded
        // separately.
        assertTrue(sent.foreIdCardImgUrl.startsWith(server.url()));
        assertTrue(sent.backIdCardImgUrl.startsWith(server.url()));
        assertFalse(sent.foreIdCardImgUrl.equals(sent.backIdCardImgUrl));
        assertEquals("上传成功，等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameFieldsAreCheckedInOrder() {
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        View submit = real.findViewById(R.id.bt_real_name);
        // Each submit shows only the first failing check, in field order: email, alipay account,
        // name, ID number, then the photos.
        fillForm(real, "duanyou@", "13912345678", "张三", "11010119900307123X");
        click(submit);
        assertEquals("请输入格式正确的邮箱", ShadowToast.getTextOfLatestToast());
        // A seven-digit number is refused as an alipay account; an email form is accepted for it
        // below.
        fillForm(real, "duanyou@example.com", "1391234", "张三", "11010119900307123X");
        click(submit);
        assertEquals("请输入格式正确的支付宝账号", ShadowToast.getTextOfLatestToast());
        fillForm(real, "duanyou@example.com", "pay@example.com", "Zhang", "11010119900307123X");
        click(submit);
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        // A 16-character ID is refused, while the 15-character one below passes and the form stops
        // at the missing handheld-ID photo instead.
        fillForm(real, "duanyou@example.com", "pay@example.com", "张三", "1101011990030712");
        click(submit);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        fillForm(real, "duanyou@example.com", "pay@example.com", "张三", "110101900307123");
        click(submit);
        assertEquals("请上传手持身份证", ShadowToast.getTextOfLatestToast());
        assertFalse(real.isFinishing());
        // No failed submit sends anything to the backend.
        assertNull(tasks.certification(user.id));
    }

    @Test
    public void rechargeRecordsShowOnlyTheUsersPaidRecharges() {
        // A user with no recharges gets an adapter with zero items, not a missing list.
        PrepaidRecordsActivity empty = Robolectric.buildActivity(PrepaidRecordsActivity.class,
                LiveTest.walletEntry(LiveTest.wallet(), "充值记录")).setup().get();
        RecyclerView none = empty.findViewById(R.id.rl_PrepaidRecords);
        waitFor(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getItemCount());

        tasks.recharges(user.id).add(new TaskRoutes.Recharge("微信支付", "2026-01-02 10:00:00", 6));
        // A recharge of another user id is added so the list is shown to hold only this user's one
        // row.
        tasks.recharges("10001").add(new TaskRoutes.Recharge("支付宝", "2026-01-03 10:00:00", 30));
        PrepaidRecordsActivity records = Robolectric.buildActivity(PrepaidRecordsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rl_PrepaidRecords);
        waitFor(() -> rows(list) == 1);
        assertEquals("微信支付", rowText(list, 0, R.id.tv_top_up_way));
        assertEquals("2026-01-02 10:00:00", rowText(list, 0, R.id.time));
        // An amount of 6 is shown as "¥6.0".
        assertEquals("¥6.0", rowText(list, 0, R.id.tv_amount));
    }

    @Test
    public void shippingAddressScreenShows() {
        UserShippingAddressActivity address = Robolectric.buildActivity(UserShippingAddressActivity.class).setup().get();
        // The content view's first child is the layout root; a height above 0 shows it was laid
        // out.
        View root = ((ViewGroup) address.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getHeight() > 0);
        assertEquals("收货地址", ((TextView) ((ViewGroup) root).getChildAt(0)).getText().toString());
    }

    // --- helpers ---

    private static void link(WebView page, String url) {
        // Calls the page's WebViewClient directly, as a tapped link would, then runs whatever the
        // handler posted.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        idle();
    }

    private static TeenagersModelSetPassActivity openPassScreen(TeenagersModelActivity mode) {
        // The same toggle view opens the password screen for both turning on and turning off.
        mode.findViewById(R.id.teenages_model_SpTv).performClick();
        Intent open = shadowOf(mode).getNextStartedActivity();
        assertEquals(TeenagersModelSetPassActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(TeenagersModelSetPassActivity.class, open).setup().get();
    }

    private static void type(Activity pass, String digits) {
        PasswordInputView input = pass.findViewById(R.id.password_view);
        // Emptying the view first makes each call a whole new entry rather than text added to the
        // last one.
        input.setText("");
        input.setText(digits);
        idle();
    }

    private static void fillForm(Activity real, String email, String alipay, String name, String id) {
        ((TextView) real.findViewById(R.id.et_email)).setText(email);
        ((TextView) real.findViewById(R.id.et_alpay)).setText(alipay);
        ((TextView) real.findViewById(R.id.et_real_name)).setText(name);
        ((TextView) real.findViewById(R.id.et_id_num)).setText(id);
        idle();
    }

    /** Taps a photo slot, answers the picker with a new picture and waits for the slot to show it. */
    private static void pick(Activity real, int slot, int hint) throws Exception {
        // The file name and one pixel come from System.nanoTime, so two pictures made in one test
        // differ in name and content.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + ".png");
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, (int) System.nanoTime());
        ImageIO.write(image, "png", picture);
        click(real.findViewById(slot));
        // The tap starts the media picker for a result; instead of running it, the test answers
        // that request with RESULT_OK and one selected image.
        ShadowActivity.IntentForResult opened = shadowOf(real).getNextStartedActivityForResult();
        assertEquals(BoxingActivity.class.getName(), opened.intent.getComponent().getClassName());
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", picture.getPath()));
        shadowOf(real).receiveResult(opened.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        // The slot's hint view goes GONE once the slot shows the picked picture, which marks the
        // result as handled.
        waitFor(() -> real.findViewById(hint).getVisibility() == View.GONE);
    }

    /** Runs one of the app's requests and waits for its answer. */
    private static String call(Consumer<RequestCallback> request) {
        // One-element array and latch, because the anonymous callback can only write to
        // effectively final locals.
        String[] answer = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        // Success and failure both record their text and release the latch, so the caller gets the
        // body or the failure message.
        request.accept(new RequestCallback() {
            @Override
            public void onSuccess(String body) {
                answer[0] = body;
                done.countDown();
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
                done.countDown();
            }
        });
        // Waits through waitFor rather than blocking on the latch, so the main looper keeps
        // running for any callback posted to it.
        waitFor(() -> done.getCount() == 0);
        return answer[0];
    }

    private static RecyclerView list(HackyViewPager pager, int page) {
        Fragment fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        // The fragment's view exists only after the pager has attached it, so it is awaited before
        // the list is looked up.
        waitFor(() -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.fragment_follow_recyclerView);
    }

    private static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Returns -1 while the list has no adapter or layout manager, so waits for 0 rows or for
        // more do not pass before the list is set up.
        if (adapter == null || list.getLayoutManager() == null) {
            return -1;
        }
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            // Counts only laid-out rows without the empty-state view: an adapter showing just its
            // empty placeholder gives 0.
            if (row != null && row.findViewById(R.id.common_empty_emptyTV) == null) {
                count++;
            }
        }
        return count;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // The row must already be laid out at that position; rows off screen give no view here.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        Object[] found = new Object[1];
        // Scans every dialog the shadow has seen and keeps the last one of the type still showing.
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Counts every dialog of the type ever shown, dismissed ones included.
     */
    private static int count(Class<? extends Dialog> type) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += type.isInstance(dialog) ? 1 : 0;
        }
        return count;
    }

    /** A click on a view bound by ButterKnife, whose listener ignores clicks until the looper has run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the looper running for a wall-clock span, for checks that something did not happen in
     * that time.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            sleep();
        }
    }

    /** Lets the main looper run until the condition holds (the app's requests answer on other threads). */
    private static void waitFor(BooleanSupplier condition) {
        // Idles before each check, so work queued by the last step runs first; after ten seconds
        // it fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            sleep();
        }
    }

    private static void sleep() {
        try {
            // A short pause lets requests on other threads make progress between looper runs.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
