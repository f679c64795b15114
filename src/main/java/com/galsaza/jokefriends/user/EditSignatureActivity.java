/*
 * Lets the user edit a personal signature of up to 100 characters and submit it to the server.
 * initData caps the input, moves the counter hint to the end of its row, shows the remaining count
 * and loads the current signature. afterTextChanged keeps the counter and save button in step with
 * the text. A successful save returns the new signature under EXTRA_SIGNATURE with RESULT_OK.
 */
package com.galsaza.jokefriends.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.StringUtil;

public class EditSignatureActivity extends BaseEditActivity {
    private static final int DEFAULT_MAX_LENGTH = 100;

    @Override
    public void initData() {
        super.initData();
        // Replaces any filters on the field, so there is no character screening here, only the
        // 100-char cap, which also applies to the loaded text.
        inputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DEFAULT_MAX_LENGTH)});
        // The cast requires the hint's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputHintTV.getLayoutParams();
        params.gravity = Gravity.END;
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_dimen);
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_11);
        inputHintTV.setLayoutParams(params);
        // Sets the counter for an empty field. setText below fires afterTextChanged through the
        // watcher that super.initData added, which replaces this with the real remaining count.
        updateHint(DEFAULT_MAX_LENGTH);
        setTitle(getString(R.string.signature));
        String signature = getIntent().getStringExtra(EXTRA_SIGNATURE);
        inputET.setText(signature);
        if (!TextUtils.isEmpty(signature))
                inputET.setSelection(signature.length());
        inputET.addTextChangedListener(this);
    }

    public static void enter(Activity activity, String nickName, String birthday, String area, String sex, String signature, int requestCode) {
        Intent intent = new Intent(activity, EditSignatureActivity.class);
        intent.putExtra(EXTRA_BIRTHDAY, birthday);
        intent.putExtra(EXTRA_AREA, area);
        intent.putExtra(EXTRA_SEX, sex);
        intent.putExtra(EXTRA_SIGNATURE, signature);
        intent.putExtra(EXTRA_NICK_NAME, nickName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    void clickSaveBtn(View v) {
        showProgressDialog(R.string.being_change);
        // Captured before posting, so the returned extra matches the submitted text.
        final String signature = inputET.getText().toString();
        RequestParams params = new RequestParams();
        params.add("signature", signature);
        NetUtil.post(Api.setUserInfo, params, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                // UI work happens only while the activity still exists, and it is posted to the UI
                // thread because the callback may arrive on another thread.
                if (!isDestroyed())
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            BaseResponse response = JSONUtils.parseObject(responseBody, BaseResponse.class);
                            if (NetUtil.isSuccess(response)) {
                                ToastUtils.showShort("个性签名修改成功");
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra(EXTRA_SIGNATURE, signature);
                                setResult(Activity.RESULT_OK, resultIntent);
                                finish();
                            } else {
                                ToastUtils.showShort(response.getRespMessage());
                            }
                        }
                    });
            }

            @Override
            public void onFail(final String msg) {
                if (!isDestroyed())
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(msg);
                            dismissProgressDialog();
                        }
                    });
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The remaining count is 100 minus the current length, so 30 chars shows 70. The length
        // filter keeps it from going below 0.
        updateHint(DEFAULT_MAX_LENGTH - s.length());
        // The button state depends only on the text being non-empty; there is no 2-char minimum as
        // on the nickname screen.
        updateTitleBtnState(rightTv,!TextUtils.isEmpty(s));
    }

    /**
     * Passes remainLength to StringUtil.format with a %d pattern to build the counter text.
     */
    private void updateHint(int remainLength) {
        inputHintTV.setText(StringUtil.format("您还可输入%d字", remainLength));
    }
}
