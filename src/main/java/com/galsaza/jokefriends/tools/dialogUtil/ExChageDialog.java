/*
 * A full-width confirmation dialog asking whether to exchange for a named prize. The name is
 * stored in prname through setCallBack or setExChageName. onCreate binds the views with
 * ButterKnife, fills the question text and wires the two buttons to the CallBack. Neither button
 * dismisses the dialog, so closing it is left to the callback or to cancellation.
 */
package com.galsaza.jokefriends.tools.dialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsaza.jokefriends.R;

public class ExChageDialog extends Dialog {
    @BindView(R.id.noview)
    View noview;
    @BindView(R.id.task_sign_Line)
    LinearLayout taskSignLine;
    @BindView(R.id.exChageName_tv)
    TextView exChageNameTv;
    @BindView(R.id.exChageCal_tv)
    TextView exChageCalTv;
    @BindView(R.id.exChageNext_tv)
    TextView exChageNextTv;

    private CallBack callBack;
    /**
     * Defaults to empty, so the question renders without a name if none is supplied before
     * onCreate.
     */
    private String prname="";
    public ExChageDialog(@NonNull Context context) {
        super(context, R.style.Custom_Dialog_Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_cheage_dialog);
        // ButterKnife.bind must precede initView and setOpation, which use the bound fields.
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

    private void initView() {
        exChageNameTv.setText("您确定要兑换"+prname+"吗？");
    }


    private void setOpation() {
        if (exChageCalTv != null) {
            exChageCalTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.setBtnOnClick();
                    }

                }
            });
        }
        if (exChageNextTv != null) {
            exChageNextTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.setNextOnClick();
                    }
                }
            });
        }
    }

    /**
     * Refreshes the text immediately by calling initView. It therefore needs the dialog to have
     * been created, because exChageNameTv is only bound in onCreate.
     */
    public void setExChageName( String exChageName) {
        this.prname = exChageName;
        initView();
    }


    /**
     * Does not refresh the text. Call it before show so that onCreate's initView picks up the
     * name.
     */
    public void setCallBack(String prname,CallBack callBack) {
        this.prname =prname;
        this.callBack = callBack;
    }

    public interface CallBack {
        void setBtnOnClick();
        void setNextOnClick();
    }
}
