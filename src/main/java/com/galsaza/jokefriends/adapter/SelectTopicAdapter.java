/*
 * Fills one row of a topic picker from a TopicInfo item: an icon loaded through Glide, the title,
 * and the formatted counts of contents and followers.
 */
package com.galsaza.jokefriends.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.response.TopicInfoResponse;
import com.galsaza.jokefriends.util.CommonAdapter;
import com.galsaza.jokefriends.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SelectTopicAdapter extends CommonAdapter<TopicInfoResponse.Value.TopicInfo> {

    public SelectTopicAdapter(Context context, List<TopicInfoResponse.Value.TopicInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, TopicInfoResponse.Value.TopicInfo item) {
        // A null item leaves the row's views as they were.
        if (item != null) {
            RoundedImageView topicIconIV = helper.getView(R.id.item_select_topic_iconIV);
            TextView nameTv = helper.getView(R.id.item_select_topic_nameTV);
            TextView contentNumTv = helper.getView(R.id.id_tv_content_num);
            TextView followNumTv = helper.getView(R.id.id_tv_follow_num);
            // The default topic icon stands in while loading (placeholder), when loading fails
            // (error) and when getIcon returns null (fallback).
            GlideApp.with(mContext)
                    .load(item.getIcon())
                    .placeholder(R.drawable.ic_default_topic)
                    .error(R.drawable.ic_default_topic)
                    .fallback(R.drawable.ic_default_topic)
                    .into(topicIconIV);
            nameTv.setText(item.getTitle());
            int contentNum = item.getJoins();
            int followNum = item.getFollowNum();
            // Counts go through StringUtil.formatCount before the unit text is appended.
            contentNumTv.setText(StringUtil.formatCount(contentNum) + "个内容");
            followNumTv.setText(StringUtil.formatCount(followNum) + "人关注");

        }
    }
}
