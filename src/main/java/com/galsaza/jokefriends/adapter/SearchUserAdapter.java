/*
 * Shows user search results in a RecyclerView: each row gets its ID, fan count, avatar, nickname
 * with any <strong>-wrapped parts coloured, and a follow button styled by the row's follow state.
 * Tapping the button checks login, asks for confirmation when the row is already followed, then
 * calls attention(). That method shows a progress HUD, logs the event and sends the follow or
 * unfollow request. On success the row's follow state and fan count are changed in the shared list
 * and the whole list is rebound. The isCancelAttention field carries the chosen direction from the
 * click to the response callback.
 */
package com.galsaza.jokefriends.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.module.found.SearchUserActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.SearchUserInfo;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.util.UtilsDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are bound straight from mDatas, which this adapter both reads and changes after a follow
 * request, so the caller's list sees the new follow states and fan counts.
 */
public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserViewHolder> {

    private List<SearchUserInfo> mDatas;
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Set before each attention() call and read again inside its callbacks, where it picks the
     * progress text, analytics label, request type and how the state is updated.
     */
    private boolean isCancelAttention;//标识是取消关注 还是关注，默认是关注

    private SearchUserActivity.OnItemClickListener clickListener;

    private KProgressHUD progressDialog;

    /**
     * Width and height of the follow button as inflated from the layout; onBindViewHolder restores
     * them because the mutual state enlarges the button and holders are reused.
     */
    private int attentionWidth;
    private int attentionHeight;

    public SearchUserAdapter(Activity context, List<SearchUserInfo> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SearchUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.search_user_item, parent, false);
        SearchUserViewHolder viewHolder = new SearchUserViewHolder(view);
        attentionWidth = viewHolder.attention.getLayoutParams().width;
        attentionHeight = viewHolder.attention.getLayoutParams().height;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SearchUserViewHolder holder, final int position) {
        holder.idTv.setText("ID:" + mDatas.get(position).getDyID());
        Log.i("SearchUserAdapter", "fanNum == " + mDatas.get(position).getFansNum());
        holder.fansTv.setText("粉丝：" + String.valueOf(mDatas.get(position).getFansNum()));
        final VipInfo info = mDatas.get(position).getVipInfo();
        // Items with a null VipInfo bind only the ID, fan count and avatar. The name is cleared,
        // the follow button hidden and the click listeners removed.
        if (info != null) {

            String nickName = mDatas.get(position).getNickName();
            //将<strong>标签包裹的部分高亮显示
            if (nickName.contains("<strong>")) {
                StringBuffer buffer = new StringBuffer();
                // Splitting on either tag drops the tags and keeps the text between them; for
                // example "ab<strong>cd</strong>e" gives ["ab","cd","e"].
                String[] patternArray = nickName.split("<strong>|</strong>");
                List<Integer> startList = new ArrayList<>();
                List<Integer> endList = new ArrayList<>();
                for (int i = 0; i < patternArray.length; i++) {
                    // A segment is highlighted when its text appears wrapped in both tags
                    // somewhere in the nickname, and its range in the rebuilt tag-free buffer is
                    // recorded; in the example "cd" spans 2 to 4 of "abcde".
                    if (nickName.contains("<strong>" + patternArray[i] + "</strong>")) {

                        Log.i("Pattern", "我要高亮 " + patternArray[i]);
                        int start = buffer.length();
                        buffer.append(patternArray[i]);
                        int end = buffer.length();

                        startList.add(start);
                        endList.add(end);

                        Log.i("Pattern", "buffer.length == " + buffer.length());

                    } else {
                        buffer.append(patternArray[i]);
                    }
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
                for (int j = 0; j < startList.size(); j++) {
                    // Each recorded range gets the pink colour; SPAN_EXCLUSIVE_EXCLUSIVE keeps the
                    // colour from spreading to text inserted at either edge.
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), startList.get(j), endList.get(j), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.nameTv.setText(ssb);
                buffer.delete(0, buffer.length());

            } else {
                holder.nameTv.setText(nickName);
            }

            //关注状态：0未关注 1已关注 2已取关 3相互关注
            final int followState = Integer.valueOf(mDatas.get(position).getFollowSts());
            // Visibility and size are reset on every bind because a recycled holder may come from
            // a row that hid the button or from a mutual row that enlarged it.
            holder.attention.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams attentionLp = holder.attention.getLayoutParams();
            attentionLp.width = attentionWidth;
            attentionLp.height = attentionHeight;
            holder.attention.setLayoutParams(attentionLp);
            // States 0 and 2 both offer a follow, 1 shows followed and 3 mutual, both in grey; any
            // other value leaves the text and colours from the holder's previous binding.
            switch (followState) {

                case 2:
                case 0: {
                    holder.attention.setText("关注");
                    holder.attention.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    holder.attention.setBackgroundResource(R.drawable.background_attentioned);
                }
                break;
                case 1: {
                    holder.attention.setText("已关注");
                    holder.attention.setTextColor(mContext.getResources().getColor(R.color.black60));
                    holder.attention.setBackgroundResource(R.drawable.background_attentioned);

                }
                break;
                case 3: {
                    holder.attention.setText("相互关注");
                    ViewGroup.LayoutParams lp = holder.attention.getLayoutParams();
                    // LayoutParams sizes are pixels, so the dp sizes are scaled by density.
                    float density = mContext.getResources().getDisplayMetrics().density;
                    lp.width= (int) (68 * density);
                    lp.height= (int) (24 * density);
                    holder.attention.setLayoutParams(lp);
                    holder.attention.setTextColor(mContext.getResources().getColor(R.color.black60));
                    holder.attention.setBackgroundResource(R.drawable.background_attentioned);
                }
                break;
            }
            // The listener captures followState and position from this bind; rows in state 1 or 3
            // confirm before unfollowing, others follow right away.
            holder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // Logged-out users only get a toast and no request is sent.
                    if (UserInfo.getLoginState()) {
                        if ((followState == 1)||(followState == 3)){
                            //弹出取消关注确认对话框
                            MaterialDialog hintDialog = new MaterialDialog.Builder(mContext)
                                    .content("确定取消关注用户？")
                                    .positiveText("确定")
                                    .negativeText("取消")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // isCancelAttention must be set before attention()
                                            // because that method and its callbacks read the field
                                            // rather than a parameter.
                                            isCancelAttention = true;
                                            attention(mDatas.get(position).getDyID(), mDatas.get(position).getNickName(), position);
                                        }
                                    })
                                    .build();
                            hintDialog.show();
                        } else {
                            isCancelAttention = false;
                            attention(mDatas.get(position).getDyID(), mDatas.get(position).getNickName(), position);
                        }
                    } else {
                        Toast.makeText(mContext, "没有登录,请先登录", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            UserInfo.loadUserIcon(mDatas.get(position).getHeadPortraitUrl(), holder.headIv);
            // The row click passes the bind-time position and an empty string to the listener from
            // setOnItemClickListener, if one is set.
            holder.layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (clickListener != null) {
                        clickListener.onItemClick(position, "");
                    }
                }
            });
        } else {
            holder.nameTv.setText("");
            holder.attention.setVisibility(View.INVISIBLE);
            holder.attention.setOnClickListener(null);
            holder.layout_item.setOnClickListener(null);
            UserInfo.loadUserIcon(mDatas.get(position).getHeadPortraitUrl(), holder.headIv);
        }
    }

    /**
     * 关注用户
     *
     * @param userId
     */
    private void attention(final String userId, final String nickName, final int position) {
        // Shows the HUD, records the follow event with SensorsUtils, then sends the request
        // through UserOperationUtils; both outcomes dismiss the HUD on the UI thread.
        showProgressDialog(isCancelAttention ? "取消关注中..." : "关注中");
        //行为统计
        SensorsUtils.getInstance().follow("用户", userId, nickName, isCancelAttention ? "取关" : "关注");
        UserOperationUtils.getInstance().attention(mContext, isCancelAttention, userId, new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                // Work is posted with runOnUiThread because it dismisses the dialog, changes the
                // list and rebinds views, which belong on the UI thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        int followState;
                        if (isCancelAttention) {
                            //取关
                            mDatas.get(position).setFansNum(mDatas.get(position).getFansNum() - 1);
                            followState = Integer.valueOf(mDatas.get(position).getFollowSts());
                            mDatas.get(position).setFollowSts(followState == 1 ? "0" : "2");
                        } else {
                            //关注
                            followState = Integer.valueOf(mDatas.get(position).getFollowSts());
                            // Follow: state 0 becomes 1 and any other, e.g. 2 after an earlier
                            // unfollow, becomes 3; the fan count then rises by one.
                            mDatas.get(position).setFollowSts(followState == 0 ? "1" : "3");
                            mDatas.get(position).setFansNum(mDatas.get(position).getFansNum() + 1);
                        }
                        // The whole list is rebound, which redraws the button from the new follow
                        // state.
                        notifyDataSetChanged();
                        ToastUtils.showShort(isCancelAttention ? "取消关注成功" : "关注成功");

                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // On failure the list is left as it was and the server message is shown as
                        // a toast.
                        ToastUtils.showShort(msg);
                        Log.i("SearchUserAdapter", "msg " + msg);
                    }
                });
            }
        });

    }

    /**
     * 显示进度对话框
     */
    public KProgressHUD showProgressDialog(@StringRes int resId) {
        return showProgressDialog(mContext.getString(resId));
    }

    /**
     * 显示进度对话框
     */
    public KProgressHUD showProgressDialog(String msg) {
        // A dialog already showing is relabelled and reused instead of opening a second one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setLabel(msg);
            return progressDialog;
        }
        progressDialog = UtilsDialog.showProgressDialog(mContext, msg);
        return progressDialog;
    }

    public void dismissProgressDialog() {
        // Dismissing is skipped when no dialog exists or it is already hidden, so extra calls do
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only rows with VIP info report clicks to this listener; rows bound without it have their
     * click listener removed.
     */
    public void setOnItemClickListener(SearchUserActivity.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
