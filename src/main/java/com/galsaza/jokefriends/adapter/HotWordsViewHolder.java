/*
 * Holds a hot-word row's word and rank TextViews, found once when the row is created so each bind
 * in HotWordsAdapter skips findViewById.
 */
package com.galsaza.jokefriends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galsaza.jokefriends.R;

public class HotWordsViewHolder extends RecyclerView.ViewHolder {

    TextView tv;
    TextView num;
    public HotWordsViewHolder(View itemView) {
        super(itemView);
        tv = (TextView) itemView.findViewById(R.id.hotword_itemTv);
        num = (TextView) itemView.findViewById(R.id.hotword_itemNum);
    }
}
