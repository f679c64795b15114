/*
 * Shows a full-width dialog that cannot be cancelled, with two tappable text views that report the
 * user's choice through a CallBack and then close. onCreate sets the layout, widens the window,
 * finds the two views and attaches their listeners. Each listener reads the callback field at tap
 * time, so setCallBack may be called any time before the tap.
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

import com.galsaza.jokefriends.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 内容：青少年模式弹窗提示
 */
public class TeenagersDialog extends Dialog {


    private TextView mTeenagesInTv;
    private TextView mTeenagesBtnTv;

    /**
     * setNextOnClick is fired by the teenages_InTv view and setBtnOnClick by teenages_BtnTv.
     */
    public interface CallBack {//定义接口回调
        void setBtnOnClick();
        void setNextOnClick();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private CallBack callBack;

    public TeenagersDialog(@NonNull Context context) {
        super(context, R.style.Custom_Dialog_Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teenages_dialog_layout);
        // With cancel disabled, back presses and outside taps do not close the dialog, so the two
        // views are the only way out. If no callback was set, those taps do nothing and the dialog
        // stays open.
        setCancelable(false);

        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Only the width is changed; the height keeps whatever the style and layout give.
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效

        initView();
        setOpation();
    }

    private void setOpation() {
        mTeenagesInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is recorded for analytics before the null check, so it is counted even
                // when no callback is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (callBack!=null){
                    callBack.setNextOnClick();
                    // Dismissed only after the callback returns, and only when a callback exists.
                    dismiss();
                }
            }
        });
        mTeenagesBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (callBack!=null){
                    callBack.setBtnOnClick();
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        mTeenagesInTv = (TextView) findViewById(R.id.teenages_InTv);
        mTeenagesBtnTv = (TextView) findViewById(R.id.teenages_BtnTv);
    }
}
