package com.galsaza.jokefriends.view.at;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galsaza.jokefriends.bean.content.AtUserVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Text field that supports "@user" mentions, both for typing comments and for showing them.
 * <ul>
 * <li>Typing "@" asks the listener to choose a contact ({@link OnJumpListener#goToChooseContact});
 * the pick comes back through {@link #handleResult}, which replaces the typed "@" with "@nick ".</li>
 * <li>{@link #getAtUserBeens()} lists the mentions with their current start (the "@") and end
 * (exclusive) indexes in the text.</li>
 * <li>{@link #setTextStyle} shows a text and colours the mentions given with it. A tap on a mention
 * calls goToClick(2, toDyId); a tap anywhere else calls goToClick(1, null).</li>
 * </ul>
 * Deleting into a mention removes the whole mention.
 */
public class AtEdittext extends AppCompatEditText {

    /** Request code the hosts use when they open the contact list. */
    public static final int REQUEST_CODE_AT = 5;
    public static final int CLICK_CONTENT = 1;
    public static final int CLICK_AT_USER = 2;

    private static final int AT_COLOR = Color.parseColor("#5088FF");

    public interface OnJumpListener {
        /** "@" was typed at position (index of the "@"). */
        void goToChooseContact(int position);

        /** type 1: the text was tapped; otherwise the mention of atUserId was tapped. */
        void goToClick(int position, String atUserId);
    }

    /** Marks one mention in the text. */
    private static class AtSpan extends ForegroundColorSpan {
        final AtUserVO user;

        AtSpan(AtUserVO user) {
            super(AT_COLOR);
            this.user = user;
        }
    }

    private OnJumpListener onJumpListener;
    /** Index of the "@" typed by the user that is waiting for a contact, or -1. */
    private int pendingAtIndex = -1;
    private boolean settingText;
    private GestureDetector gestureDetector;

    public AtEdittext(Context context) {
        super(context);
        init(context);
    }

    public AtEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AtEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                dispatchTap(e);
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {
            private AtSpan[] removedSpans;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                removedSpans = null;
                // A deletion that cuts into a mention takes the whole mention away.
                if (!settingText && count > 0 && after == 0 && s instanceof Spanned) {
                    removedSpans = ((Spanned) s).getSpans(start, start + count, AtSpan.class);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (settingText) return;
                if (count == 1 && before == 0 && s.charAt(start) == '@') {
                    pendingAtIndex = start;
                    if (onJumpListener != null) onJumpListener.goToChooseContact(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (removedSpans == null || removedSpans.length == 0) return;
                AtSpan[] spans = removedSpans;
                removedSpans = null;
                for (AtSpan span : spans) {
                    int st = s.getSpanStart(span);
                    int en = s.getSpanEnd(span);
                    s.removeSpan(span);
                    if (st >= 0 && en > st) {
                        settingText = true;
                        s.delete(st, en);
                        settingText = false;
                    }
                }
            }
        });
    }

    public void setOnJumpListener(OnJumpListener onJumpListener) {
        this.onJumpListener = onJumpListener;
    }

    /**
     * Takes the contact chosen after "@" was typed. Only requestCode 5 with RESULT_OK (-1) and a
     * user counts. The typed "@" (or the cursor position if none is pending) is replaced by
     * "@nick ".
     */
    public void handleResult(int requestCode, int resultCode, AtUserVO atUser) {
        if (requestCode != REQUEST_CODE_AT || resultCode != Activity.RESULT_OK || atUser == null) {
            pendingAtIndex = -1;
            return;
        }
        Editable text = getText();
        if (text == null) return;
        int start;
        int end;
        if (pendingAtIndex >= 0 && pendingAtIndex < text.length() && text.charAt(pendingAtIndex) == '@') {
            start = pendingAtIndex;
            end = pendingAtIndex + 1;
        } else {
            start = Math.max(0, getSelectionStart());
            end = start;
        }
        pendingAtIndex = -1;
        String mention = "@" + atUser.getNickName();
        settingText = true;
        text.replace(start, end, mention + " ");
        settingText = false;
        AtUserVO user = new AtUserVO(atUser.getToDyId(), atUser.getNickName(), start, start + mention.length());
        text.setSpan(new AtSpan(user), start, start + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(Math.min(text.length(), start + mention.length() + 1));
    }

    /** The mentions in the text, in text order, with their current indexes. */
    public List<AtUserVO> getAtUserBeens() {
        List<AtUserVO> result = new ArrayList<>();
        Editable text = getText();
        if (text == null) return result;
        final Editable t = text;
        AtSpan[] spans = text.getSpans(0, text.length(), AtSpan.class);
        Arrays.sort(spans, new Comparator<AtSpan>() {
            @Override
            public int compare(AtSpan a, AtSpan b) {
                return t.getSpanStart(a) - t.getSpanStart(b);
            }
        });
        for (AtSpan span : spans) {
            int st = text.getSpanStart(span);
            int en = text.getSpanEnd(span);
            result.add(new AtUserVO(span.user.getToDyId(), span.user.getNickName(), st, en));
        }
        return result;
    }

    /**
     * Shows text with its mentions coloured and tappable. Mentions whose indexes fall outside the
     * text are ignored.
     */
    public void setTextStyle(String content, List<AtUserVO> atUsers) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content == null ? "" : content);
        if (atUsers != null) {
            for (AtUserVO user : atUsers) {
                if (user == null) continue;
                int st = user.getStartIndex();
                int en = user.getEndIndex();
                if (st >= 0 && en > st && en <= ssb.length()) {
                    ssb.setSpan(new AtSpan(user), st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        settingText = true;
        setText(ssb);
        settingText = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void dispatchTap(MotionEvent e) {
        if (onJumpListener == null) return;
        Layout layout = getLayout();
        Editable text = getText();
        if (layout != null && text != null) {
            int x = (int) e.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) e.getY() - getTotalPaddingTop() + getScrollY();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            AtSpan[] spans = text.getSpans(offset, offset, AtSpan.class);
            for (AtSpan span : spans) {
                if (text.getSpanStart(span) <= offset && offset < text.getSpanEnd(span)) {
                    onJumpListener.goToClick(CLICK_AT_USER, span.user.getToDyId());
                    return;
                }
            }
        }
        onJumpListener.goToClick(CLICK_CONTENT, null);
    }
}
