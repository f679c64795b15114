/*
 * Keeps the EditText as input and storage but replaces its drawing: onDraw paints the row of boxes
 * and one dot per character of the current text. The constructor locks the field down with number
 * input, a length filter, no cursor, and no long-press or selection bar. A selection pinned to the
 * end means digits are only appended or deleted at the end. The text watcher redraws and notifies
 * the listener after each edit, and callers read the value through getPassword.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Numeric password field of {@link #PASSWORD_LENGTH} boxes; each typed digit shows as a dot in
 * its box. Every change of the text is reported to the listener.
 */
public class PasswordInputView extends AppCompatEditText {

    public static final int PASSWORD_LENGTH = 4;

    public interface onPasswordChangedListener {
        /**
         * Called with no arguments after every change; the receiver reads the value through
         * getPassword.
         */
        void setPasswordChanged();
    }

    private onPasswordChangedListener listener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Both are fixed in pixels at construction from the density; for example, a 12 dp gap and a 6
     * dp dot radius become 36 px and 18 px at density 3.0.
     */
    private final float boxGap;
    private final float dotRadius;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        boxGap = 12 * density;
        dotRadius = 6 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.BLACK);
        // The text itself is never drawn, because onDraw does not call super.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at the box count, so onDraw never has more characters than boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        // Without the EditText background, only the drawn boxes are visible.
        setBackground(null);
        // Returning false from onCreateActionMode keeps the selection action bar from opening.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The dots come only from onDraw, so every edit needs a redraw.
                invalidate();
                if (listener != null) listener.setPasswordChanged();
            }
        });
    }

    public void setOnPasswordChangedListener(onPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** The digits typed so far. */
    public CharSequence getPassword() {
        // Returns the live Editable rather than a copy, so its contents follow later edits; use
        // toString() for a snapshot.
        Editable text = getText();
        return text == null ? "" : text;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays at the end.
        Editable text = getText();
        // Any selection other than a caret at the end is moved there. setSelection re-enters this
        // method with both ends at the length, and that call passes on to super.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The box side is the smaller of the content height and the width left after the gaps,
        // split four ways. For a 600 by 150 px area at density 3.0: (600 - 3*36) / 4 = 123, so
        // boxes are 123 px.
        float box = Math.min(height, (width - boxGap * (PASSWORD_LENGTH - 1)) / PASSWORD_LENGTH);
        float total = box * PASSWORD_LENGTH + boxGap * (PASSWORD_LENGTH - 1);
        // Centres the row in the padded area; in that example the total is 4*123 + 108 = 600, so
        // left is just the left padding, and top is the top padding plus 13.5.
        float left = getPaddingLeft() + (width - total) / 2;
        float top = getPaddingTop() + (height - box) / 2;
        int length = getPassword().length();
        // Strokes are drawn centred on the outline, so insetting by half the stroke keeps each
        // border inside its box.
        float half = borderPaint.getStrokeWidth() / 2;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            float l = left + i * (box + boxGap);
            rect.set(l + half, top + half, l + box - half, top + box - half);
            // The corner radius is one eighth of the box side.
            canvas.drawRoundRect(rect, box / 8, box / 8, borderPaint);
            // Boxes before the text length get a dot, so with 2 digits typed, boxes 0 and 1 are
            // filled.
            if (i < length) {
                canvas.drawCircle(l + box / 2, top + box / 2, dotRadius, dotPaint);
            }
        }
    }
}
