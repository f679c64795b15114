/*
 * Builds a modal "update the app" prompt from a fixed layout, with a caller-given title, an
 * optional close icon and an OK button. The dialog cannot be cancelled by back or outside taps,
 * and it is widened to the full display width. Tapping OK calls the caller's callback, then
 * dismisses.
 */
package com.galsaza.jokefriends.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.jokefriends.R;

public class UpdateApkAlertDialog extends Dialog {
    private OnUpdateAlertDialog onUpdateAlertDialog;

    public UpdateApkAlertDialog(Context context, int themeResId, String dialog_title, boolean isShowClose, final OnUpdateAlertDialog onUpdateAlertDialog) {
        super(context, themeResId);

        final View view = LayoutInflater.from(context).inflate(R.layout.update_apk_dialog, null);
        setContentView(view);

        // With cancelling off, the close icon, when shown, and the OK button are the only ways
        // this dialog dismisses itself.
        setCancelable(false);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window width to the display's width, so the dialog spans the screen
        // horizontally.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);

        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTitle.setText(dialog_title);

        ImageView close = view.findViewById(R.id.iv_close);
        if (isShowClose) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateApkAlertDialog.this.dismiss();
                }
            });
        } else {
            close.setVisibility(View.GONE);
        }

        Button btnOK = view.findViewById(R.id.dialog_ok);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, OK does nothing and the dialog stays open.
                if (onUpdateAlertDialog != null) {
                    onUpdateAlertDialog.determineBtnClick();
                    UpdateApkAlertDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Callback for the OK button. It runs before the dialog is dismissed.
     */
    public interface OnUpdateAlertDialog {
        void determineBtnClick();
    }
}
