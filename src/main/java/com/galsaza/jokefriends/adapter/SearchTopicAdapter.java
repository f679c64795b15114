/*
 * Lists topic search results, showing each topic's title with its matched parts colored, its
 * content and follower counts, and its icon. Titles arrive with the matches wrapped in strong
 * tags; binding strips the tags and colors the wrapped text. Row clicks are passed to a listener
 * set through setOnItemClickListener. deleateData removes a row from the list the caller handed
 * in, because the adapter keeps that same list rather than a copy.
 */
package com.galsaza.jokefriends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.module.found.SearchUserActivity;
import com.galsaza.jokefriends.net.response.SearchTopicInfo;
import com.galsaza.jokefriends.util.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicAdapter extends RecyclerView.Adapter<SearchTopicViewHolder> {
    private Context mContext;
    private List<SearchTopicInfo> mDatas;
    private LayoutInflater inflater;
    private SearchUserActivity.OnItemClickListener clickListener;

    public SearchTopicAdapter(Context context, List<SearchTopicInfo> datas) {
        mContext = context;
        // The list is kept by reference, so the caller's list and this adapter see the same
        // additions and removals.
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SearchTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_topic_recyclerview_item, parent, false);
        SearchTopicViewHolder viewHolder = new SearchTopicViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SearchTopicViewHolder holder, final int position) {
        String topicTitle = mDatas.get(position).getTitle();
        // Titles without tags are set as plain text.
        if (topicTitle.contains("<strong>")) {
            StringBuffer buffer = new StringBuffer();
            // Splitting on either tag leaves the plain and wrapped pieces in order:
            // "a<strong>b</strong>c" gives "a", "b" and "c", and "b" is colored from index 1 to 2
            // of the rebuilt "abc".
            String[] patternArray = topicTitle.split("<strong>|</strong>");
            //因为需要对多个目标字符串高亮显示,所以需要记录每个目标字符串在新字符串中的起始位置和结束位置
            List<Integer> startList = new ArrayList<>();
            List<Integer> endList = new ArrayList<>();
            for (int i = 0; i < patternArray.length; i++) {
                // The test goes by text, not by place: a piece counts as a match if the same text
                // appears wrapped anywhere in the title. A leading tag yields an empty first
                // piece, which adds nothing.
                if (topicTitle.contains("<strong>" + patternArray[i] + "</strong>")) {
                    //找出当前目标字符串，并进行记录
                    Log.i("Pattern", "我要高亮 " + patternArray[i]);
                    int start = buffer.length();
                    buffer.append(patternArray[i]);
                    int end = buffer.length();
                    startList.add(start);
                    endList.add(end);
                    Log.i("Pattern", "buffer.length == " + buffer.length());
                } else {
                    //追加普通字符串
                    buffer.append(patternArray[i]);
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
            //根据前面纪录的字符串起始位置,利用循环来为每个要高亮显示的字符串着色
            for (int j = 0; j < startList.size(); j++) {
                // Exclusive-exclusive spans do not grow when text is inserted at either end.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), startList.get(j), endList.get(j), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.topicTv.setText(ssb);
            buffer.delete(0, buffer.length());
        } else {
            holder.topicTv.setText(topicTitle);
        }
        holder.contentNum.setText(mDatas.get(position).getJoins() + "个内容");
        holder.fansNum.setText(mDatas.get(position).getFollowNum() + "人关注");
        Log.i("SearchTopicAdapter", "topic == " + String.valueOf(mDatas.get(position)));
        UserInfo.loadUserIcon(mDatas.get(position).getIcon(),holder.topicTitleIv);
        // Reports the current adapter position, and the second argument is always empty.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The position is read at click time, so rows shifted by deleateData report their
                // current index; a click that arrives while the position is NO_POSITION is
                // ignored.
                int currentPosition = holder.getAdapterPosition();
                if (clickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(currentPosition, "");
                }
            }
        });
    }

    public void setOnItemClickListener(SearchUserActivity.OnItemClickListener listener) {
        clickListener = listener;

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Removes the item from the shared list and animates only that row. Later rows move up one
     * index, and the click handler picks this up by reading positions at click time.
     */
    public void deleateData(int pos) {
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }
}
