/*
 * Drives the account screens under Robolectric against a backend reached through
 * BackendServer.shared(). Tests tap real views and type into real fields, then wait for network
 * answers with waitFor, which runs the main looper between checks. The backend is shared across
 * tests, so each test takes an unused number from freePhone and reads verification codes straight
 * from the backend's records. Sign-in state is checked through UserInfo, and backend records are
 * read after each flow to confirm what the server stored. Every UI action is followed by idle(),
 * so posted work runs before the next step.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsaza.jokefriends.activity.AccountManagerActivity;
import com.galsaza.jokefriends.activity.BindPhoneActivity;
import com.galsaza.jokefriends.activity.BindThirdActivity;
import com.galsaza.jokefriends.activity.ReBindPhoneActivity;
import com.galsaza.jokefriends.activity.SettingActivity;
import com.galsaza.jokefriends.activity.SplashActivity;
import com.galsaza.jokefriends.fragment.MinenewFragment;
import com.galsaza.jokefriends.login.ForgetPasswordFragment;
import com.galsaza.jokefriends.login.InviteCodeFragment;
import com.galsaza.jokefriends.login.LoginFragment;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.login.RegisterFragment;
import com.galsaza.jokefriends.login.VerifyPhoneNumActivity;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.util.PushUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.ThirdIsBindView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AccountRoutes;
import backend.AdRoutes;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Handle on the shared server's account records, set afresh for each test in backend().
     */
    private AccountRoutes.Accounts accounts;

    @Before
    public void backend() throws Exception {
        accounts = AccountRoutes.of(BackendServer.shared());
        // activities of earlier tests stay subscribed; old login events must not reach them
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Full registration from the me tab. An unused number leads to RegisterFragment, and the code
     * is read from the backend. After confirming, the new user must enter an invite code before
     * the login screen closes. The me tab then shows the nickname from the backend's record.
     */
    @Test
    public void registerFromMeTabWithCodeThenInviteCodeAndShowOnMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main.findViewById(R.id.activity_me_Relative));
        LoginRegisterActivity login = start(LoginRegisterActivity.class, shadowOf(main).getNextStartedActivity());
        String phone = accounts.freePhone();
        enterPhone(login, phone);
        waitForFragment(login, RegisterFragment.class);
        // The code exists only once the app's request reaches the backend, so the test polls for
        // it.
        waitFor(() -> accounts.code(phone) != null);
        type(login, R.id.fragment_forget_password_verInputET, accounts.code(phone));
        type(login, R.id.fragment_forget_password_passwordET, "secret1");
        click(login.findViewById(R.id.fragment_forget_password_determineBtn));

        // a new user goes on to the invite code step
        waitForFragment(login, InviteCodeFragment.class);
        AccountRoutes.User user = accounts.byPhone(phone);
        assertEquals(user.dyID, UserInfo.getDyId());
        assertTrue(UserInfo.getLoginState());
        // Relies on the backend holding an account for this number. Its invite code is typed in,
        // and invitedBy on the new user's record shows that the link was stored.
        AccountRoutes.User inviter = accounts.byPhone("13800000001");
        type(login, R.id.fragment_invite_code_hintET, inviter.inviteCode);
        click(login.findViewById(R.id.fragment_invite_code_determineBtn));
        waitFor(login::isFinishing);
        assertEquals(inviter.dyID, user.invitedBy);

        // the me tab shows the new user
        idle();
        // Tag "3" must name the me tab, which the instanceof check asserts is a MinenewFragment.
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("3");
        assertTrue(me instanceof MinenewFragment);
        assertEquals(user.nickName, ((TextView) me.getView().findViewById(R.id.nickname)).getText().toString());
    }

    /**
     * Three refusals in one flow. A wrong registration code creates no account. A wrong password
     * leaves the user signed out on the password step. The invite code screen rejects both the
     * user's own code and an unknown one.
     */
    @Test
    public void wrongCodeWrongPasswordAndUsedInviteCodeAreRefused() {
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        String phone = accounts.freePhone();
        enterPhone(login, phone);
        waitForFragment(login, RegisterFragment.class);
        waitFor(() -> accounts.code(phone) != null);
        // Types a code that is sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(login, R.id.fragment_forget_password_verInputET, accounts.code(phone).equals("000000") ? "111111" : "000000");
        type(login, R.id.fragment_forget_password_passwordET, "secret1");
        click(login.findViewById(R.id.fragment_forget_password_determineBtn));
        waitForToast("验证码错误");
        assertNull(accounts.byPhone(phone));
        assertFalse(UserInfo.getLoginState());

        // The third argument is the nickname, as the holder dialogs later in this file show.
        accounts.create(phone, "right1", null);
        login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        enterPhone(login, phone);
        waitForFragment(login, LoginFragment.class);
        type(login, R.id.fragment_login_inputET, "wrong1");
        touchUp(login.findViewById(R.id.fragment_login_loginBtn));
        waitForToast("密码错误");
        assertFalse(UserInfo.getLoginState());
        assertFalse(login.isFinishing());

        // an invite code is taken once per user, and never one's own
        LoginRegisterActivity invite = Robolectric.buildActivity(LoginRegisterActivity.class,
                new Intent().putExtra(LoginRegisterActivity.EXTRA_TYPE, LoginRegisterActivity.TYPE_BIND_INVITE_CODE))
                .setup().get();
        // Signs in after the invite screen is built, so the own-code check runs against the user
        // signed in here.
        signInQuietly();
        type(invite, R.id.fragment_invite_code_hintET, accounts.user(UserInfo.getDyId()).inviteCode);
        click(invite.findViewById(R.id.fragment_invite_code_determineBtn));
        waitForToast("不能填写自己的邀请码");
        type(invite, R.id.fragment_invite_code_hintET, "NOSUCH");
        click(invite.findViewById(R.id.fragment_invite_code_determineBtn));
        waitForToast("邀请码不存在");
        assertFalse(invite.isFinishing());
    }

    /**
     * A password sign-in for an existing account closes the login screen with RESULT_OK and copies
     * the account's id and token into UserInfo. Logging out from settings then clears sign-in
     * state once the confirmation dialog is accepted.
     */
    @Test
    public void loginWithPasswordThenLogOut() {
        String phone = accounts.freePhone();
        AccountRoutes.User user = accounts.create(phone, "pass123", null);
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        enterPhone(login, phone);
        waitForFragment(login, LoginFragment.class);
        assertEquals(phone, ((TextView) login.findViewById(R.id.login_phoneTv)).getText().toString());
        type(login, R.id.fragment_login_inputET, "pass123");
        touchUp(login.findViewById(R.id.fragment_login_loginBtn));
        // an account that existed before is not asked for an invite code
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(user.dyID, UserInfo.getDyId());
        assertEquals(user.token, UserInfo.getToken());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.setting_logoutTV));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(UserInfo.getLoginState());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backAfterTurningThePhoneOnThePasswordStepReturnsToThePhoneStep() {
        String phone = accounts.freePhone();
        accounts.create(phone, "pass123", null);
        ActivityController<LoginRegisterActivity> controller = Robolectric.buildActivity(LoginRegisterActivity.class).setup();
        enterPhone(controller.get(), phone);
        waitForFragment(controller.get(), LoginFragment.class);
        // turning the phone makes the screen anew; its back arrow still leaves the password step
        LoginRegisterActivity login = controller.recreate().get();
        idle();
        click(login.findViewById(R.id.activity_login_register_backIV));
        assertFalse(login.isFinishing());
        // After the back arrow, no LoginFragment may remain among the activity's fragments, which
        // shows the password step was left.
        for (Fragment shown : login.getSupportFragmentManager().getFragments()) {
            assertFalse(shown instanceof LoginFragment);
        }
    }

    /**
     * Starting from the splash screen lets the app register with the push service. On sign-in the
     * registration id reaches the backend, which keeps it in pushBindings under the user id;
     * logout must remove that entry.
     */
    @Test
    public void pushIsBoundAtSignInAndUnboundAtLogOut() throws Exception {
        Map<String, String> bindings = AdRoutes.of(BackendServer.shared()).pushBindings;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        click(main.findViewById(R.id.activity_me_Relative));
        LoginRegisterActivity login = start(LoginRegisterActivity.class, shadowOf(main).getNextStartedActivity());
        AccountRoutes.User user = accounts.create(accounts.freePhone(), "pass123", null);
        enterPhone(login, user.mobilePhone);
        waitForFragment(login, LoginFragment.class);
        type(login, R.id.fragment_login_inputET, "pass123");
        touchUp(login.findViewById(R.id.fragment_login_loginBtn));
        // the id the push service answered the app's start with
        waitFor(() -> bindings.containsKey(user.dyID));
        assertEquals(PushUtils.getInstance().getRegId(), bindings.get(user.dyID));

        // Opens settings through the view with id sz on the me tab.
        click(main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.sz));
        SettingActivity settings = start(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        click(settings.findViewById(R.id.setting_logoutTV));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Unbinding happens after the dialog is confirmed and is polled like any other backend
        // effect.
        waitFor(() -> !bindings.containsKey(user.dyID));
    }

    /**
     * Resetting a forgotten password with a code signs the user in and stores the MD5 of the new
     * password on the record. The second part opens the reset step directly for a number with no
     * account and checks that no code was recorded for it.
     */
    @Test
    public void forgottenPasswordIsResetWithCode() {
        String phone = accounts.freePhone();
        AccountRoutes.User user = accounts.create(phone, "old123", null);
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        enterPhone(login, phone);
        waitForFragment(login, LoginFragment.class);
        click(login.findViewById(R.id.fragment_login_forgetBtn));
        waitForFragment(login, ForgetPasswordFragment.class);
        waitFor(() -> accounts.code(phone) != null);
        type(login, R.id.fragment_forget_password_verInputET, accounts.code(phone));
        type(login, R.id.fragment_forget_password_passwordET, "new456");
        click(login.findViewById(R.id.fragment_forget_password_determineBtn));
        waitFor(login::isFinishing);
        assertEquals(user.dyID, UserInfo.getDyId());
        // user is the backend's record, so this checks the hash the server stored.
        assertEquals(com.galsaza.jokefriends.util.StringUtil.md5("new456"), user.password);

        // an unregistered number gets no code for a reset
        LoginRegisterActivity other = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        String free = accounts.freePhone();
        // commitNow puts the fragment in place synchronously; idle() then runs whatever it posted.
        other.getSupportFragmentManager().beginTransaction().replace(R.id.activity_login_register_fragmentVG,
                ForgetPasswordFragment.getInstance(free, "其他")).commitNow();
        idle();
        assertNull(accounts.code(free));
    }

    /**
     * Rebinding to a number that another account holds. The holder's nickname is shown in a
     * dialog, and confirming moves the number over. The holder's phone is emptied, and the new
     * number comes back in the bind_phone result extra.
     */
    @Test
    public void rebindPhoneFromAccountManager() throws Exception {
        TestUser me = TestUser.signIn();
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        waitFor(() -> me.phone.equals(text(manager, R.id.phone_text)));
        assertEquals("账号与安全", text(manager, R.id.nav_title));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.id_password_layout).getVisibility());

        click(manager.findViewById(R.id.id_phone_layout));
        BindPhoneActivity bound = start(BindPhoneActivity.class, shadowOf(manager).getNextStartedActivity());
        assertEquals(me.phone, text(bound, R.id.account_info_phone));
        click(bound.findViewById(R.id.rebind_button));
        ReBindPhoneActivity rebind = start(ReBindPhoneActivity.class, shadowOf(bound).getNextStartedActivity());

        // a number that another account holds: the holder is shown before the number moves over
        AccountRoutes.User holder = accounts.create(accounts.freePhone(), "x12345", "原主人");
        requestCodeAndConfirm(rebind, holder.mobilePhone);
        // The holder dialog appears only after the backend answers, so the test polls until the
        // latest dialog is a showing AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("手机号" + holder.mobilePhone + "已绑定了以下账号", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("原主人", ((TextView) dialog.findViewById(R.id.accoun_info_nick)).getText().toString());
        click(dialog.findViewById(R.id.bind_btn));
        waitFor(rebind::isFinishing);
        // Reads holder's field after the bind, so the test expects create to return the backend's
        // live record.
        assertEquals("", holder.mobilePhone);
        String newPhone = accounts.user(me.id).mobilePhone;
        assertEquals(UserInfo.getPhone(), newPhone);
        assertTrue(!newPhone.equals(me.phone));
        Intent result = shadowOf(rebind).getResultIntent();
        assertEquals(newPhone, result.getStringExtra("bind_phone"));
    }

    /**
     * Holds the backend's phone check on a latch, destroys the rebind screen, then releases the
     * check. The late answer must not set a result on the destroyed screen.
     */
    @Test
    public void leavingTheRebindScreenWhileTheNumberIsCheckedDropsTheLateAnswer() throws Exception {
        TestUser.signIn();
        ActivityController<ReBindPhoneActivity> screen = Robolectric.buildActivity(ReBindPhoneActivity.class).setup();
        String phone = accounts.freePhone();
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        // A static field, so the finally block clears it and counts down again. This leaves it
        // unset for later tests even when an assertion fails.
        AccountRoutes.phoneInfoHeld = held;
        try {
            requestCodeAndConfirm(screen.get(), phone);
            String typed = accounts.code(phone);
            screen.pause().stop().destroy();
            held.countDown();
            // the check's answer, a ticket for the bind, reaches the screen that is gone
            waitFor(() -> !typed.equals(accounts.code(phone)));
            // The code changing shows the backend has answered. The sleep and idle give that
            // answer time to reach the main looper before the result is checked.
            Thread.sleep(300);
            idle();
        } finally {
            AccountRoutes.phoneInfoHeld = null;
            held.countDown();
        }
        // No result intent means the destroyed screen did not act on the answer.
        assertNull(shadowOf(screen.get()).getResultIntent());
    }

    /**
     * A wrong bind code is refused with a toast, no account gets the number, and the screen stays
     * open.
     */
    @Test
    public void wrongBindCodeIsRefused() throws Exception {
        TestUser.signIn();
        ReBindPhoneActivity rebind = Robolectric.buildActivity(ReBindPhoneActivity.class).setup().get();
        String phone = accounts.freePhone();
        type(rebind, R.id.phone_number_edit, phone);
        click(rebind.findViewById(R.id.verification_code_btn));
        waitFor(() -> accounts.code(phone) != null);
        idle();
        typeCode(rebind, accounts.code(phone).equals("000000") ? "111111" : "000000");
        click(rebind.findViewById(R.id.confirm_btn));
        waitForToast("验证码错误");
        assertNull(accounts.byPhone(phone));
        assertFalse(rebind.isFinishing());
    }

    /**
     * Links WeChat and QQ from the account manager by passing platform answers straight to
     * onComplete. Linked ids are stored in the record's third map, under "2" for WeChat and "1"
     * for QQ.
     */
    @Test
    public void linkThirdPartyAccounts() throws Exception {
        TestUser me = TestUser.signIn();
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        waitFor(() -> me.phone.equals(text(manager, R.id.phone_text)));
        click(manager.findViewById(R.id.id_wechat_layout));
        Intent open = shadowOf(manager).getNextStartedActivity();
        BindThirdActivity bind = start(BindThirdActivity.class, open);

        // the sign-in stand-in grants nothing: the user is told the app is missing
        click(bind.findViewById(R.id.bind_button));
        waitForToast("抱歉段友君，你还未安装微信，无法进行微信登录");
        assertTrue(accounts.user(me.id).third.isEmpty());

        // what the platform hands back after a real sign-in
        bind.onComplete(SHARE_MEDIA.WEIXIN, 0, platformUser("wx-open-1", "微信昵称"));
        // The bind button leaves the layout once linking succeeds, and that is the signal polled
        // here.
        waitFor(() -> bind.findViewById(R.id.bind_button) == null);
        assertEquals("wx-open-1", accounts.user(me.id).third.get("2"));
        assertEquals("微信昵称", text(bind, R.id.bind_nickname_text));
        Intent result = shadowOf(bind).getResultIntent();
        // Hands BindThirdActivity's result back to the manager, which must then show the linked
        // nickname.
        shadowOf(manager).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("微信昵称", text(manager, R.id.wechat_text));

        // a QQ account linked to someone else moves over after the holder is shown
        AccountRoutes.User holder = accounts.create(accounts.freePhone(), "x12345", "QQ老用户");
        holder.third.put("1", "qq-open-9");
        // Opened with the QQ BindTypeEnum extra, keyed by the enum's class name.
        BindThirdActivity qq = Robolectric.buildActivity(BindThirdActivity.class, new Intent()
                .putExtra(com.galsaza.jokefriends.net.response.AccountInfoResponse.BindTypeEnum.class.getName(),
                        com.galsaza.jokefriends.net.response.AccountInfoResponse.BindTypeEnum.QQ)).setup().get();
        qq.onComplete(SHARE_MEDIA.QQ, 0, platformUser("qq-open-9", "我的QQ"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("QQ老用户", ((TextView) dialog.findViewById(R.id.accoun_info_nick)).getText().toString());
        click(dialog.findViewById(R.id.bind_btn));
        waitFor(() -> "qq-open-9".equals(accounts.user(me.id).third.get("1")));
        assertNull(holder.third.get("1"));
    }

    /**
     * Tapping WeChat before the agreement is ticked only reveals the TsTv hint. Once the agreement
     * is ticked, QQ sign-in reports the app as missing, and nothing is granted.
     */
    @Test
    public void thirdPartySignInNeedsAgreementAndGrantsNothing() {
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        idle();
        click(login.findViewById(R.id.fragment_login_register_wechatTV));
        assertEquals(View.VISIBLE, login.findViewById(R.id.fragment_login_register_TsTv).getVisibility());
        click(login.findViewById(R.id.fragment_login_register_agreementRadio));
        click(login.findViewById(R.id.fragment_login_register_QQTV));
        waitForToast("抱歉段友君，你还未安装手机QQ，无法进行手机QQ登录");
        assertFalse(UserInfo.getLoginState());
        assertFalse(login.isFinishing());
    }

    /**
     * Covers an account with no phone. Both the backend record and the local copy are cleared, and
     * the invite step is switched off. A registered number brings up a MaterialDialog; an unused
     * number is bound after its code and ends with RESULT_OK.
     */
    @Test
    public void accountWithoutPhoneBindsOneAndIsOfferedSwitchForTakenNumber() throws Exception {
        TestUser me = TestUser.signIn();
        accounts.user(me.id).mobilePhone = "";
        SpUtil.saveStringSP("mobilePhone", "");
        SpUtil.saveBooleanSP("KEY_NEED_BIND_INVITE_CODE", false);
        VerifyPhoneNumActivity verify = Robolectric.buildActivity(VerifyPhoneNumActivity.class).setup().get();

        // a number already registered: offered to switch to that account
        type(verify, R.id.activity_verify_phone_num_phoneInputET, "13800000002");
        touchUp(verify.findViewById(R.id.activity_verify_phone_num_sendVerBtn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        ShadowDialog.getLatestDialog().dismiss();

        String phone = accounts.freePhone();
        type(verify, R.id.activity_verify_phone_num_phoneInputET, phone);
        touchUp(verify.findViewById(R.id.activity_verify_phone_num_sendVerBtn));
        waitFor(() -> accounts.code(phone) != null);
        type(verify, R.id.activity_verify_phone_num_verInputET, accounts.code(phone));
        touchUp(verify.findViewById(R.id.activity_verify_phone_num_completeBtn));
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals(phone, accounts.user(me.id).mobilePhone);
        assertEquals(phone, UserInfo.getPhone());
    }

    // ---- helpers ----

    private void signInQuietly() {
        // Wraps the checked exception from TestUser.signIn, so the helper can be called from a
        // test that declares none.
        try {
            TestUser.signIn();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the user map a platform sign-in hands back. The tests show that the openid becomes
     * the stored linked id and the name becomes the displayed nickname.
     */
    private static Map<String, String> platformUser(String openId, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("unionid", "union-" + openId);
        map.put("name", name);
        map.put("iconurl", "");
        return map;
    }

    /**
     * Types the number, requests a code, waits until the backend records it, then types the code
     * and confirms. It works on any screen that has the phone_number_edit, verification_code_btn
     * and confirm_btn ids.
     */
    private void requestCodeAndConfirm(Activity activity, String phone) {
        type(activity, R.id.phone_number_edit, phone);
        click(activity.findViewById(R.id.verification_code_btn));
        waitFor(() -> accounts.code(phone) != null);
        idle();
        typeCode(activity, accounts.code(phone));
        click(activity.findViewById(R.id.confirm_btn));
    }

    /**
     * Ticks the agreement, types the number and releases the next button. Which fragment follows
     * depends on whether the backend knows the number.
     */
    private void enterPhone(LoginRegisterActivity login, String phone) {
        idle();
        click(login.findViewById(R.id.fragment_login_register_agreementRadio));
        type(login, R.id.fragment_login_register_inputET, phone);
        touchUp(login.findViewById(R.id.fragment_login_register_nextBtn));
    }

    /**
     * Checks that the intent targets the expected activity before building it, so a wrong launch
     * fails here rather than at a later step.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
        // A one-element array carries the found fragment out of the lambda, since a lambda can
        // only capture effectively final locals.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            found[0] = activity.getSupportFragmentManager().findFragmentById(R.id.activity_login_register_fragmentVG);
            // The fragment must also be resumed, so its views are in place before the test types
            // into them.
            return type.isInstance(found[0]) && found[0].isResumed();
        });
        return type.cast(found[0]);
    }

    private static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.setText(text);
        // Lets the work posted by the text change run before the next step.
        idle();
    }

    /** Confirm opens on an edit made once the app has the code request's answer: a code typed before that is typed again. */
    private static void typeCode(Activity activity, String code) {
        // Retypes the code on each poll until confirm becomes enabled. waitFor's timeout ends the
        // loop if it never does.
        waitFor(() -> {
            type(activity, R.id.verification_code_edit, code);
            return activity.findViewById(R.id.confirm_btn).isEnabled();
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** ButterKnife drops a click that follows another before the main looper has run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** The login buttons act on the touch being released. */
    private static void touchUp(View view) {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (1,1), with no DOWN before it. recycle returns the event to the pool
        // after dispatch.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        idle();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the main looper run while the backend answers on OkHttp's threads. */
    private static void waitFor(BooleanSupplier condition) {
        // Ten-second limit, polling every 20 ms. The main looper runs before each check so that
        // work posted from other threads gets delivered. The failure message includes the latest
        // toast.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idle() {
        // Runs the tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
