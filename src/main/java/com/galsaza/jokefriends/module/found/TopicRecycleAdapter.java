/*
 * Binds topic entries to grid cells through BaseQuickAdapter. For each row the library hands
 * convert a holder and one TopicInfo, and convert fills in the icon, the title and the follower
 * label.
 */
package com.galsaza.jokefriends.module.found;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.response.TopicInfoResponse;
import com.galsaza.jokefriends.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TopicRecycleAdapter extends BaseQuickAdapter<TopicInfoResponse.Value.TopicInfo, BaseViewHolder>{
    public TopicRecycleAdapter(int layoutResId, @Nullable List<TopicInfoResponse.Value.TopicInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicInfoResponse.Value.TopicInfo item) {
        RoundedImageView defaultSelectedResidentTopic = helper.getView(R.id.item_topic_gridview_topicIconIV);
        TextView resident_topicNameTV = helper.getView(R.id.item_topic_gridview_topicNameIV);
        TextView attentionNumTV = helper.getView(R.id.item_topic_gridview_attentionNumTV);
        // The same default drawable covers all three Glide states: it is shown while loading,
        // after a failed load, and when getIcon() returns null. centerCrop fills the rounded
        // frame.
        GlideApp.with(defaultSelectedResidentTopic)
                .load(item.getIcon())
                .placeholder(R.drawable.ic_default_topic)
                .error(R.drawable.ic_default_topic)
                .fallback(R.drawable.ic_default_topic)
                .centerCrop()
                .into(defaultSelectedResidentTopic);
        resident_topicNameTV.setText(item.getTitle());
        // With %s replaced by the follow count, a count of 12 becomes "12人关注".
        attentionNumTV.setText(StringUtil.format("%s人关注", item.getFollowNum()));
    }
}
