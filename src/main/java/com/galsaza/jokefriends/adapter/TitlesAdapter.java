/*
 * Draws a horizontal row of equal-width titles, one per string, and marks one as selected with a
 * visible flag view and larger bold dark text. Clicking a title makes it the selection, rebinds
 * every row so the styles move, then reports the clicked position to the registered
 * OnItemClickListener.
 */
package com.galsaza.jokefriends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.addapp.pickers.util.ScreenUtils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.util.ListUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TitlesAdapter extends RecyclerView.Adapter<TitlesAdapter.ViewHolder> {
    /**
     * Starts at 1, so the second title is selected until setSelected is called.
     */
    private int selectedPosition = 1;
    private List<String> mList;
    private int itemWidth;
    private OnItemClickListener onItemClickListener;

    public TitlesAdapter(List<String> list, Context context) {
        mList = list;
        // Each item takes an equal share of the screen width after removing the horizontal margin
        // on both sides; for example 1080 px, a 30 px margin and 3 titles give (1080 - 60) / 3 =
        // 340 px.
        itemWidth = (ScreenUtils.widthPixels(context) - context.getResources().getDimensionPixelOffset(R.dimen.main_tab_horizontal_margin) * 2) / ListUtils.getSize(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_titles, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (position == selectedPosition) {
            holder.flagView.setVisibility(View.VISIBLE);
            holder.tvTitle.setTextColor(Color.parseColor("#2b2b2b"));
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // INVISIBLE rather than GONE keeps the flag's space in the layout.
            holder.flagView.setVisibility(View.INVISIBLE);
            holder.tvTitle.setTextColor(Color.parseColor("#6b6b6b"));
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.tvTitle.setTypeface(Typeface.DEFAULT);
        }

        // Width is set on every bind from itemWidth, and height follows the content.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.tvTitle.setText(mList.get(position));
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // getAdapterPosition gives the row's current position rather than the one captured
                // at bind time.
                int position = holder.getAdapterPosition();
                setSelected(position);
                // onItemClickListener is called without a null check, so it must be set before any
                // title can be clicked.
                onItemClickListener.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View flagView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            flagView =  itemView.findViewById(R.id.item_titles_flagView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // notifyDataSetChanged rebinds all rows, which is how the old selection loses its styling
        // and the new one gains it.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void click(int position);
    }
}
