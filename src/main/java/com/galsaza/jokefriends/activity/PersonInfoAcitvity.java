/*
 * Shows and edits the current user's profile. initData fills the views from the local UserInfo
 * cache. startInvoke asks the server for the profile, and showUserInfo overwrites the views with
 * that reply. Sex, birthday, area, profession, height and weight are edited in place through
 * dialogs and sent together by save, which closes the screen only on success. Nickname and
 * signature editors are started for a result, and onActivityResult writes their returned values
 * back. The avatar is reloaded from UserInfo on every resume.
 */
package com.galsaza.jokefriends.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.user.SelectUserHeadModelActivity;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.UserInfoResponse;
import com.galsaza.jokefriends.personalRelated.activity.RealNameActivity;
import com.galsaza.jokefriends.user.EditNickNameActivity;
import com.galsaza.jokefriends.user.EditSignatureActivity;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Calendar;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * The current user's profile: avatar, id, nickname, sex, birthday, area, profession, height,
 * weight, signature and real-name state. Nickname, signature and avatar are edited on their own
 * screens (which save at once); the other fields are edited here and sent with the save button.
 */
public class PersonInfoAcitvity extends BaseActivity {

    /**
     * The request codes let onActivityResult tell which editor has returned.
     */
    private static final int REQUEST_NICK_NAME = 1;
    private static final int REQUEST_SIGNATURE = 2;
    /**
     * Each index equals the sex code, so SEXES[sex] and a dialog's chosen row index can be used
     * directly.
     */
    private static final String[] SEXES = {"女", "男", "保密"};

    ImageView leftIv;
    TextView navTitle;
    RoundedImageView headIv;
    View headReviewView;
    TextView duanyouidTv;
    TextView nicknameEt;
    TextView nickTitleRev;
    TextView sexTv;
    TextView birthyTv;
    TextView workEt;
    EditText sg;
    EditText tz;
    TextView areaTv;
    TextView signatureTV;
    TextView signatureSetTV;
    TextView right_tv;
    TextView signRev;
    RelativeLayout rl_smrz;
    TextView rzstatus;

    /** 0 female, 1 male, 2 secret (the server's gender codes). */
    private int sex = 2;

    @Override
    public void setView() {
        setContentView(R.layout.activity_person_info);
        // bind searches the window's views, so it must come after setContentView.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // These values come from the local cache; showUserInfo replaces them once the server
        // replies.
        navTitle.setText("个人资料");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("保存");
        duanyouidTv.setText(UserInfo.getDyId());
        nicknameEt.setText(UserInfo.getNickName());
        UserInfo.loadUserIcon(UserInfo.getHeadUrl(), headIv);
        rzstatus.setText("去认证");
        // Both the signature text and its prompt open the same editor.
        signatureSetTV.setOnClickListener(v -> editSignature());
        signatureTV.setOnClickListener(v -> editSignature());
        // Profession is edited inline and capped at 20 characters.
        workEt.setOnClickListener(v -> editText("职业", workEt, 20));
    }

    @Override
    public void startInvoke() {
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar may have been changed on the avatar screen.
        if (headIv != null) UserInfo.loadUserIcon(UserInfo.getHeadUrl(), headIv);
    }

    private void loadUserInfo() {
        // When logged out, no request is sent and the cached values stay on screen.
        if (!UserInfo.getLoginState()) return;
        getUserInfo(UserInfo.getDyId(), new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // The reply can arrive after the screen has closed or its views have been cleared;
                // in that case nothing is touched.
                if (isDestroyed() || navTitle == null) return;
                UserInfoResponse response;
                try {
                    response = JSON.parseObject(responseBody, UserInfoResponse.class);
                } catch (Exception e) {
                    ToastUtils.showShort("加载失败，请稍后再试");
                    return;
                }
                // An empty user list leaves the current values silently; only unparseable JSON
                // shows a toast.
                if (response == null || ListUtils.isEmpty(response.getUserInfo())) return;
                // Only the first entry of the list is used.
                showUserInfo(response.getUserInfo().get(0));
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    private void showUserInfo(UserInfoResponse.UserInfo info) {
        duanyouidTv.setText(info.getDyID());
        nicknameEt.setText(info.getNickName());
        nickTitleRev.setVisibility(info.isNickNameReview() ? View.VISIBLE : View.GONE);
        headReviewView.setVisibility(info.isHeadReview() ? View.VISIBLE : View.GONE);
        UserInfo.loadUserIcon(info.getHeadPortraitUrl(), headIv);
        // Any gender other than "0" or "1", including null, falls to 2 (secret). For example, "1"
        // gives sex 1 and shows "男".
        if ("0".equals(info.getGender())) sex = 0;
        else if ("1".equals(info.getGender())) sex = 1;
        else sex = 2;
        sexTv.setText(SEXES[sex]);
        birthyTv.setText(info.getBirthday());
        areaTv.setText(info.getRegion());
        workEt.setText(info.getProfession());
        sg.setText(info.getHeight());
        tz.setText(info.getWeight());
        String signature = info.getSignature();
        signatureTV.setText(signature);
        // The prompt to set a signature shows only when the signature is null or empty.
        signatureSetTV.setVisibility(TextUtils.isEmpty(signature) ? View.VISIBLE : View.GONE);
        signRev.setVisibility(info.isSignatureReview() ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.right_tv) {
            save();
        } else if (id == R.id.headimage_rl) {
            startActivity(new Intent(this, SelectUserHeadModelActivity.class));
        } else if (id == R.id.xzrl) {
            // The editor receives the current, possibly unsaved, birthday, area and sex as well,
            // plus the request code that its result comes back under.
            EditNickNameActivity.enter(this, nicknameEt.getText().toString(), birthyTv.getText().toString(),
                    areaTv.getText().toString(), String.valueOf(sex), signatureTV.getText().toString(), REQUEST_NICK_NAME);
        } else if (id == R.id.sex_rl) {
            // The tapped row index becomes the sex code at once, but it reaches the server only
            // when save is pressed.
            new AlertDialog.Builder(this).setItems(SEXES, (dialog, which) -> {
                sex = which;
                sexTv.setText(SEXES[which]);
            }).show();
        } else if (id == R.id.birthy_rl) {
            pickBirthday();
        } else if (id == R.id.area_rl) {
            editText("地区", areaTv, 20);
        } else if (id == R.id.rl_smrz) {
            startActivity(new Intent(this, RealNameActivity.class));
        }
    }

    private void editSignature() {
        EditSignatureActivity.enter(this, nicknameEt.getText().toString(), birthyTv.getText().toString(),
                areaTv.getText().toString(), String.valueOf(sex), signatureTV.getText().toString(), REQUEST_SIGNATURE);
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        String current = birthyTv.getText().toString();
        // The birthday is expected as year-month-day. For "1995-07-03" the calendar is set to
        // 1995, month index 6, day 3. Any other form, or a non-number part, leaves today's date.
        String[] parts = current.split("-");
        if (parts.length == 3) {
            try {
                calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (NumberFormatException ignored) {
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(this, (picker, year, month, day) ->
                birthyTv.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after now cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * A one-line edit dialog: the length filter limits typing, the text is trimmed only on
     * confirm, and cancel leaves the target unchanged.
     */
    private void editText(String title, final TextView target, int maxLength) {
        final EditText input = new EditText(this);
        input.setText(target.getText());
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> target.setText(input.getText().toString().trim()))
                .show();
    }

    private void save() {
        RequestParams params = new RequestParams();
        // Sex is sent as its integer code (0, 1 or 2), not as the shown label.
        params.add("sex", sex);
        params.add("birthday", birthyTv.getText().toString());
        params.add("region", areaTv.getText().toString());
        params.add("profession", workEt.getText().toString());
        // Height and weight are trimmed; the other values are sent exactly as shown.
        params.add("height", sg.getText().toString().trim());
        params.add("weight", tz.getText().toString().trim());
        showProgressDialog("保存中...");
        NetUtil.post(Api.setUserInfo, params, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                // runOnUiThread puts the UI work on the main thread whatever thread the callback
                // comes on, and a destroyed screen is skipped.
                runOnUiThread(() -> {
                    if (isDestroyed()) return;
                    dismissProgressDialog();
                    // Only a reply that NetUtil.isSuccess accepts closes the screen; otherwise the
                    // edits stay for another try.
                    if (NetUtil.isSuccess(responseBody)) {
                        ToastUtils.showShort("保存成功");
                        finish();
                    } else {
                        ToastUtils.showShort("保存失败，请稍后再试");
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                runOnUiThread(() -> {
                    if (isDestroyed()) return;
                    dismissProgressDialog();
                    ToastUtils.showShort(msg);
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors and results without data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_NICK_NAME) {
            nicknameEt.setText(data.getStringExtra(EditNickNameActivity.EXTRA_NICK_NAME));
        } else if (requestCode == REQUEST_SIGNATURE) {
            String signature = data.getStringExtra(EditSignatureActivity.EXTRA_SIGNATURE);
            signatureTV.setText(signature);
            // The same rule as in showUserInfo: the prompt shows only for an empty returned
            // signature.
            signatureSetTV.setVisibility(TextUtils.isEmpty(signature) ? View.VISIBLE : View.GONE);
        }
    }
}
