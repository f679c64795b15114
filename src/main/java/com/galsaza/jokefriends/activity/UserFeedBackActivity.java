/*
 * Collects feedback text and an optional contact from two fields and posts them, with app and
 * device details, to the feedback endpoint through NetUtil. initData looks up the views, and
 * startInvoke then wires them: the back arrow closes the screen and the title bar's right text
 * submits. While a request runs, the submit view is disabled and a progress dialog shows. Both
 * callbacks undo this on the UI thread, and only a reply that NetUtil.isSuccess accepts closes the
 * screen.
 */
package com.galsaza.jokefriends.activity;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;

/**
 * Feedback form: a text of at least five characters and an optional contact, sent with the app
 * version and device model.
 */
public class UserFeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The check runs after trimming, so "  abcd " (4 characters) is rejected and "abcde" passes.
     */
    private static final int MIN_LENGTH = 5;

    private EditText contentET;
    private EditText contactET;
    private View submitBtn;

    @Override
    public void setView() {
        setContentView(R.layout.activity_user_feedback);
    }

    @Override
    public void initData() {
        contentET = findViewById(R.id.user_feedback_contentET);
        contactET = findViewById(R.id.user_feedback_contactET);
        // The submit control is the title bar's right text view. startInvoke sets a listener on
        // it, so this lookup must run before startInvoke.
        submitBtn = findViewById(R.id.right_tv);
    }

    @Override
    public void startInvoke() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        } else if (v.getId() == R.id.right_tv) {
            submit();
        }
    }

    private void submit() {
        String content = contentET.getText().toString().trim();
        if (content.length() < MIN_LENGTH) {
            ToastUtils.showShort("请至少输入" + MIN_LENGTH + "个字");
            return;
        }
        RequestParams params = new RequestParams();
        params.add("content", content);
        // The contact is never checked, so it may be an empty string.
        params.add("contact", contactET.getText().toString().trim());
        params.add("appVersion", MyApplication.getInstance().getVersionName());
        params.add("deviceModel", Build.MODEL);
        params.add("osVersion", Build.VERSION.RELEASE);
        // Disabling the control blocks a second submit while this request is in flight. Each
        // callback enables it again.
        submitBtn.setEnabled(false);
        showProgressDialog("提交中...");
        NetUtil.post(Api.feedback, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                // UI work is posted to the main thread because the callback's thread is not
                // assumed. The isDestroyed check skips that work once the activity has gone.
                runOnUiThread(() -> {
                    if (isDestroyed()) return;
                    dismissProgressDialog();
                    submitBtn.setEnabled(true);
                    if (NetUtil.isSuccess(jsonResult)) {
                        ToastUtils.showShort("感谢你的反馈");
                        finish();
                    } else {
                        // A reply that arrives but is not judged a success keeps the screen open,
                        // with the text kept, so the user can try again.
                        ToastUtils.showShort("提交失败，请稍后再试");
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                runOnUiThread(() -> {
                    if (isDestroyed()) return;
                    dismissProgressDialog();
                    submitBtn.setEnabled(true);
                    ToastUtils.showShort(msg);
                });
            }
        });
    }
}
