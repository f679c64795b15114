/*
 * Binds a list of fan entries to rows through BaseQuickAdapter, which calls convert once for each
 * row it shows; each row gets an avatar loaded through GlideApp with ToolsUtil's default-user
 * options, plus the nickname.
 */
package com.galsaza.jokefriends.adapter.content;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.message.FansAttentionBean;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AtUserListAdapter extends BaseQuickAdapter<FansAttentionBean.FanBean, BaseViewHolder> {

    public AtUserListAdapter(int layoutResId, @Nullable List<FansAttentionBean.FanBean> data) {
        super(layoutResId, data);
    }

    public AtUserListAdapter(@Nullable List<FansAttentionBean.FanBean> data) {
        super(data);
    }

    public AtUserListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansAttentionBean.FanBean item) {
        RoundedImageView roundedImageView = helper.getView(R.id.head_iv);
        // Glide loads asynchronously into the recycled view, so a reused row is pointed at this
        // item's URL.
        GlideApp.with(mContext).load(item.getHeadPortraitUrl()).apply(ToolsUtil.setDefaultUser()).into(roundedImageView);
        TextView nickname = helper.getView(R.id.nickname);
        // String concatenation shows a null nickname as the text null instead of passing null to
        // setText.
        nickname.setText(""+item.getNickName());
    }
}
