package com.galsaza.jokefriends;

import com.alibaba.fastjson.JSON;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.LoginResponse;
import com.galsaza.jokefriends.util.AccountUtil;
import com.galsaza.jokefriends.util.SpUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.AccountRoutes;
import backend.BackendServer;

/** A user created on the backend and signed in through the app's own AccountUtil (call after BackendServer.shared()). */
public final class TestUser {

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
        return AccountRoutes.of(BackendServer.shared()).user(id);
    }

    public static TestUser signIn() throws Exception {
        AccountRoutes.Accounts accounts = AccountRoutes.of(BackendServer.shared());
        return signIn(accounts.create(accounts.freePhone(), PASSWORD, null));
    }

    /** Signs in an account the backend has with PASSWORD, such as a seeded one. */
    public static TestUser signIn(AccountRoutes.User user) throws Exception {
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
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("login did not answer");
        }
        LoginResponse response = answer[0] == null ? null : JSON.parseObject(answer[0], LoginResponse.class);
        if (!NetUtil.isSuccess(response)) {
            throw new AssertionError("login failed: " + (answer[0] == null ? answer[1] : answer[0]));
        }
        response.setPassword(PASSWORD);
        AccountUtil.saveUserInfo(response);
        SpUtil.saveBooleanSP("isOtherLogin", false);
        return new TestUser(user.dyID, user.mobilePhone, user.nickName);
    }
}
