/*
 * Puts a Lottie animation and a text label into one LinearLayout, with the animation first, and
 * builds both children from the same XML attributes as the container. Callers set the label
 * through setText and drive the animation with playAnimation, cancelAnimation and setClicked.
 * Either child can also be reached directly through its getter.
 */
package com.galsaza.jokefriends.live.liveview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.galsaza.jokefriends.R;

public class LottieTextView extends LinearLayout {

    private LottieAnimationView mAnimationView;
    private AppCompatTextView mTextView;

    public LottieTextView(Context context) {
        super(context);
        this.init(context, null);
    }

    public LottieTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public LottieTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only the text appearance is read here, and the TypedArray is recycled as soon as that
        // value is taken.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LottieTextView);
        // It is 0 when the attribute is not set.
        int textStyle = typedArray.getResourceId(R.styleable.LottieTextView_android_textAppearance, 0);
        typedArray.recycle();

        // Both children receive the container's own attrs, so each child also parses the
        // attributes written on the XML tag. The animation view is added first, so it comes before
        // the text in the layout's order.
        mAnimationView = new LottieAnimationView(context, attrs);
        mTextView = new AppCompatTextView(context, attrs);

        mTextView.setTextAppearance(context, textStyle);

        addView(mAnimationView);
        addView(mTextView);
    }

    public void setText(CharSequence cs) {
        mTextView.setText(cs);
    }

    public LottieAnimationView getAnimationView() {
        return mAnimationView;
    }

    public AppCompatTextView getTextView() {
        return mTextView;
    }

    public void playAnimation() {
        mAnimationView.playAnimation();
    }

    /**
     * 取消正在播放的动画
     * 如果进度不为0，在这里会将其进度至为0
     */
    public void cancelAnimation() {
        // Either branch ends at progress 0, so the first frame shows afterward. cancelAnimation is
        // called only while an animation is running.
        if (mAnimationView.isAnimating()) {
            mAnimationView.cancelAnimation();
            mAnimationView.setProgress(0);
        }else {
            mAnimationView.setProgress(0);
        }
    }

    /**
     * 将动画进度设为结束状态或开始状态
     *
     * @param clicked true为结束状态，false为开始状态
     */
    public void setClicked(boolean clicked) {
        // Lottie progress runs from 0 to 1, so 1 shows the final frame and 0 the first.
        float progress = clicked ? 1 : 0;
        mAnimationView.setProgress(progress);
    }

}
