/*
 * Shows hot search words as a ranked list, each row with its text and a 1-based rank number drawn
 * in a Roboto font. The first three ranks get their own colours and the rest are grey. Tapping a
 * word reports its current position and text to SearchUserActivity.OnItemClickListener. addData
 * and deleateData change the list the adapter was given and notify a single row.
 */
package com.galsaza.jokefriends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.module.found.SearchUserActivity;

import java.util.List;

public class HotWordsAdapter extends RecyclerView.Adapter<HotWordsViewHolder> {

    private LayoutInflater inflater;
    private List<String> mDatas;
    private Context mContext;
    private SearchUserActivity.OnItemClickListener clickListener;
    Typeface typeface;

    public HotWordsAdapter(Context context, List<String> datas){
        mContext
                = context;
        mDatas = datas;
        inflater
                =LayoutInflater.from(context);
        // The font is loaded once per adapter and reused for every bind; Typeface.createFromAsset
        // throws if the asset is missing.
        typeface=Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public HotWordsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hotwords_recyclerview_item, parent, false);
        HotWordsViewHolder viewHolder = new HotWordsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HotWordsViewHolder holder, final int position) {
        holder.tv.setText(mDatas.get(position));
        // The rank is the position plus one, so position 0 shows "1".
        holder.num.setText(String.valueOf(position+1));
        holder.num.setTypeface(typeface);
        switch (position){
            case 0:
                holder.num.setTextColor(Color.parseColor("#FF4D7D"));
                break;
            case 1:
                holder.num.setTextColor(Color.parseColor("#FF9D50"));
                break;
            case 2:
                holder.num.setTextColor(Color.parseColor("#F4C92F"));
                break;
            default:
                holder.num.setTextColor(Color.parseColor("#A7A3A3"));
                break;
        }


        //点击时如果设置了回调，则回调
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position goes stale after
                // inserts or removals. NO_POSITION, which is returned while the row is being
                // changed, is ignored.
                int currentPosition = holder.getAdapterPosition();
                if (clickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    // Passes the current adapter position together with the word at that position.
                    clickListener.onItemClick(currentPosition,mDatas.get(currentPosition));
                }
            }
        });
    }


    /**
     * 设置点击回调
     */
    public void setOnItemClickListener(SearchUserActivity.OnItemClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void addData(int position) {
        // Inserts the placeholder word "新增"; the position must lie between 0 and the size, or
        // List.add throws.
        mDatas.add(position, "新增");
        //添加动画
        notifyItemInserted(position);
    }

    /**
     * The position must be a current index, or List.remove throws before anything is notified.
     */
    public void deleateData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }
}
