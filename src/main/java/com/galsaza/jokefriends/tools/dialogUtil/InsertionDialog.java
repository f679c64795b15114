/*
 * A full-width notice dialog with no callbacks. onCreate binds the two views with ButterKnife and
 * makes both the konw_tv button and the noview area dismiss the dialog. setCancelable(true) also
 * lets the back key close it.
 */
package com.galsaza.jokefriends.tools.dialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsaza.jokefriends.R;

public class InsertionDialog extends Dialog {
    @BindView(R.id.noview)
    View noview;
    @BindView(R.id.konw_tv)
    TextView konw_tv;

    public InsertionDialog(@NonNull Context context) {
        super(context, R.style.Custom_Dialog_Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insertion_dialog);
        ButterKnife.bind(this);
        setCancelable(true);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        initView();
        setOpation();

    }

    /**
     * Empty; the layout supplies all the displayed content.
     */
    private void initView() {

    }


    private void setOpation() {
        konw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        // Tapping noview closes the dialog the same way as the button.
        noview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }


}
