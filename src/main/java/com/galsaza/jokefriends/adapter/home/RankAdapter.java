/*
 * Binds ranking rows in one of two layouts chosen by type. Type "2" shows an invitation rank:
 * avatar, rank number, invited count, a movement icon, and medal icons for the top three. Type "1"
 * shows a rank with avatar, name and a day count. Any other type binds nothing.
 */
package com.galsaza.jokefriends.adapter.home;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.home.LetterRankDetailsBean;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.galsaza.jokefriends.view.CircleImageView;

import java.util.List;

public class RankAdapter extends BaseQuickAdapter<LetterRankDetailsBean, BaseViewHolder> {
    /**
     * type must be non-null, since convert calls equals on it for every row.
     */
    public RankAdapter(int layoutResId, @Nullable List<LetterRankDetailsBean> data, String type) {
        super(layoutResId, data);
        this.type = type;
    }

    /**
     * Fixed for the adapter's lifetime, so every row uses the same layout branch.
     */
    private String type;


    @Override
    protected void convert(BaseViewHolder helper, LetterRankDetailsBean item) {

        if (type.equals("2")) {
            CircleImageView invition_RoundIv = helper.getView(R.id.invition_RoundIv);
            ImageView invition_TopIv = helper.getView(R.id.invition_TopIv);
            TextView invition_TopTv = helper.getView(R.id.invition_TopTv);
            TextView invition_NameTv = helper.getView(R.id.invition_NameTv);
            TextView invition_PersonTv = helper.getView(R.id.invition_PersonTv);
            ImageView invition_TypeIv = helper.getView(R.id.invition_TypeIv);

            Glide.with(mContext).load(item.getHeadUrl()).apply(ToolsUtil.setDefaultUser()).into(invition_RoundIv);
            invition_TopTv.setText(item.getRankNum() + "");
            invition_NameTv.setText(item.getNickName() + "");
            // Shows the rank value as a count of invited people; for example, a value of 12 reads
            // 共邀请12人.
            invition_PersonTv.setText("共邀请" + item.getRankValue() + "人");

            // rankStatus "1" shows the up icon, "3" shows the down icon, and anything else,
            // null included, shows the flat line.
            if ("1".equals(item.getRankStatus())) {
                invition_TypeIv.setImageResource(R.mipmap.rank_top);
            } else if ("3".equals(item.getRankStatus())) {
                invition_TypeIv.setImageResource(R.mipmap.rank_under);
            } else {
                invition_TypeIv.setImageResource(R.mipmap.rank_line);
            }
            // The rank text is reset to white on every bind and turned black only in the else
            // branch below, so a recycled row does not keep the wrong color.
            invition_TopTv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            // 复用的条目可能之前被隐藏
            invition_TopIv.setVisibility(View.VISIBLE);
            // Ranks "1" to "3" get their medal icons. Any other rank, such as "4", hides the medal
            // and shows the number in black.
            if ("1".equals(item.getRankNum())) {
                invition_TopIv.setImageResource(R.mipmap.inv_one_icon);
            } else if ("2".equals(item.getRankNum())) {
                invition_TopIv.setImageResource(R.mipmap.inv_two_icon);
            } else if ("3".equals(item.getRankNum())) {
                invition_TopIv.setImageResource(R.mipmap.inv_three_icon);
            } else {
                invition_TopIv.setVisibility(View.GONE);
                invition_TopTv.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        } else if (type.equals("1")) {
            // The letter layout has no medal or movement icon, so only the avatar and the three
            // texts are bound.
            CircleImageView letter_RoundIv = helper.getView(R.id.letter_RoundIv);
            TextView letter_TopTv = helper.getView(R.id.letter_TopTv);
            TextView letter_NameTv = helper.getView(R.id.letter_NameTv);
            TextView letter_DayTv = helper.getView(R.id.letter_DayTv);

            Glide.with(mContext).load(item.getHeadUrl()).apply(ToolsUtil.setDefaultUser()).into(letter_RoundIv);
            letter_TopTv.setText(item.getRankNum() + "");
            letter_NameTv.setText(item.getNickName() + "");
            // The rank value is shown as a number of days; for example, 30 reads 30天.
            letter_DayTv.setText(item.getRankValue() + "天");
        }


    }
}
