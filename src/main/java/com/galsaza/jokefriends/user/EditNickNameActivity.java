/*
 * Lets the user edit a nickname and submit it to the server. A length filter caps input at 12
 * characters. A character filter rejects any insertion holding something other than CJK
 * ideographs, ASCII letters, digits, '-', '_' or what isEmojiCharacter accepts. afterTextChanged
 * drives the save button, and a successful save returns the new name to the caller under
 * EXTRA_NICK_NAME with RESULT_OK.
 */
package com.galsaza.jokefriends.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.JSONUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑昵称界面
 * 昵称长度最长12个字符，只允许汉字，字母（大小写），数字，"-","_"及表情字符的组合。
 */
public class EditNickNameActivity extends BaseEditActivity {
    //正则表达式，判断是否是字母
    private Pattern pattern = Pattern.compile("[a-zA-Z]");
    /**
     * 输入过滤，只允许汉字，字母（大小写），数字，"-","_"及表情字符
     */
    InputFilter filter = new InputFilter() {
        // One disallowed char rejects the whole insertion by returning an empty string. For
        // example, pasting "ab!" inserts nothing, not "ab". Returning null keeps the source as
        // typed.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                char _char = source.charAt(i);
                String charStr = String.valueOf(_char);
                Matcher matcher = pattern.matcher(charStr);
                //只要不属于以上允许的类型就返回空字符串
                if (!isChinese(_char) && !TextUtils.isDigitsOnly(charStr) && !charStr.equals("-") && !charStr.equals("_") && !matcher.matches()&&!isEmojiCharacter(_char)) {
                    ToastUtils.showShort("不支持的输入类型");
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    public void initData() {
        super.initData();
        navTitle.setText("昵称");
        // setFilters replaces any earlier filters. The length filter counts UTF-16 units, so an
        // emoji stored as a surrogate pair uses 2 of the 12.
        inputET.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(12)});
        String nickName = getIntent().getStringExtra(EXTRA_NICK_NAME);
        inputET.setText(nickName);
        // Filters also run on setText, so a stored name can be rejected or cut to 12 chars. The
        // shown text can then be shorter than the trimmed original, and setSelection throws an
        // index error, which this catch absorbs.
        try {
            //代码中设置选中部分
            if (!TextUtils.isEmpty(nickName))
                inputET.setSelection(nickName.trim().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void clickSaveBtn(View v) {
        showProgressDialog(getString(R.string.being_change));
        // Read once before the request and captured, so the result extra holds exactly the value
        // sent.
        final String nickName = inputET.getText().toString();
        RequestParams params = new RequestParams();
        params.add("nickName", nickName);
        NetUtil.post(Api.setUserInfo, params, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                // The callback may arrive off the UI thread after the screen has closed. UI work
                // runs only while the activity is not destroyed, and it is moved to the UI thread.
                if (!isDestroyed())
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            BaseResponse response = JSONUtils.parseObject(responseBody, BaseResponse.class);
                            if (NetUtil.isSuccess(response)) {
                                ToastUtils.showShort("昵称修改成功");
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra(EXTRA_NICK_NAME, nickName);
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

    /**
     * Because && binds tighter than ||, this is true for every char above 0xD7FF. That range holds
     * each half of a surrogate pair, so an emoji outside the Basic Multilingual Plane passes as
     * its two halves. It is also true for control chars below 0x20 other than 0x0, tab, LF and CR.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA)
                && (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
    /**
     * Covers only the three CJK ideograph blocks listed. Characters in other blocks, such as CJK
     * punctuation, return false.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }
        return false;
    }
    public static void enter(Activity activity, String nickName, String birthday, String area, String sex, String signature, int requestCode) {
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        intent.putExtra(EXTRA_BIRTHDAY, birthday);
        intent.putExtra(EXTRA_AREA, area);
        intent.putExtra(EXTRA_SEX, sex);
        intent.putExtra(EXTRA_SIGNATURE, signature);
        intent.putExtra(EXTRA_NICK_NAME, nickName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The save button state follows a length of at least 2: "a" gives false and "ab" gives
        // true.
        updateTitleBtnState(rightTv,s.length()>=2);
    }
}
