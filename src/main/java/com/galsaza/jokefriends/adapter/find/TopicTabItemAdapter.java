/*
 * Binds topic entries to rows showing an icon, title, post count and follow count;
 * BaseQuickAdapter calls convert for each row it shows, and StringUtil formats each count before a
 * fixed label is added.
 */
package com.galsaza.jokefriends.adapter.find;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.find.TopicBarBean;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TopicTabItemAdapter extends BaseQuickAdapter<TopicBarBean, BaseViewHolder> {


    public TopicTabItemAdapter(int layoutResId, @Nullable List<TopicBarBean> data) {
        super(layoutResId, data);
        notifyDataSetChanged();
    }

    public TopicTabItemAdapter(@Nullable List<TopicBarBean> data) {
        super(data);
    }

    public TopicTabItemAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, TopicBarBean item) {
        RoundedImageView topic_ImageIv = helper.getView(R.id.topic_ImageIv);
        TextView topic_NameTv = helper.getView(R.id.topic_NameTv);

        TextView topic_followCountTv = helper.getView(R.id.topic_followCountTv);
        TextView topic_postCountTv = helper.getView(R.id.topic_postCountTv);
        // Glide loads the icon asynchronously into the recycled RoundedImageView, using
        // ToolsUtil's default image options.
        Glide.with(mContext).load(item.getIcon()).apply(ToolsUtil.setDefaultIv()).into(topic_ImageIv);
        topic_NameTv.setText(item.getTitle());

        // The two counts go through different helpers, formatCount for joins and formatCountNew
        // for follows, so a change to one helper affects only that label.
        topic_postCountTv.setText(StringUtil.format("%s发帖", StringUtil.formatCount(item.getJoins()))  );
        topic_followCountTv.setText(StringUtil.format("%s关注", StringUtil.formatCountNew(item.getFollowNum()))  );
    }
}
