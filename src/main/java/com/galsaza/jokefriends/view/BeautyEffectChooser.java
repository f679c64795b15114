/*
 * A dialog pinned to the bottom of the screen, built in code rather than from a layout, with one
 * tappable label per BeautyLevel value. Each label's text is the level's index; the current choice
 * is drawn pink and the others white. A tap stores the index, recolors every label and passes the
 * index and its BeautyLevel to the item listener. onStart and onDismiss report the dialog showing
 * and hiding to the DialogVisibleListener.
 */
package com.galsaza.jokefriends.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsaza.jokefriends.live.livemoudle.BeautyParams;
import com.galsaza.jokefriends.view.beauty.enums.BeautyLevel;
import com.galsaza.jokefriends.view.beauty.listener.OnBeautyFaceItemSeletedListener;

/**
 * 拍摄页底部的美颜档位面板：0~5 档，点哪档就回调 onNormalSelected(档位序号, 档位)。
 * 显示/关闭时通知 DialogVisibleListener。
 */
public class BeautyEffectChooser extends DialogFragment {
    private OnBeautyFaceItemSeletedListener itemSeletedListener;
    private DialogVisibleListener dismissListener;
    private BeautyParams beautyParams;
    /**
     * Starts on BEAUTY_LEVEL_FOUR's index. As an instance field it survives dismissing and
     * reshowing the same instance, because onCreateView reads it.
     */
    private int selected = BeautyLevel.BEAUTY_LEVEL_FOUR.ordinal();

    public void setOnBeautyFaceItemSeletedListener(OnBeautyFaceItemSeletedListener listener) {
        this.itemSeletedListener = listener;
    }

    public void setDismissListener(DialogVisibleListener listener) {
        this.dismissListener = listener;
    }

    public void setBeautyParams(BeautyParams beautyParams) {
        this.beautyParams = beautyParams;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 14 dp in pixels, for example 42 px at density 3. Labels get this padding on the sides
        // and half of it at the top and bottom.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        final LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xCC000000);
        root.setPadding(pad, pad, pad, pad);
        final BeautyLevel[] levels = BeautyLevel.values();
        for (int i = 0; i < levels.length; i++) {
            // Because each label's text equals its index, tapping the label 2 reports (2,
            // levels[2]).
            final int position = i;
            TextView item = new TextView(getActivity());
            item.setText(String.valueOf(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setTextColor(i == selected ? Color.parseColor("#FF4D7D") : Color.WHITE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = position;
                    // Every child of root is a label TextView, so the cast holds. Recoloring all
                    // of them clears the old highlight.
                    for (int j = 0; j < root.getChildCount(); j++) {
                        ((TextView) root.getChildAt(j)).setTextColor(j == selected ? Color.parseColor("#FF4D7D") : Color.WHITE);
                    }
                    if (itemSeletedListener != null) {
                        itemSeletedListener.onNormalSelected(position, levels[position]);
                    }
                }
            });
            root.addView(item);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown as a plain fragment rather than as a
        // dialog, and window setup is skipped in that case.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // A dim amount of zero leaves the screen behind the panel undarkened.
            window.setDimAmount(0f);
        }
        if (dismissListener != null) {
            dismissListener.onDialogShow();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDialogDismiss();
        }
    }
}
