/*
 * Lays out a Lottie animation followed by a text view in a horizontal row, both created in code
 * from the same XML attributes. The styleable's first attribute gives a text appearance resource
 * for the text view. The animation can be played, or set to its end or start frame through
 * setClicked.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.galsaza.jokefriends.R;

/**
 * 一个包括{@link LottieAnimationView}和{@link AppCompatTextView}的水平线性布局
 * 可以在xml中通过LottieTextView的样式属性来设置文字样式
 */

public class LottieTextView extends LinearLayout {

    private LottieAnimationView mAnimationView;
    private AppCompatTextView mTextView;

    public LottieTextView(Context context) {
        super(context);
        init(context, null);
    }

    public LottieTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LottieTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LottieTextView);
        // Index 0 of the styleable is read as a resource id, with 0 meaning none was given; the
        // array is recycled before the children are built.
        int textStyle = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        // Both children get the same attrs, so each picks up whichever XML attributes it
        // understands.
        mAnimationView = new LottieAnimationView(context, attrs);
        mTextView = new AppCompatTextView(context, attrs);
        mTextView.setTextAppearance(context, textStyle);
        addView(mAnimationView);
        addView(mTextView);
    }

    public void setText(CharSequence text){
        mTextView.setText(text);
    }

    public LottieAnimationView getAnimationView() {
        return mAnimationView;
    }

    public AppCompatTextView getTextView() {
        return mTextView;
    }

    /**
     * 播放动画
     */
    public void playAnimation() {
        mAnimationView.playAnimation();
    }

    public void setClicked(boolean isClicked) {
        // Shows the last frame when clicked and the first frame otherwise, without running the
        // animation.
        mAnimationView.setProgress(isClicked ? 1.0f : 0);
    }
}
