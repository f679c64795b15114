package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * TextView for joke text that is shown folded to {@link #COLLAPSED_LINES} lines with a "全文" mark
 * when it is longer; tapping the mark unfolds it. The folded state of each list position is kept
 * in the SparseBooleanArray passed to {@link #setText(CharSequence, SparseBooleanArray, int)}, so
 * recycled rows remember it.
 * <p>
 * When a topic name is set and the text starts with it, a tap on the topic calls
 * {@link OnContentClickListener#onTopicClick}; other taps call
 * {@link OnContentClickListener#onClick}.
 */
public class ExpandableTextView extends AppCompatTextView {

    public static final int COLLAPSED_LINES = 6;
    private static final String EXPAND_MARK = "全文";
    private static final String ELLIPSIS = "…";

    public interface OnContentClickListener {
        void onTopicClick(View view);

        void onClick(View view);
    }

    private OnContentClickListener onContentClickListener;
    private String topicName;
    /** No initializer: TextView's constructor already sets it through setText. */
    private CharSequence fullText;
    private SparseBooleanArray collapsedStatus;
    private int position = -1;
    private boolean collapsed = true;
    /** True while the shown text is the folded one ending with the mark. */
    private boolean showingFolded;
    private boolean internalSet;
    /** Set when a tap unfolded the text, so that tap is not also delivered as a click. */
    private boolean skipNextClick;
    private GestureDetector gestureDetector;

    public ExpandableTextView(Context context) {
        super(context);
        init(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.onContentClickListener = listener;
        setClickable(true);
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * The view that carries the fold state mark. The mark is drawn inline at the end of the text,
     * so this is the text view itself; a click listener set on it gets every tap that does not
     * unfold the text.
     */
    public TextView getStateTv() {
        return this;
    }

    @Override
    public boolean performClick() {
        if (skipNextClick) {
            skipNextClick = false;
            return true;
        }
        return super.performClick();
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * Shows text folded or unfolded as remembered for position (folded when nothing is stored).
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        this.collapsed = collapsedStatus == null || collapsedStatus.get(position, true);
        applyText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!internalSet) {
            fullText = text == null ? "" : text;
            showingFolded = false;
        }
        super.setText(text, type);
        if (!internalSet) requestLayout();
    }

    private void applyText(CharSequence text) {
        collapsedStatusChanged();
        setText(text);
    }

    private void collapsedStatusChanged() {
        if (collapsedStatus != null && position >= 0) collapsedStatus.put(position, collapsed);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!collapsed || showingFolded || internalSet) return;
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() <= COLLAPSED_LINES || fullText == null) return;
        // Fold: keep the first lines and end the last kept line with "…全文".
        int lastLineEnd = Math.min(layout.getLineEnd(COLLAPSED_LINES - 1), fullText.length());
        int lastLineStart = Math.min(layout.getLineStart(COLLAPSED_LINES - 1), lastLineEnd);
        float markWidth = getPaint().measureText(ELLIPSIS + EXPAND_MARK) + getPaint().measureText("  ");
        float available = layout.getWidth() - markWidth;
        int cut = lastLineStart + getPaint().breakText(fullText, lastLineStart, lastLineEnd, true, Math.max(0, available), null);
        while (cut > lastLineStart && cut <= fullText.length() && fullText.charAt(cut - 1) == '\n') cut--;
        SpannableStringBuilder folded = new SpannableStringBuilder(fullText.subSequence(0, Math.min(cut, fullText.length())));
        folded.append(ELLIPSIS);
        int markStart = folded.length();
        folded.append(EXPAND_MARK);
        folded.setSpan(new ForegroundColorSpan(Color.parseColor("#5088FF")), markStart, folded.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        internalSet = true;
        super.setText(folded, BufferType.SPANNABLE);
        internalSet = false;
        showingFolded = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void expand() {
        collapsed = false;
        collapsedStatusChanged();
        showingFolded = false;
        internalSet = true;
        super.setText(fullText == null ? "" : fullText, BufferType.SPANNABLE);
        internalSet = false;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) skipNextClick = false;
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void dispatchTap(MotionEvent e) {
        int offset = offsetAt(e);
        CharSequence shown = getText();
        if (showingFolded && offset >= 0 && shown != null
                && offset >= shown.length() - EXPAND_MARK.length() - ELLIPSIS.length()) {
            skipNextClick = true;
            expand();
            return;
        }
        if (onContentClickListener == null) return;
        if (!TextUtils.isEmpty(topicName) && offset >= 0 && shown != null
                && shown.toString().startsWith(topicName) && offset < topicName.length()) {
            onContentClickListener.onTopicClick(this);
        } else {
            onContentClickListener.onClick(this);
        }
    }

    private int offsetAt(MotionEvent e) {
        Layout layout = getLayout();
        if (layout == null) return -1;
        int x = (int) e.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) e.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return -1;
        return layout.getOffsetForHorizontal(line, x);
    }
}
