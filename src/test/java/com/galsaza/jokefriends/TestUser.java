/*
 * Gives the tests a backend account already signed in on the app side. signIn() creates an account
 * with a free phone number and signs it in through AccountUtil.login, then saves the response as
 * the app's own login does; signInOnScreen instead types the phone and password into the login
 * screen MainActivity opened. Both need BackendServer.shared() to be reachable and return the id,
 * phone and nick name the backend gave the account.
 */
package com.galsaza.jokefriends;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.LoginResponse;
import com.galsaza.jokefriends.util.AccountUtil;
import com.galsaza.jokefriends.util.SpUtil;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.AccountRoutes;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** A user created on the backend and signed in through the app's own AccountUtil (call after BackendServer.shared()). */
public final class TestUser {

    /**
     * Every account made here uses this password, so signIn(User) can log any of them in again.
     */
    public static final String PASSWORD = "123456";

    public final String id;
    public final String phone;
    public final String nickName;

    private TestUser(String id, String phone, String nickName) {
        this.id = id;
        this.phone = phone;
        this.nickName = nickName;
    }

    /** The backend-side user, for tests that change it (nick name, bindings...). */
    public AccountRoutes.User backendUser() throws Exception {
        // Looks the user up on the backend at each call, so changes made on the backend side show
        // up.
        return AccountRoutes.of(BackendServer.shared()).user(id);
    }

    public static TestUser signIn() throws Exception {
        AccountRoutes.Accounts accounts = AccountRoutes.of(BackendServer.shared());
        return signIn(accounts.create(accounts.freePhone(), PASSWORD, null));
    }

    /** Signs a new account in on the login screen that main opened (a guest's like, the me tab), as its user types it. */
    public static TestUser signInOnScreen(MainActivity main) throws Exception {
        AccountRoutes.Accounts accounts = AccountRoutes.of(BackendServer.shared());
        AccountRoutes.User user = accounts.create(accounts.freePhone(), PASSWORD, null);
        // Needs MainActivity to have just started the login screen; its intent is the next started
        // activity.
        Activity login = Robolectric.buildActivity(LoginRegisterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The agreement box is checked before the number is entered and the next button pressed.
        login.findViewById(R.id.fragment_login_register_agreementRadio).performClick();
        ((EditText) login.findViewById(R.id.fragment_login_register_inputET)).setText(user.mobilePhone);
        FeedTest.touchUp(login.findViewById(R.id.fragment_login_register_nextBtn));
        // The password field exists only after the next step has answered, so it is awaited.
        FeedTest.await(() -> login.findViewById(R.id.fragment_login_inputET) != null);
        ((EditText) login.findViewById(R.id.fragment_login_inputET)).setText(PASSWORD);
        FeedTest.touchUp(login.findViewById(R.id.fragment_login_loginBtn));
        // The login screen finishes once the sign-in has gone through.
        FeedTest.await(login::isFinishing);
        return new TestUser(user.dyID, user.mobilePhone, user.nickName);
    }

    /** Signs in (again) as a user made before. */
    public static TestUser signIn(AccountRoutes.User user) throws Exception {
        // Slot 0 holds the success body and slot 1 the failure message; only one is set per call.
        final String[] answer = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        AccountUtil.login(user.mobilePhone, PASSWORD, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                answer[0] = jsonResult;
                done.countDown();
            }

            @Override
            public void onFail(String msg) {
                answer[1] = msg;
                done.countDown();
            }
        });
        // Blocks this thread on the latch without running the main looper, for at most 20 seconds.
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("login did not answer");
        }
        LoginResponse response = answer[0] == null ? null : JSON.parseObject(answer[0], LoginResponse.class);
        if (!NetUtil.isSuccess(response)) {
            // The failure shows the body when the backend answered with a failure, or the
            // callback's message when it did not answer.
            throw new AssertionError("login failed: " + (answer[0] == null ? answer[1] : answer[0]));
        }
        // The password is put on the response before saving, so the stored login holds it as well.
        response.setPassword(PASSWORD);
        AccountUtil.saveUserInfo(response);
        // Clears the isOtherLogin flag once the login is saved.
        SpUtil.saveBooleanSP("isOtherLogin", false);
        return new TestUser(user.dyID, user.mobilePhone, user.nickName);
    }
}
