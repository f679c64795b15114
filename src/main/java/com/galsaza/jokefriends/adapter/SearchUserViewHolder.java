/*
 * Holds the views of one search-result row, looked up once when the holder is created so
 * SearchUserAdapter can set them on each bind without searching the layout again.
 */
package com.galsaza.jokefriends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchUserViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fields are package-private so SearchUserAdapter, in the same package, reads them directly.
     */
    RoundedImageView headIv;//头像
    TextView idTv;// id
    TextView nameTv;//昵称
    TextView fansTv;//粉丝
    TextView attention;//关注
    RelativeLayout layout_item;
    ImageView sexIv;//性别


    public SearchUserViewHolder(View itemView) {
        super(itemView);

        headIv = (RoundedImageView) itemView.findViewById(R.id.head_iv);
        idTv = (TextView) itemView.findViewById(R.id.search_user_item_idTv);
        nameTv = (TextView) itemView.findViewById(R.id.search_user_item_nicknameTv);
        fansTv = (TextView) itemView.findViewById(R.id.search_user_item_fansTv);
        attention = (TextView) itemView.findViewById(R.id.search_user_item_attention);
        layout_item = (RelativeLayout) itemView.findViewById(R.id.search_user_item_layout);
        sexIv = (ImageView) itemView.findViewById(R.id.search_user_item_sex);
    }
}
