/*
 * A bottom comment bar with a collapsed row holding commentInputET and an expanded row holding
 * expandInputET, toggled by showExpandAnimation and showHideAnimation. The isShowExpand flag set
 * by those methods decides text sync: while collapsed, each edit in commentInputET is copied into
 * expandInputET, and collapsing copies the expanded text back. The buttons and commentInputET
 * share one touch listener that clears the expanded field's focus on press and reports each
 * release to the OnChildClickListener, which also receives every key event seen before the IME.
 * Most text, hint, watcher, jump-listener and keyboard calls act on expandInputET.
 */
package com.galsaza.jokefriends.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.KeyboardUtils;
import com.galsaza.jokefriends.view.at.AtEdittext;
import com.galsaza.jokefriends.widgets.LottieTextView;
import com.galsaza.jokefriends.widgets.SimpleTextWatcher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomSendView extends FrameLayout {

    ImageView atIV;
    ImageView atIV2;
    ImageView gifIV;
    ImageView gifIV2;
    ImageView photoIV;
    TextView sendBtn;

    AtEdittext expandInputET;
    AtEdittext commentInputET;

    private boolean isShowExpand;
    private LinearLayout comment_input;
    private View contentView;

    public String reqText = "";
    private RelativeLayout comment_not_input;
    private LottieTextView likeNumTV;
    private ImageView shareIV;
    private ImageView common_bottom_tools_btn_collection;
    private LinearLayout comment_right;

    private OnChildClickListener onChildClickListener;

    public BottomSendView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BottomSendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomSendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setReqText(String reqText) {
        this.reqText = reqText;

        // The result is the expanded field's current text followed by the argument, so "hi " plus
        // "@x" gives "hi @x".
        this.reqText = expandInputET.getText() + reqText;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        // Because this view is passed as the root, the layout is attached to it and contentView is
        // this view itself.
        contentView = inflate(context, R.layout.new_common_send_comment_layout, this);

        comment_right = contentView.findViewById(R.id.comment_right);

        likeNumTV = (LottieTextView) contentView.findViewById(R.id.common_bottom_tools_btn_likeAnimView);
        shareIV = (ImageView) contentView.findViewById(R.id.common_bottom_tools_btn_shareIV);
        common_bottom_tools_btn_collection = (ImageView) contentView.findViewById(R.id.common_bottom_tools_btn_collection);

        comment_input = ((LinearLayout) contentView.findViewById(R.id.comment_input));
        commentInputET = ((AtEdittext) contentView.findViewById(R.id.common_send_comment_inputET));
        comment_not_input = (RelativeLayout) contentView.findViewById(R.id.comment_not_input);
        expandInputET = ((AtEdittext) contentView.findViewById(R.id.common_send_comment_expand_inputET));
        sendBtn = (TextView) contentView.findViewById(R.id.common_send_comment_sendBtn);
        photoIV = (ImageView) contentView.findViewById(R.id.common_send_comment_photoIV);
        atIV = (ImageView) contentView.findViewById(R.id.common_send_comment_at);
        gifIV = ((ImageView) contentView.findViewById(R.id.common_send_comment_gifIV));
        atIV2 = ((ImageView) contentView.findViewById(R.id.common_send_comment_at2));
        gifIV2 = ((ImageView) contentView.findViewById(R.id.common_send_comment_gifIV2));

        // All of these views share one listener, so their own click handling is bypassed and
        // clicks are told apart by the caller through the view passed to onChildClick.
        sendBtn.setOnTouchListener(onTouchListener);
        gifIV.setOnTouchListener(onTouchListener);
        gifIV2.setOnTouchListener(onTouchListener);
        photoIV.setOnTouchListener(onTouchListener);
        atIV.setOnTouchListener(onTouchListener);
        atIV2.setOnTouchListener(onTouchListener);
        likeNumTV.setOnTouchListener(onTouchListener);
        shareIV.setOnTouchListener(onTouchListener);
        common_bottom_tools_btn_collection.setOnTouchListener(onTouchListener);
        commentInputET.setOnTouchListener(onTouchListener);

        // Mirroring runs only while collapsed; once expanded, typing happens in expandInputET, and
        // copying over it would overwrite that text.
        commentInputET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!isShowExpand()) {
                    expandInputET.setText(editable);
                    // Moves the cursor to the end so typing after expanding continues after the
                    // copied text.
                    expandInputET.setSelection(editable.length());
                }
            }
        });
    }

    public void showRight(boolean isShow){
        if (isShow){
            comment_right.setVisibility(View.VISIBLE);
        } else {
            comment_right.setVisibility(View.GONE);
        }
    }

    /**
     * Only the two GIF buttons can be looked up; any other id yields null.
     */
    public ImageView getImageView(int Rid) {
        if (Rid == gifIV.getId()) {
            return gifIV;
        } else if (Rid == gifIV2.getId()) {
            return gifIV2;
        }
        return null;
    }

    /**
     * Returning true for every event consumes the touch, so an EditText given this listener does
     * not take focus from a tap by itself.
     */
    private OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (expandInputET != null && expandInputET.getVisibility() == VISIBLE) {
                        expandInputET.clearFocus();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The click is reported on any ACTION_UP, even if the finger moved off the
                    // view; ACTION_CANCEL is not handled.
                    onClick(v);
                    break;
            }
            return true;
        }
    };

    /**
     * Only the expanded field receives the jump listener.
     */
    public void setOnJumpListener(AtEdittext.OnJumpListener onJumpListener) {
        expandInputET.setOnJumpListener(onJumpListener);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (onChildClickListener != null) {
            onChildClickListener.onBack(event);
        }
        return true;
    }

    public boolean isShowExpand() {
        return isShowExpand;
    }

    public void showHideAnimation() {
        // Cleared before the setText below, so the watcher copies the text back into expandInputET
        // and moves its cursor to the end.
        isShowExpand = false;
        comment_input.setVisibility(GONE);
        comment_not_input.setVisibility(VISIBLE);
        commentInputET.setText(expandInputET.getText());
        MarginLayoutParams marginParams = (MarginLayoutParams) photoIV.getLayoutParams();
        // Restores the 8dp left margin that showExpandAnimation sets to 0.
        marginParams.leftMargin = DipUtil.dp2px(getContext(), 8);
        photoIV.setLayoutParams(marginParams);
    }

    public void showExpandAnimation() {
        // Set first so the collapsed field's watcher stops mirroring into the field now being
        // edited.
        isShowExpand = true;
        //将图片按钮放到最左边
        MarginLayoutParams marginParams = (MarginLayoutParams) photoIV.getLayoutParams();
        marginParams.leftMargin = 0;
        photoIV.setLayoutParams(marginParams);

        comment_input.setVisibility(VISIBLE);
        comment_not_input.setVisibility(GONE);
        // Only focus is requested; showKeyboard must be called separately to open the soft input.
        expandInputET.requestFocus();
    }

    public void setTextHint(CharSequence hint) {
        commentInputET.setHint(hint);
        expandInputET.setHint(hint);
    }

    public CharSequence getText() {
        CharSequence commentContent;
        // Picks a field by expandInputET's own visibility flag; the returned Editable is the
        // field's live text, so later edits show through it.
        if (expandInputET != null && expandInputET.getVisibility() == VISIBLE) {
            commentContent = expandInputET.getText();
        } else {
            commentContent = commentInputET.getText();
        }
        return commentContent;
    }

    public AtEdittext getExpandInputET(){
        return expandInputET;
    }

    public void setText(CharSequence text) {
        // While collapsed, this call also triggers the mirroring watcher, setting expandInputET a
        // second time.
        commentInputET.setText(text);
        expandInputET.setText(text);
    }

    public void setTextNSend(CharSequence text) {
        // Reaches expandInputET only through the mirroring watcher, which is skipped while
        // expanded.
        commentInputET.setText(text);
    }

    public void addText(CharSequence text) {
        // Appending to the Editable directly fires expandInputET's text watchers.
        expandInputET.getText().append(text);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        expandInputET.addTextChangedListener(textWatcher);
    }


    public void setSendBtnClickable(boolean isClickable) {
        // The state is shown by text colour alone, full accent or the 50 variant; touches on the
        // button are still reported.
        if (isClickable) {
            sendBtn.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            sendBtn.setTextColor(getResources().getColor(R.color.colorAccent50));
        }
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public void showKeyboard() {
        KeyboardUtils.showSoftInput(expandInputET);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(expandInputET);
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (onChildClickListener != null) {
            onChildClickListener.onChildClick(v);
        }
    }

    /**
     * onChildClick gets the touched view, to be matched by id; onBack gets every pre-IME key
     * event, not only back presses.
     */
    public interface OnChildClickListener {
        void onChildClick(View v);

        void onBack(KeyEvent event);
    }
}
