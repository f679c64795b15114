/*
 * Lists topic search results. Each row shows the title with its <strong>-marked parts colored, a
 * content count, a follower count and an icon. Tapping a row opens that topic's list. setData
 * appends to the held list rather than replacing it, so a new search needs clearData first, or its
 * rows follow the old ones. Both calls redraw the whole list.
 */
package com.galsaza.jokefriends.adapter.other;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.TopicListActivity;
import com.galsaza.jokefriends.net.response.SearchTopicInfo;
import com.galsaza.jokefriends.util.UserInfo;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 搜索话题结果的适配器
 */
public class SearchTopicAdapter extends RecyclerView.Adapter<SearchTopicAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<SearchTopicInfo> searchTopicInfos;
    private KProgressHUD progressDialog;

    public SearchTopicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        searchTopicInfos = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_topic_recyclerview_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * Appends, so repeated calls add pages: two calls with 10 items each give 20 rows.
     */
    public void setData(List<SearchTopicInfo> searchTopicInfos) {
        this.searchTopicInfos.addAll(searchTopicInfos);
        notifyDataSetChanged();
    }

    public void clearData(){
        searchTopicInfos.clear();
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SearchTopicInfo topicInfo = searchTopicInfos.get(position);
        String topicTitle = topicInfo.getTitle();
        // Titles without the tag are shown as they are; tagged titles are rebuilt as tag-free text
        // with color spans.
        if (topicTitle.contains("<strong>")){
            StringBuffer buffer = new StringBuffer();
            // Splitting on either tag gives alternating plain and marked pieces:
            // "a<strong>b</strong>c" gives ["a","b","c"], and a title that opens with the tag
            // gives an empty first piece.
            String patternArray[] = topicTitle.split("<strong>|</strong>");
            List<Integer> startList = new ArrayList<>();
            List<Integer> endList = new ArrayList<>();
            for (int  i = 0;i < patternArray.length;i++){
                // A piece is treated as marked when the title contains that text wrapped in tags;
                // the test is by text, not by position, so in "a<strong>a</strong>" both pieces
                // are colored.
                if (topicTitle.contains("<strong>"+patternArray[i]+"</strong>")) {
                    Log.i("Pattern", "我要高亮 " + patternArray[i]);
                    // Offsets are taken in the tag-free buffer, so spans match the shown text: for
                    // "a<strong>b</strong>c" the buffer is "a" before the append, giving the span
                    // [1,2).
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
            // The builder copies the buffer's text, so clearing the buffer afterwards leaves the
            // displayed title intact.
            SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
            //高亮字符串
            for (int j = 0;j<startList.size();j++){
                // Exclusive at both ends, so text inserted at a span's edge would not take its
                // color.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), startList.get(j), endList.get(j), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //填充数据
            holder.mSearchTopicItemTv.setText(ssb);
            //清空字符串
            buffer.delete(0, buffer.length());
        }else {
            holder.mSearchTopicItemTv.setText(topicTitle);

        }
        holder.mSearchTopicItemContentnum.setText(topicInfo.getJoins() + "个内容");
        holder.mSearchTopicItemFansnum.setText(topicInfo.getFollowNum() + "人关注");
        UserInfo.loadUserIcon(topicInfo.getIcon(), holder.mSearchTopicItemIv);
        holder.mSearchTopicItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The raw title from the bean is passed on, still with any <strong> tags, not the
                // highlighted text.
                TopicListActivity.enter(context, String.valueOf(topicInfo.getId()), topicInfo.getTitle(), false);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts only the results appended so far, so the list is empty until setData is called.
        return searchTopicInfos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mSearchTopicItemIv;
        private TextView mSearchTopicItemTv;
        private TextView mSearchTopicItemContentnum;
        private TextView mSearchTopicItemFansnum;
        private LinearLayout mSearchTopicItemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mSearchTopicItemIv = itemView.findViewById(R.id.search_topic_item_iv);
            mSearchTopicItemTv = itemView.findViewById(R.id.search_topic_item_tv);
            mSearchTopicItemContentnum = itemView.findViewById(R.id.search_topic_item_contentnum);
            mSearchTopicItemFansnum = itemView.findViewById(R.id.search_topic_item_fansnum);
            mSearchTopicItemLayout = itemView.findViewById(R.id.search_topic_item_layout);

        }
    }
}
