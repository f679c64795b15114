/*
 * Builds styled Toast objects without showing them, so callers must call show() on the result. The
 * error and success overloads supply a text colour, a background drawable and a default animated
 * icon, then pass everything to custom. custom wraps the message in a fading text view, inflates
 * the toast layout, and adds the optional image and the text to its inner row. Animation length
 * follows the toast duration, and the font and text size come from shared static settings.
 */
package com.galsaza.jokefriends.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galsaza.jokefriends.R;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

public class ToastEx {

  private ToastEx() {
    // No instances.
  }

  @CheckResult
  public static Toast error(@NonNull Context context, @NonNull CharSequence message) {
    return error(context, message, Toast.LENGTH_SHORT);
  }

  @CheckResult
  public static Toast error(@NonNull Context context, @NonNull CharSequence message, int duration) {
    // A new ErrorAnim is made on each call because a view can belong to only one parent layout.
    ErrorAnim errorAnim = new ErrorAnim(context);
    errorAnim.setColor(ERROR_TEXT_COLOR);
    return error(context, message, duration, errorAnim);
  }

  @CheckResult
  public static Toast error(@NonNull Context context, @NonNull CharSequence message, int duration,ToastImage toastImage) {
    // Passing null as toastImage gives a toast that shows text only.
    return custom(context, message, duration, ERROR_TEXT_COLOR,  R.drawable.toast_publish_error,toastImage);
  }

  /** Default success toast. */
  @CheckResult
  public static Toast success(@NonNull Context context, @NonNull CharSequence message) {
    return success(context, message, Toast.LENGTH_SHORT);
  }

  /** Default success toast. */
  @CheckResult
  public static Toast success(@NonNull Context context, @NonNull CharSequence message, int duration) {
    // A new SuccessAnim is made on each call for the same single-parent reason as in error.
    SuccessAnim successAnim = new SuccessAnim(context);
    successAnim.setColor(SUCCESS_TEXT_COLOR);
    return success(context, message, duration, successAnim);
  }

  @CheckResult
  public static Toast success(@NonNull Context context, @NonNull CharSequence message, int duration,ToastImage toastImage) {
    return custom(context, message, duration, SUCCESS_TEXT_COLOR,  R.drawable.toast_publish_success,toastImage);
  }

  /**
   * Builds a toast with the given background resource, an optional animated image and fading text
   * in {@code textColor}.
   */
  @SuppressLint("ShowToast")
  @CheckResult
  public static Toast custom(@NonNull Context context, @NonNull CharSequence message, int duration, @ColorInt int textColor,@ColorInt int bg,ToastImage toastImage) {
    // The message is styled with the shared typeface and with textSize in sp. A change to textSize
    // affects only toasts built after it.
    TextFadeAnim toastTextView = new TextFadeAnim(context);
    toastTextView.setGravity(Gravity.CENTER);
    toastTextView.setText(message);
    toastTextView.setTypeface(currentTypeface);
    toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    return custom(context, toastTextView, duration, textColor,  bg,toastImage);
  }

  /**
   * Builds a toast with the given background resource, an optional animated image and the given
   * animated text in {@code textColor}.
   */
  @SuppressLint("ShowToast")
  @CheckResult
  private static Toast custom(@NonNull Context context, @NonNull  ToastText toastTextView, int duration, @ColorInt int textColor,int bg,ToastImage toastImage) {
    // makeText is called with empty text only to get a toast with the right duration. Its view is
    // replaced below.
    Toast currentToast = Toast.makeText(context, "", duration);
    LinearLayout toastLayout = (LinearLayout) View.inflate(context, R.layout.layout_toast, null);
    LinearLayout linear_layout = (LinearLayout) toastLayout.findViewById(R.id.linear_layout);
    toastLayout.setBackgroundResource(bg);//更换背景

    int animTime;
    // Any duration other than 0 gets 2000 ms. LENGTH_SHORT (0) animates for 1000 ms, and
    // LENGTH_LONG (1) for 2000 ms.
    if (duration == 0) {
      animTime = 1000;
    }else{
      animTime = 2000;
    }

    if(toastImage!=null){
      toastImage.setDuration(animTime);
      // The image is 18 by 18 dp with a 1 dp top and a 3 dp right margin. It is added before the
      // text, so it comes first in the row.
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.getPxByDp(18), UIUtils.getPxByDp(18));
      lp.setMargins(0,UIUtils.getPxByDp(1),UIUtils.getPxByDp(3),0);
      linear_layout.addView(toastImage, lp);
    }


    toastTextView.setColor(textColor);
    toastTextView.setDuration(animTime);
    linear_layout.addView(toastTextView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    currentToast.setView(toastLayout);
    return currentToast;
  }

  @ColorInt private static int ERROR_TEXT_COLOR = Color.parseColor("#FFFFFF");
  @ColorInt private static int SUCCESS_TEXT_COLOR = Color.parseColor("#FF4D7D");

  private static final Typeface LOADED_TOAST_TYPEFACE = Typeface.create("sans-serif-condensed", Typeface.NORMAL);


  private static Typeface currentTypeface = LOADED_TOAST_TYPEFACE;

  public static  int textSize = 14;



}
