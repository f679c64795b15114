/*
 * Shows and hides the soft keyboard through the system InputMethodManager, either for a given view
 * or for the view that has focus in an activity. The Activity overloads first pick a view: the
 * focused one, or the decor view when hiding with nothing focused. They then do the same work as
 * the View overloads. hideInputWhenTouchOtherView takes one touch event and hides the keyboard
 * only when the touch lands outside the focused EditText and outside all excluded views, judged in
 * screen coordinates.
 */
package com.galsaza.jokefriends.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * Soft keyboard show/hide.
 */
public class KeyboardUtils {

    /**
     * The view is made focusable and given focus first, because the input method shows the
     * keyboard for the focused view. A null view or a missing service does nothing.
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Opens the keyboard for the activity's focused view (or toggles it on when nothing has focus).
     */
    public static void showSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            // With no focused view there is nothing to pass to showSoftInput, so the keyboard is
            // toggled on instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view belongs to the activity's window and shares its token, so the
            // keyboard can still be hidden when no view holds focus.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    /**
     * On a touch outside the focused EditText and outside every view in excludeViews, hides the
     * keyboard.
     */
    public static void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> excludeViews) {
        // A touch inside any excluded view returns at once and leaves the keyboard as it is.
        if (excludeViews != null) {
            for (View v : excludeViews) {
                if (isTouchInView(v, ev)) {
                    return;
                }
            }
        }
        View focus = activity.getCurrentFocus();
        // Only an EditText focus counts, and touching that field itself keeps the keyboard open.
        if (focus instanceof EditText && !isTouchInView(focus, ev)) {
            hideSoftInput(focus);
        }
    }

    private static boolean isTouchInView(View view, MotionEvent ev) {
        // Views that are invisible or gone never count as touched.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The view's on-screen rectangle is tested against the event's raw screen coordinates, so
        // the result does not depend on which view received the event. For example, a 100x50 view
        // at (20, 300) contains a touch at (60, 320) but not one at (60, 350), because Rect
        // excludes its bottom edge.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
