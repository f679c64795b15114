/*
 * A full-width dialog that reports a completed prize exchange. setCallBack stores the result bean
 * and callback. onCreate binds the views with ButterKnife, fills in the prize name, points spent
 * and exchange code from the bean, and wires the copy button to the callback. The copy button does
 * not dismiss the dialog.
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
import com.galsaza.jokefriends.bean.user.ExchageResultBean;

public class ExChageResultDialog extends Dialog {
    @BindView(R.id.noview)
    View noview;
    @BindView(R.id.exResultChageName_tv)
    TextView exResultChageNameTv;
    @BindView(R.id.exResultChageJifentv)
    TextView exResultChageJifentv;
    @BindView(R.id.exResultChageCode_tv)
    TextView exResultChageCodeTv;
    @BindView(R.id.exResultChageCopy_tv)
    TextView exResultChageCopyTv;


    private CallBack callBack;
    /**
     * Read only in onCreate's initView, so it must be set before the dialog is shown.
     */
    private ExchageResultBean exchageResultBean;

    public ExChageResultDialog(@NonNull Context context) {
        super(context, R.style.Custom_Dialog_Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_cheage_result_dialog);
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
     * With no bean, the three text views keep whatever text the layout gives them.
     */
    private void initView() {
        if(exchageResultBean!=null){
            exResultChageNameTv.setText("您已兑换"+exchageResultBean.getPrizeName());
            // For example, a custom value of 100 produces "-100积分".
            exResultChageJifentv.setText("-"+exchageResultBean.getCustomValue()+"积分");
            // Concatenating with an empty string turns the code value into text for setText,
            // whatever type the getter returns.
            exResultChageCodeTv.setText(""+exchageResultBean.getExchangeCode());
        }
    }


    /**
     * Any copying is left to the callback; this only forwards the tap.
     */
    private void setOpation() {
            exResultChageCopyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.setNextOnClick();
                    }
                }
            });
    }


    /**
     * Calling this after the dialog is shown has no visible effect, because the views are filled
     * only in onCreate.
     */
    public void setCallBack(ExchageResultBean exchageResultBean, CallBack callBack) {
        this.exchageResultBean = exchageResultBean;
        this.callBack = callBack;
    }

    public interface CallBack {
        void setNextOnClick();
    }
}
