package com.galsaza.jokefriends.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Watches a window's visible area and reports when the soft keyboard opens or closes.
 */
public class KeyboardControlMnanager {

    public interface OnKeyboardStateChangeListener {
        void onKeyboardChange(int keyboardHeight, boolean isVisible);
    }

    /**
     * The keyboard counts as shown when more than a quarter of the window's height is covered.
     * The listener is called on each change only.
     */
    public static void observerKeyboardVisibleChange(Window window, final OnKeyboardStateChangeListener listener) {
        final View decorView = window.getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastVisible;
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int rootHeight = decorView.getRootView().getHeight();
                int keyboardHeight = rootHeight - rect.bottom;
                boolean visible = keyboardHeight > rootHeight / 4;
                if (visible != lastVisible || (visible && keyboardHeight != lastHeight)) {
                    lastVisible = visible;
                    lastHeight = keyboardHeight;
                    if (listener != null) {
                        listener.onKeyboardChange(visible ? keyboardHeight : 0, visible);
                    }
                }
            }
        });
    }
}
