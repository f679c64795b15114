/*
 * Binds topic rows like TopicTabItemAdapter but renders titles containing strong tags with the
 * tagged parts coloured. The title is split on the tags and the pieces are rejoined without them;
 * the start and end of each highlighted piece within the rejoined text are recorded, and a colour
 * span is then set over each recorded range. Icon and counts are bound the same way as in the
 * plain adapter.
 */
package com.galsaza.jokefriends.adapter.find;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.find.TopicBarBean;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class TopicTabItemStrongAdapter extends BaseQuickAdapter<TopicBarBean, BaseViewHolder> {


    public TopicTabItemStrongAdapter(int layoutResId, @Nullable List<TopicBarBean> data) {
        super(layoutResId, data);
        notifyDataSetChanged();
    }

    public TopicTabItemStrongAdapter(@Nullable List<TopicBarBean> data) {
        super(data);
    }

    public TopicTabItemStrongAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, TopicBarBean item) {
        RoundedImageView topic_ImageIv = helper.getView(R.id.topic_ImageIv);
        TextView topic_NameTv = helper.getView(R.id.topic_NameTv);
         String nickName = item.getTitle();
        // Titles without an opening tag, including null, skip the span work and are set as given.
        if (nickName!=null&&nickName.contains("<strong>")){
            StringBuffer buffer = new StringBuffer();
            // Example: a<strong>b</strong>c splits into a, b and c; a and c are appended as they
            // are, b is recorded as range 1 to 2, and the text shown is abc with b coloured.
            String[] patternArray = nickName.split("<strong>|</strong>");
            List<Integer> startList = new ArrayList<>();
            List<Integer> endList = new ArrayList<>();
            for (int i = 0; i < patternArray.length; i++) {
                // A piece counts as highlighted when the title contains it wrapped in tags
                // anywhere, so the test goes by the piece's text, not its position.
                if (nickName.contains("<strong>"+patternArray[i]+"</strong>")){
                    Log.i("Pattern", "我要高亮 " + patternArray[i]);
                    int start = buffer.length();
                    buffer.append(patternArray[i]);
                    int end = buffer.length();
                    startList.add(start);
                    endList.add(end);
                    Log.i("Pattern", "buffer.length == " + buffer.length());
                }else {
                    buffer.append(patternArray[i]);

                }

            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
            for (int j=0;j<startList.size();j++){
                // Exclusive-exclusive spans do not grow when text is later inserted at their
                // edges.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), startList.get(j), endList.get(j), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            topic_NameTv.setText( ssb);
            buffer.delete(0, buffer.length());
        }else {
            topic_NameTv.setText(item.getTitle());
        }


        TextView topic_followCountTv = helper.getView(R.id.topic_followCountTv);
        TextView topic_postCountTv = helper.getView(R.id.topic_postCountTv);
        Glide.with(mContext).load(item.getIcon()).apply(ToolsUtil.setDefaultIv()).into(topic_ImageIv);

        topic_postCountTv.setText(StringUtil.format("%s发帖", StringUtil.formatCount(item.getJoins()))  );
        topic_followCountTv.setText(StringUtil.format("%s关注", StringUtil.formatCountNew(item.getFollowNum()))  );
    }
}
