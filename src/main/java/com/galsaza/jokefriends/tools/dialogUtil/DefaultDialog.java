/*
 * A full-width, non-dismissable-by-outside-tap consent dialog that shows an agreement text with
 * tappable links. onCreate inflates the layout, finds the views and shows the plain message.
 * initEvent then replaces that text with a styled copy in which every 《用户协议》 and 《隐私政策》 marker is
 * colored and clickable. All button and link taps are forwarded to the single onClickListener, and
 * the yes/no buttons dismiss only when a listener is set.
 */
package com.galsaza.jokefriends.tools.dialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsaza.jokefriends.R;

public class DefaultDialog extends Dialog {

    private TextView mTitleMsgTv;

    private TextView mContentTv;

    private TextView mNoTv;

    private TextView mYesTv;

    private onClickListener onClickListener;
    /**
     * The default text contains 《用户协议》 twice and 《隐私政策》 once, which matches what initEvent's
     * first-occurrence and last-occurrence spans look for.
     */
    private String contentMsg="欢迎登陆使用段友APP！\n" +
            "我们依据最新的监管要求更新了段友《用户协议》和《隐私政策》,特向您说明如下:\n" +
            "1.为了帮助您发现更多有趣的内容,会根据您的使用习惯推荐更好的瞬间;\n" +
            "2.基于您的授权,我们可能会获取您的位置等信息,您可以选择拒绝或取消授权;\n" +
            "3.您可灵活设置发布瞬间的可见范围和互动权限;\n" +
            "4.未经您同意,我们不会从第三方获取、共享或向其提供您的信息;\n" +
            "您可以查询,更正,删除您的个人信息,我们也提供账户注销的渠道。\n" +
            "我们非常重视您的个人信息保护,关于个人信息收集和使用的详细信息，您可以点击段友《用户协议》";

    public DefaultDialog(Context context){

        super(context, R.style.Custom_Dialog_Style);
    }

    public void setOnClickListener(DefaultDialog.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * initView must run before initData and initEvent, because both of them dereference the views
     * it finds. The window width is set to the display width after the content view is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        getWindow().setAttributes(p);

    }

    /**
     * If no listener was set, tapping yes or no does nothing and leaves the dialog open.
     */
    private void initEvent() {
        mYesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onYesOnClick();
                    dismiss();
                }
            }
        });

        mNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onNoOnClick();
                    dismiss();
                }
            }
        });
        // Spans go on a copy of contentMsg. If a marker is absent, indexOf returns -1 and setSpan
        // throws. The catch then skips the remaining spans, and the text is still shown below
        // without those links.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(contentMsg);
        try {
            ClickableSpan clickableSpanXY = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onContentOnClick(0);
                    }
                }
            };
            // First occurrence of the agreement marker. With the default text, this is the one in
            // the second sentence.
            int userstart = style.toString().indexOf("《用户协议》");
            int userend= style.toString().indexOf("《用户协议》") + "《用户协议》".length();
            style.setSpan(clickableSpanXY, userstart, userend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentTv.setText(style);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.btn_normal_color));
            style.setSpan(foregroundColorSpan, userstart, userend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpanYS = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onContentOnClick(1);
                    }
                }
            };
            // Privacy policy link, reported as type 1; the agreement links report type 0.
            style.setSpan(clickableSpanYS, style.toString().indexOf("《隐私政策》"), style.toString().indexOf("《隐私政策》") + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentTv.setText(style);
            ForegroundColorSpan foregroundColorSpanYS = new ForegroundColorSpan(getContext().getResources().getColor(R.color.btn_normal_color));
            style.setSpan(foregroundColorSpanYS, style.toString().indexOf("《隐私政策》"), style.toString().indexOf("《隐私政策》") + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



            ClickableSpan clickableSpanXY2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onContentOnClick(0);
                    }
                }
            };
            // lastIndexOf picks the final agreement marker. If the text holds only one, this span
            // covers the same range as the first.
            int userstart2 = style.toString().lastIndexOf("《用户协议》");
            int userend2= style.toString().lastIndexOf("《用户协议》") + "《用户协议》".length();
            style.setSpan(clickableSpanXY2, userstart2, userend2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentTv.setText(style);

            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.btn_normal_color));
            style.setSpan(foregroundColorSpan2, userstart2, userend2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){

        }


        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight hides the selection color shown while a link is pressed.
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mContentTv.setText(style);
        mContentTv.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));

    }

    /**
     * Must be called before the dialog is first shown, because contentMsg is only read during
     * onCreate.
     */
    public void setContentMsg(String contentMsg) {
        this.contentMsg = contentMsg;
    }

    /**
     * Shows the unstyled message. initEvent, which runs next, overwrites it with the spanned
     * version.
     */
    private void initData() {
        if (mContentTv != null) {
            mContentTv.setText(contentMsg);
        }

    }

    private void initView() {
        mTitleMsgTv = (TextView) findViewById(R.id.titleMsgTv);
        mContentTv = (TextView) findViewById(R.id.ContentTv);
        mNoTv = (TextView) findViewById(R.id.NoTv);
        mYesTv = (TextView) findViewById(R.id.YesTv);
    }

    /**
     * onContentOnClick receives 0 for a 《用户协议》 link and 1 for the 《隐私政策》 link.
     */
    public interface onClickListener {
        void onYesOnClick();

        void onNoOnClick();

        void onContentOnClick(int type);
    }
}
