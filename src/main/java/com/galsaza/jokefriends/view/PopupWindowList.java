/*
 * Keeps the anchor, items, icons, size, modal flag and click listener in fields, and copies them
 * all onto a ListPopupWindow each time show() runs, so changes made between calls take effect at
 * the next show. The ListPopupWindow is created on the first show and then reused, and its dismiss
 * listener brings the host window back to full opacity. setAnchorView must be called before
 * show().
 */
package com.galsaza.jokefriends.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list of text items with an icon on the left of each, anchored to a view. The window's
 * background can be dimmed while it shows.
 */
public class PopupWindowList {

    private final Context context;
    /**
     * Null until the first show(), so hide() and isShowing() treat null as not showing.
     */
    private ListPopupWindow popupWindow;
    private View anchorView;
    private final List<String> items = new ArrayList<>();
    /**
     * Matched to items by position. It may be null or shorter than items, and the rows past its
     * end get no icon.
     */
    private int[] icons;
    private boolean modal;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private AdapterView.OnItemClickListener onItemClickListener;

    public PopupWindowList(Context context) {
        this.context = context;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * The strings are copied into the owned list, so later changes to data do not reach the popup,
     * while the icons array is kept as given.
     */
    public void setItemData(List<String> data, int[] icons) {
        items.clear();
        if (data != null) items.addAll(data);
        this.icons = icons;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setPopupWindowWidth(int width) {
        this.width = width;
    }

    public void setPopupWindowHeight(int height) {
        this.height = height;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (popupWindow != null) {
            popupWindow.setOnItemClickListener(listener);
            // callers set it after show(): the list already shown takes it too
            if (popupWindow.getListView() != null) popupWindow.getListView().setOnItemClickListener(listener);
        }
    }

    public void show() {
        // ListPopupWindow needs an anchor to place itself, so show() fails at once without one.
        if (anchorView == null) throw new IllegalStateException("setAnchorView must be called first");
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(context);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Registered once, at creation, and restores alpha 1 whatever value the caller dimmed
            // the window to.
            popupWindow.setOnDismissListener(() -> darkenBackground(1f));
        }
        // 16 dp in pixels for the current screen density, for example 48 px at density 3.0. It
        // sets the gap between the icon and the text.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        // A new adapter on every show, backed by the items list, so the rows reflect any
        // setItemData call made since the last show.
        popupWindow.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setCompoundDrawablePadding(padding);
                if (icons != null && position < icons.length) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, icons[position]), null, null, null);
                } else {
                    // Rows are recycled through convertView, so without this reset a row with no
                    // icon could keep the icon of another position.
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                return tv;
            }
        });
        popupWindow.setAnchorView(anchorView);
        popupWindow.setModal(modal);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setOnItemClickListener(onItemClickListener);
        popupWindow.show();
    }

    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Sets the host window's alpha: 1 is normal, smaller values dim it. Dismissing the popup
     * restores 1.
     */
    public void darkenBackground(float alpha) {
        // Only an Activity context has a window to dim, so for any other context the call does
        // nothing.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }
}
