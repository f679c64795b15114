/*
 * Provides the shared single-field edit screen that EditNickNameActivity and EditSignatureActivity
 * build on. setView inflates one layout and binds the fields. initData then registers this
 * activity as the input's TextWatcher and turns the title bar into close and save controls. Clicks
 * on the close icons finish the screen, and the save text calls the subclass's clickSaveBtn, so
 * each subclass supplies that method and afterTextChanged.
 */
package com.galsaza.jokefriends.user;

import android.annotation.SuppressLint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;

abstract class BaseEditActivity extends BaseActivity implements TextWatcher {

    /**
     * Intent extra keys that the subclasses share for passing profile values in and returning
     * edited results.
     */
    static final String EXTRA_BIRTHDAY = "EXTRA_BIRTHDAY";
    static final String EXTRA_AREA = "EXTRA_AREA";
    public static final String EXTRA_NICK_NAME = "EXTRA_NICK_NAME";
    static final String EXTRA_SEX = "EXTRA_SEX";
    public static final String EXTRA_SIGNATURE = "EXTRA_SIGNATURE";
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.activity_edit_nick_name_inputET)
    EditText inputET;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.activity_edit_nick_name_inputHint)
    TextView inputHintTV;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.right_tv)
    TextView rightTv;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.nav_title)
    TextView navTitle;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.nav_right_iv)
    ImageView navRightIv;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Uses the fields bound in setView, so it must run after setView. The watcher added here calls
     * the subclass's afterTextChanged on every change, including programmatic setText.
     */
    @Override
    public void initData() {
        //添加editText输入监听
        inputET.addTextChangedListener(this);
        //默认为点击取消图标
        ivLeft.setImageResource(R.drawable.ic_nav_icon_close);
        navRightIv.setVisibility(View.GONE);
        //右边为保存按钮，文案为保存
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.save);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_edit_nick_name_layout);
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // layout just set.
        ButterKnife.bind(this);
    }

    @Override
    public void startInvoke() {

    }

    @OnClick({R.id.nav_left, R.id.iv_left, R.id.right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // There is no break here: a tap on nav_left falls through to the iv_left case and also
            // finishes the screen.
            case R.id.nav_left:
                //点击左边关闭页面
            case R.id.iv_left:
                finish();
                break;
            case R.id.right_tv:
                clickSaveBtn(view);
                break;
            default:
                break;
        }
    }

    abstract void clickSaveBtn(View view);
}
