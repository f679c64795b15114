/*
 * Grid adapter that draws a fixed number of square cells built in code. setInputLength stores how
 * many digits were entered and redraws, so that many leading cells show a dot. getItem gives, for
 * each position, whether a digit is there. Every cell's tap reports its position to the callback,
 * if one is set.
 */
package com.galsaza.jokefriends.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Cells of the teenager-mode password: one box per digit, showing a dot for every digit entered.
 * A tap on a cell reports its position through {@link onCallBack#deitClick(int)}.
 */
public class TeenagesPassWordAdapter extends BaseAdapter {

    /**
     * Also the cell count, and the upper bound that setInputLength clamps to.
     */
    public static final int PASSWORD_LENGTH = 4;

    public interface onCallBack {
        void deitClick(int postion);
    }

    private final Context context;
    private int inputLength;
    private onCallBack callBack;

    public TeenagesPassWordAdapter(Context context) {
        this.context = context;
    }

    public void setOnCallBack(onCallBack callBack) {
        this.callBack = callBack;
    }

    /** Number of digits typed so far; the first ones show a dot. */
    public void setInputLength(int inputLength) {
        // Clamps to the range 0 to PASSWORD_LENGTH: 6 becomes 4 and -1 becomes 0.
        this.inputLength = Math.max(0, Math.min(PASSWORD_LENGTH, inputLength));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return PASSWORD_LENGTH;
    }

    @Override
    public Object getItem(int position) {
        // A Boolean, true for cells that already hold a digit. With inputLength 2, positions 0 and
        // 1 return true.
        return position < inputLength;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, and only new cells get their size, style and
        // border. The cast therefore relies on every convertView coming from this method.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            // 48dp converted to pixels, for example 144 px at density 3.0. That gives a corner
            // radius of 18 px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
            cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            cell.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(2, Color.parseColor("#CCCCCC"));
            border.setCornerRadius(size / 8f);
            cell.setBackground(border);
        }
        // Set on every call, because a recycled cell may still show another position's dot.
        cell.setText(position < inputLength ? "●" : "");
        // The listener is replaced on each call so that it reports this position, not the position
        // the recycled cell was first built for.
        cell.setOnClickListener(v -> {
            if (callBack != null) callBack.deitClick(position);
        });
        return cell;
    }
}
