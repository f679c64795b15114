/*
 * Single-row search box built in code: an EditText that takes the spare width and a clear icon
 * that appears only while there is text. Each edit updates the icon first and then forwards the
 * Editable to the optional OnTextChangeListener, which may be set or replaced at any time.
 */
package com.galsaza.jokefriends.module.found;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsaza.jokefriends.R;

/**
 * 搜索框：输入框 mEtSearch + 清除按钮 mIvClear（有文字时显示）。按钮的点击由使用方处理。
 */
public class MySearchView extends LinearLayout {

    /**
     * Public so callers can read the text and attach listeners directly; getEtSearch returns this
     * same object.
     */
    public EditText mEtSearch;
    public ImageView mIvClear;
    private OnTextChangeListener onTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChange(Editable s);
    }

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEtSearch = new EditText(context);
        // Single-line so the keyboard's action key shows search instead of inserting a newline.
        mEtSearch.setSingleLine(true);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setBackground(null);
        // Width 0 with weight 1 gives the field all the width the icon leaves.
        addView(mEtSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mIvClear = new ImageView(context);
        mIvClear.setImageResource(R.drawable.ic_nav_icon_close);
        mIvClear.setVisibility(GONE);
        addView(mIvClear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from code, so clearing the text in
                // code also hides the icon.
                mIvClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(s);
                }
            }
        });
    }

    public EditText getEtSearch() {
        return mEtSearch;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }
}
