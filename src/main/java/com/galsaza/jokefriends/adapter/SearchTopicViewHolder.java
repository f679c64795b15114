/*
 * Holds the views of one topic search row, looked up once when the row is inflated so that binding
 * can reuse them. Its fields are package-private and are read directly by SearchTopicAdapter in
 * the same package.
 */
package com.galsaza.jokefriends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchTopicViewHolder extends RecyclerView.ViewHolder {
    /**
     * The title text, content count and follower count labels.
     */
    TextView topicTv, contentNum, fansNum;
    RoundedImageView topicTitleIv;
    LinearLayout item_layout;

    public SearchTopicViewHolder(View itemView) {
        super(itemView);
        topicTv = itemView.findViewById(R.id.search_topic_item_tv);
        topicTitleIv = itemView.findViewById(R.id.search_topic_item_iv);
        contentNum = itemView.findViewById(R.id.search_topic_item_contentnum);
        fansNum = itemView.findViewById(R.id.search_topic_item_fansnum);
        item_layout=itemView.findViewById(R.id.search_topic_item_layout);
    }
}
