/*
 * Hosts the login, registration, password and invite-code screens as fragments in one container,
 * and moves between them in answer to the fragments' callbacks. setView reads the starting screen
 * from the EXTRA_TYPE intent extra. Later screens are pushed with replace plus the back stack.
 * typeList mirrors that stack as a history of screen types: it grows on each push, shrinks on each
 * pop, and is saved and restored with the instance state. Back navigation checks its last entry to
 * choose between popping a fragment and finishing, so the invite-code screen is never left by
 * stepping back.
 */
package com.galsaza.jokefriends.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class LoginRegisterActivity extends BaseActivity implements
        LoginRegisterFragment.OnNextBtnClickListener, LoginFragment.OnForgetPasswordClickListener,
        BaseLoginFragment.OnLoginClickListener {
    @BindView(R.id.activity_login_register_backIV)
    ImageView titleBackIV;
    /**
     * History of screen types, oldest first. The first entry is the starting type, and each later
     * entry matches one fragment on the back stack.
     */
    private ArrayList<Integer> typeList = new ArrayList<>();
    public static final int TYPE_LOGIN_REGISTER = 10;
    public static final int TYPE_LOGIN = 11;
    private static final int TYPE_FORGET_PASSWORD = 12;
    private static final int TYPE_REGISTER = 13;
    public static final int TYPE_CHANGE_PASSWORD = 14;
    public static final int TYPE_BIND_INVITE_CODE = 15;
    /**
     * Origin label handed to each fragment. setView replaces it with the "resource" extra, which
     * is null when the caller sent none.
     */
    String resource = "其他";

    @Override
    public void setView() {
        setContentView(R.layout.activity_login_register_layout);
        ButterKnife.bind(this);
        // Without the extra, the activity opens on the phone-entry screen (TYPE_LOGIN_REGISTER).
        int currentType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_LOGIN_REGISTER);
        resource = getIntent().getStringExtra("resource");
        typeList.add(currentType);
        String phoneNum = SpUtil.getStringSp("mobilePhone");
        // 修改密码
        if (currentType == TYPE_CHANGE_PASSWORD) {
            ForgetPasswordFragment forgetPasswordFragment = ForgetPasswordFragment.getInstance(phoneNum, TYPE_CHANGE_PASSWORD, resource);
            // Each starting fragment is added without addToBackStack, so backing out of it
            // finishes the activity instead of leaving an empty container.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_login_register_fragmentVG, forgetPasswordFragment).commit();
        } else if (currentType == TYPE_LOGIN) {
            LoginFragment loginFragment = LoginFragment.getInstance(phoneNum, resource);
            loginFragment.setOnForgetPasswordClickListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.activity_login_register_fragmentVG, loginFragment).commit();
        } else if (currentType == TYPE_BIND_INVITE_CODE){
            // The title bar offers no way back from the invite-code screen, and onBackPressed also
            // refuses to pop it.
            titleBackIV.setVisibility(View.INVISIBLE);
            titleBackIV.setEnabled(false);
            InviteCodeFragment inviteCodeFragment = InviteCodeFragment.getInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.activity_login_register_fragmentVG, inviteCodeFragment).commit();
        } else {
            LoginRegisterFragment loginRegisterFragment = LoginRegisterFragment
                    .getInstance(getIntent().getBooleanExtra(EXTRA_CAN_JUMP_BIND, true));
            loginRegisterFragment.setOnNextBtnClickListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.activity_login_register_fragmentVG, loginRegisterFragment).commit();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void startInvoke() {

    }
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_CAN_JUMP_BIND = "EXTRA_CAN_JUMP_BIND";
    public static void enter(Activity activity, String resource) {
        // A request code of -1 makes startActivityForResult deliver no result, so this overload
        // behaves like a plain start.
        enter(activity, TYPE_LOGIN_REGISTER, true, -1, resource);
    }
    public static void enter(@NonNull Activity activity, boolean isCanJumpBind, int requestCode, String resource) {
        enter(activity, TYPE_LOGIN_REGISTER, isCanJumpBind, requestCode, resource);
    }
    public static void enter(@NonNull Fragment fragment, boolean isCanJumpBind, int requestCode, String resource) {
        enter(fragment, TYPE_LOGIN_REGISTER, isCanJumpBind, requestCode, resource);
    }
    public static void enter(@NonNull Fragment fragment, int type, boolean isCanJumpBind, int requestCode, String resource) {
        Intent intent = new Intent(fragment.getContext(), LoginRegisterActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CAN_JUMP_BIND, isCanJumpBind);
        intent.putExtra("resource", resource);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void enter(@NonNull Activity activity, int type, boolean isCanJumpBind, int requestCode, String resource) {
        Intent intent = new Intent(activity, LoginRegisterActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CAN_JUMP_BIND, isCanJumpBind);
        intent.putExtra("resource", resource);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share SDK so it can receive the results of flows it
        // launched.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("typeList", typeList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the list built during setView with the saved history. A missing entry keeps the
        // current list.
        ArrayList<Integer> savedTypes = savedInstanceState.getIntegerArrayList("typeList");
        if (savedTypes != null) {
            typeList = savedTypes;
        }
    }

    @OnClick(R.id.activity_login_register_backIV)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_login_register_backIV:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Index of the newest type, or -1 when the list is empty.
        int size = typeList.size() - 1;
        // Example: history [10, 13] with one back stack entry pops the register screen and trims
        // the history to [10]. History [10, 11, 15] skips popping and finishes. An empty back
        // stack also finishes.
        if (size >= 0 && typeList.get(size) != TYPE_BIND_INVITE_CODE) {
            if (getSupportFragmentManager().popBackStackImmediate()) {
                popBackFragment();
                return;
            }
        }
        finish();
    }

    /**
     * Called by the phone-entry fragment. isRegister chooses LoginFragment for numbers already
     * registered on this platform and RegisterFragment otherwise. In both cases the new screen's
     * type is appended right after the transaction, which keeps typeList aligned with the back
     * stack.
     */
    @Override
    public void onNextBtnClick(View view, String phoneNum, boolean isRegister) {
        // 判断这个手机号是直接登录还是注册
        if (isRegister) { // 本平台注册的
            LoginFragment loginFragment = LoginFragment.getInstance(phoneNum, resource);
            loginFragment.setOnForgetPasswordClickListener(this);
            loginFragment.setOnLoginClickListener(this);
            replaceFragment(loginFragment, "login");
            typeList.add(TYPE_LOGIN);
        } else { // 本平台没注册，去注册
            RegisterFragment registerFragment = RegisterFragment.getInstance(phoneNum, resource);
            registerFragment.setOnLoginClickListener(this);
            replaceFragment(registerFragment, "register");
            typeList.add(TYPE_REGISTER);
        }
    }

    /**
     * Returns the number unchanged.
     */
    private CharSequence formatPhoneNum(String phoneNum) {
        return phoneNum;
    }

    /**
     * Drops the newest type after a successful pop and shows the back button again, since setView
     * or onLoginClick may have hidden it. Needs at least two entries: for [10, 12], size is 1, so
     * index 1 is removed and index 0 is read.
     */
    private void popBackFragment() {
        int size = ListUtils.getSize(typeList) - 1;
        typeList.remove(size);
        int type = typeList.get(size - 1);
        titleBackIV.setVisibility(View.VISIBLE);
        titleBackIV.setEnabled(true);
    }

    /**
     * Replaces the container's fragment and records the transaction under tag. Each call therefore
     * adds one back stack entry that popBackStackImmediate can undo.
     */
    private void replaceFragment(BaseFragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_login_register_fragmentVG, fragment)
                .addToBackStack(tag).commit();
    }

    @Override
    public void onForgetPasswordClick(View view, String phoneNum, String resource) {
        // Uses the resource value passed in by LoginFragment rather than the activity's own field.
        ForgetPasswordFragment forgetPasswordFragment = ForgetPasswordFragment.getInstance(phoneNum, TYPE_FORGET_PASSWORD, resource);
        replaceFragment(forgetPasswordFragment, "forget");
        typeList.add(TYPE_FORGET_PASSWORD);
    }

    /**
     * Moves to the invite-code screen and records TYPE_BIND_INVITE_CODE. From then on,
     * onBackPressed finishes the activity instead of returning to the login or register form.
     */
    @Override
    public void onLoginClick(String phoneNum, boolean isLoginSuccess) {
        // 注册和登录的是都会调用这个接口
        titleBackIV.setVisibility(View.INVISIBLE);
        titleBackIV.setEnabled(false);
        InviteCodeFragment inviteCodeFragment = InviteCodeFragment.getInstance();
        replaceFragment(inviteCodeFragment, "inviteCode");
        typeList.add(TYPE_BIND_INVITE_CODE);
    }
}
