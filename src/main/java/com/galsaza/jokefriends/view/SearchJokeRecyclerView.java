/*
 * Renders a mixed list of search results (joke posts, matching users, matching topics, "more" rows
 * and an empty placeholder) in one recycler view built on BaseJokeRecyclerView. addItemType
 * registers a layout for each row type, and onBindView routes each bound row to a binder by its
 * item type, sending any other type to the joke binder. Server strings that wrap matched text in
 * <strong> tags are turned into coloured spans for nicknames and topic titles. The follow button
 * on user rows calls attention(), which shares the isCancelAttention flag and one progress dialog
 * with the click handlers and refreshes the whole adapter on success.
 */
package com.galsaza.jokefriends.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.CollectionActivity;
import com.galsaza.jokefriends.activity.TopicListActivity;
import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.main.SearchAddBean;
import com.galsaza.jokefriends.module.found.SearchUserActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.SearchTopicInfo;
import com.galsaza.jokefriends.net.response.SearchUserInfo;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.util.UtilsDialog;
import com.galsaza.jokefriends.widgets.BaseJokeRecyclerView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The host context must be an Activity: attention() and showProgressDialog cast getContext() to
 * Activity.
 */
public class SearchJokeRecyclerView extends BaseJokeRecyclerView<CommonJokeBean> {

    public SearchJokeRecyclerView(Context context) {
        super(context);
    }

    public SearchJokeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchJokeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Calls super first so whatever the base registers is kept, then maps each joke and search
     * type to its row layout; onBindView must dispatch on these same types.
     */
    @Override
    public void addItemType() {
        super.addItemType();
        addItemType(JokeItemType.ITEM_TYPE_TEXT_JOKE, R.layout.item_jokes_text_content_layout);
        addItemType(JokeItemType.ITEM_TYPE_IMAGE_JOKE, R.layout.item_jokes_image_content_layout);
        addItemType(JokeItemType.ITEM_TYPE_VIDEO_JOKE, R.layout.item_jokes_video_content_layout);
        addItemType(JokeItemType.ITEM_TYPE_SEARCH_USER, R.layout.search_user_item);
        addItemType(JokeItemType.ITEM_TYPE_SEARCH_TOPIC, R.layout.search_topic_recyclerview_item);
        addItemType(JokeItemType.ITEM_TYPE_SEARCH_MORE, R.layout.search_result_more_item);
        addItemType(JokeItemType.ITEM_TYPE_SEARCH_EMPTY, R.layout.search_result_empty_item);
    }

    /**
     * When hosted in CollectionActivity, that activity's current page is pushed into the
     * GetContentUtils singleton before the click is handed to jokeImpl, so the page is in place
     * when the click is handled.
     */
    @Override
    public void onItemClick(CommonJokeBean bean) {
        // 在收藏页中点击时，同步当前页码
        if(getContext() instanceof  CollectionActivity){
            GetContentUtils.getInstance().setPage(((CollectionActivity) getContext()).page );
        }
        jokeImpl.onItemClick(getList(), bean, getJokeType(), false);
    }

    /**
     * Looks up the bean by adapter position and asks UserOperationUtils to play it by its content
     * id; a null result from getItem is skipped.
     */
    @Override
    public void playVideo(int position) {
        CommonJokeBean jokeBean = getItem(position);
        if (jokeBean != null) {
            UserOperationUtils.getInstance().playVideo(jokeBean.getDyContextID());
        }
    }

    /**
     * Fills a text, image or video joke row: VIP badge and avatar border, highlighted nickname and
     * tag icon, then content, top comment and bottom toolbar through the inherited binders, and
     * finally the click handlers.
     */
    private void bindJokeView(BaseViewHolder helper, final CommonJokeBean itemBean) {
        RoundedImageView headIconIV = (RoundedImageView) helper.getView(R.id.head_iv);
        TextView nickNameTV = (TextView) helper.getView(R.id.include_jokes_top_nickNameTV);
        ImageView tagIV = (ImageView) helper.getView(R.id.include_jokes_top_tagIV);
        ImageView isVIV = (ImageView) helper.getView(R.id.include_jokes_top_isVIV);
        VipInfo vipInfo = itemBean.getVipInfo();
        // Both branches set the border because row views are recycled and may still carry the
        // border of a VIP row they showed before; the badge visibility below is set on every bind
        // for the same reason.
        if (vipInfo != null) {
            GlideApp.with(isVIV.getContext()).load(vipInfo.getIcon()).into(isVIV);
            headIconIV.setBorderColor(Color.parseColor("#F9C623"));
            headIconIV.setBorderWidth(R.dimen.common_radius);
        } else {
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        }
        isVIV.setVisibility(vipInfo != null ? View.VISIBLE : View.GONE);
        UserInfo.loadUserIcon(itemBean.getHeadPortraitUrl(), headIconIV);

        String nickName = itemBean.getNickName();
        //截取后的字符串数组
        if (nickName != null && nickName.contains("<strong>")) {
            StringBuffer buffer = new StringBuffer();
            String[] patternArray = nickName.split("<strong>|</strong>");

            // 需要高亮字符开始的索引和结束的索引
            List<Integer> startList = new ArrayList<Integer>();
            List<Integer> endList = new ArrayList<Integer>();

            // The tagged test compares text, not position, so an untagged piece that equals a
            // tagged piece elsewhere in the name is coloured as well.
            for (int i = 0; i < patternArray.length; i++) {
                //验证,如果判断当前的字符串是需要高亮的字符串
                if (nickName.contains("<strong>" + patternArray[i]
                        + "</strong>")) {
                    Log.i("Pattern", "我要高亮 " + patternArray[i]);
                    //高亮的开始索引
                    int start = buffer.length();
                    //将高亮字符串添加到buffer缓冲区中
                    buffer.append(patternArray[i]);
                    //高亮的结束索引
                    int end = buffer.length();
                    //将索引保存
                    startList.add(start);
                    endList.add(end);
                    Log.i("Pattern", "buffer.length == " + buffer.length());
                } else {
                    buffer.append(patternArray[i]);
                }
            }
            // The saved start and end pairs index into the tag-free text, so they line up with the
            // builder's offsets directly.
            SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
            //根据之前保存好的索引,给所有需要高亮的字符串,设置高亮
            for (int j = 0; j < startList.size(); j++) {
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), startList.get(
                        j), endList.get(j), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nickNameTV.setText(ssb); //设置给TextView
            buffer.delete(0, buffer.length());  //清空缓冲区
        } else {
            nickNameTV.setText(nickName); //设置给TextView
        }
        updateTagView(tagIV, itemBean);

        bindJokeContentView(helper, itemBean);
        bindGodCommentView(helper, itemBean);
        bindBottomToolView(helper, itemBean);

        // Listeners are created on every bind so they capture this row's bean and not the one a
        // recycled view last showed. The avatar and the nickname both open the author's info, a
        // tap on the row opens the item, and a long press goes to jokeImpl and is consumed by
        // returning true.
        headIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickUserInfo(itemBean);
            }
        });
        nickNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickUserInfo(itemBean);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(itemBean);
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                jokeImpl.onItemLongClick(SearchJokeRecyclerView.this, v,itemBean);
                return true;
            }
        });
    }

    /**
     * layout:search_user_item
     *
     * @param helper
     * @param itemBean
     */
    private void bindUserView(BaseViewHolder helper, final CommonJokeBean itemBean) {
        // Fills a user search row: ID and fan count, avatar border, optional head ornaments,
        // highlighted nickname, and a follow button whose look and action depend on the follow
        // state.
        RoundedImageView headIv = (RoundedImageView) helper.getView(R.id.head_iv);
        TextView idTv = (TextView) helper.getView(R.id.search_user_item_idTv);
        TextView nameTv = (TextView) helper.getView(R.id.search_user_item_nicknameTv);
        TextView fansTv = (TextView) helper.getView(R.id.search_user_item_fansTv);
        TextView attention = (TextView) helper.getView(R.id.search_user_item_attention);
        RelativeLayout layout_item = (RelativeLayout) helper.getView(R.id.search_user_item_layout);
        ImageView view = (ImageView) helper.getView(R.id.search_user_item_sex);
        ImageView person_top_iv = (ImageView) helper.getView(R.id.person_top_iv);
        ImageView person_bittom_iv = (ImageView) helper.getView(R.id.person_bittom_iv);
        // The cast requires rows of this type to hold SearchAddBean instances.
        final SearchUserInfo userInfo = ((SearchAddBean) itemBean).getSearchUserInfo();
        idTv.setText("ID:" + userInfo.getDyID());
        fansTv.setText("粉丝：" + userInfo.getFansNum());
        VipInfo info = userInfo.getVipInfo();
        if (info != null) {
            headIv.setBorderColor(Color.parseColor("#F9C623"));
            headIv.setBorderWidth(R.dimen.common_radius);
        } else {
            headIv.setBorderWidth(R.dimen.common_null_radius);
        }

        // Ornaments come from the item bean, not from the user info; each is hidden when its URL
        // is empty and loaded otherwise, and both branches set visibility because views are
        // recycled.
        if (TextUtils.isEmpty(itemBean.getHeadOrnamentUp())) {
            person_top_iv.setVisibility(View.GONE);
        } else {
            person_top_iv.setVisibility(View.VISIBLE);
            GlideApp.with(headIv.getContext()).load(itemBean.getHeadOrnamentUp()).into(person_top_iv);
        }
        if (TextUtils.isEmpty(itemBean.getHeadOrnamentDown())) {
            person_bittom_iv.setVisibility(View.GONE);
        } else {
            person_bittom_iv.setVisibility(View.VISIBLE);
            GlideApp.with(headIv.getContext()).load(itemBean.getHeadOrnamentDown()).into(person_bittom_iv);
        }

        final String nickName = userInfo.getNickName();
        //截取后的字符串数组
        if (nickName.contains("<strong>")) {
            StringBuffer buffer = new StringBuffer();
            String[] patternArray = nickName.split("<strong>|</strong>");

            // 需要高亮字符开始的索引和结束的索引
            List<Integer> startList = new ArrayList<Integer>();
            List<Integer> endList = new ArrayList<Integer>();

            for (int i = 0; i < patternArray.length; i++) {
                //验证,如果判断当前的字符串是需要高亮的字符串
                if (nickName.contains("<strong>" + patternArray[i]
                        + "</strong>")) {
                    Log.i("Pattern", "我要高亮 " + patternArray[i]);
                    //高亮的开始索引
                    int start = buffer.length();
                    //将高亮字符串添加到buffer缓冲区中
                    buffer.append(patternArray[i]);
                    //高亮的结束索引
                    int end = buffer.length();
                    //将索引保存
                    startList.add(start);
                    endList.add(end);
                    Log.i("Pattern", "buffer.length == " + buffer.length());
                } else {
                    buffer.append(patternArray[i]);
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
            //根据之前保存好的索引,给所有需要高亮的字符串,设置高亮
            for (int j = 0; j < startList.size(); j++) {
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), startList.get(
                        j), endList.get(j), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nameTv.setText(ssb); //设置给TextView
            buffer.delete(0, buffer.length());  //清空缓冲区
        } else {
            nameTv.setText(nickName);
        }
        // 0未关注 1关注 2被关注 3互相关注
        final int followState = Integer.valueOf(userInfo.getFollowSts());
        switch (followState) {
            case 0:
            case 2:
                attention.setText("关注");
                attention.setTextColor(Color.WHITE);
                attention.setBackgroundResource(R.drawable.background_attention);
                break;
            case 1:
                attention.setText("已关注");
                attention.setTextColor(getResources().getColor(R.color.black60));
                attention.setBackgroundResource(R.drawable.background_attentioned);
                break;
            case 3:
                attention.setText("相互关注");
                attention.setTextColor(getResources().getColor(R.color.black60));
                attention.setBackgroundResource(R.drawable.background_attentioned);
                break;
        }
        // followState is fixed at bind time; after a successful change attention() calls
        // notifyDataSetChanged, which rebinds the row and installs a listener with the new state.
        // States 1 and 3 ask for confirmation before unfollowing, any other state follows at once,
        // and both paths set isCancelAttention before attention() reads it.
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfo.getLoginState()) {
                    if (followState == 1 || followState == 3) {
                        final MaterialDialog hintDialog = new MaterialDialog.Builder(getContext())
                                .content("确定取消关注用户？")
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        isCancelAttention = true;
                                        attention(userInfo, attention);
                                    }
                                }).build();
                        hintDialog.show();
                    } else {
                        isCancelAttention = false;
                        attention(userInfo,attention);
                    }
                } else {
                    // Logged-out users only get a toast; no request is sent.
                    Toast.makeText(getContext(), "没有登录,请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        UserInfo.loadUserIcon(userInfo.getHeadPortraitUrl(), headIv);
        // Tapping anywhere on the row opens that user's homepage by DyID.
        layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherHomepageActivity.enter(getContext(), userInfo.getDyID());
            }
        });
    }

    /**
     * layout:search_topic_recyclerview_item
     *
     * @param helper
     * @param itemBean
     */
    private void bindTopicView(BaseViewHolder helper, final CommonJokeBean itemBean) {
        // Fills a topic row: highlighted title, content and follower counts, icon, and a tap that
        // opens TopicListActivity with the id as a string and the title as received, tags
        // included.
        TextView topicTv = (TextView) helper.getView(R.id.search_topic_item_tv);
        RoundedImageView topicTitleIv = (RoundedImageView) helper.getView(R.id.search_topic_item_iv);
        TextView contentNum = (TextView) helper.getView(R.id.search_topic_item_contentnum);
        TextView fansNum = (TextView) helper.getView(R.id.search_topic_item_fansnum);
        LinearLayout item_layout = (LinearLayout) helper.getView(R.id.search_topic_item_layout);
        final SearchTopicInfo topicInfo = ((SearchAddBean) itemBean).getSearchTopicInfo();
        final String topicTitle = topicInfo.getTitle();
        // Same highlighting as the user row; the title is used without a null check, so it must be
        // non-null.
        if (topicTitle.contains("<strong>")) {
            StringBuffer buffer = new StringBuffer();
            String[] patternArray = topicTitle.split("<strong>|</strong>");

            // 需要高亮字符开始的索引和结束的索引
            List<Integer> startList = new ArrayList<Integer>();
            List<Integer> endList = new ArrayList<Integer>();

            for (int i = 0; i < patternArray.length; i++) {
                //验证,如果判断当前的字符串是需要高亮的字符串
                if (topicTitle.contains("<strong>" + patternArray[i]
                        + "</strong>")) {
                    Log.i("Pattern", "我要高亮 " + patternArray[i]);
                    //高亮的开始索引
                    int start = buffer.length();
                    //将高亮字符串添加到buffer缓冲区中
                    buffer.append(patternArray[i]);
                    //高亮的结束索引
                    int end = buffer.length();
                    //将索引保存
                    startList.add(start);
                    endList.add(end);
                    Log.i("Pattern", "buffer.length == " + buffer.length());
                } else {
                    buffer.append(patternArray[i]);
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
            //根据之前保存好的索引,给所有需要高亮的字符串,设置高亮
            for (int j = 0; j < startList.size(); j++) {
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), startList.get(
                        j), endList.get(j), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            topicTv.setText(ssb); //设置给TextView
            buffer.delete(0, buffer.length());  //清空缓冲区
        } else {
            topicTv.setText(topicTitle);
        }
        contentNum.setText(topicInfo.getJoins() + "个内容");
        fansNum.setText(topicInfo.getFollowNum() + "人关注");
        UserInfo.loadUserIcon(topicInfo.getIcon(), topicTitleIv);
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicListActivity.enter(getContext(), String.valueOf(topicInfo.getId()), topicInfo.getTitle(), false);
            }
        });
    }

    /**
     * layout:search_result_more_item
     *
     * @param helper
     * @param itemBean
     */
    private void bindMoreView(BaseViewHolder helper, final CommonJokeBean itemBean) {
        // The row's search type picks its text: 4 offers more users, 5 says there are no more
        // users and 6 offers more topics. Any other type leaves the text and clickable state the
        // recycled view already had.
        TextView textView = (TextView) helper.getView(R.id.more_topic);
        final SearchAddBean bean = (SearchAddBean) itemBean;
        // setOnClickListener makes the view clickable, so setClickable runs after it; in the other
        // order a type 5 row would be tappable. The listener reports position 0 and the search
        // type as a string, so setSearchItemClickListener must have been called before a tap, or
        // clickListener is null and the call throws NullPointerException.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(0, String.valueOf(bean.getSearchType()));
            }
        });
        if (bean.getSearchType() == 4) {
            textView.setText("查看更多用户");
            textView.setClickable(true);
        } else if (bean.getSearchType() == 5) {
            textView.setText("暂无更多用户");
            textView.setClickable(false);
        } else if (bean.getSearchType() == 6) {
            textView.setText("查看更多话题");
            textView.setClickable(true);
        }
    }
    /**
     * layout: search_result_empty_item
     *
     * @param helper
     * @param itemBean
     */
    private void bindEmptyView(BaseViewHolder helper, final CommonJokeBean itemBean) {
        // The empty placeholder needs no data; its layout is shown as inflated.
        helper.getView(R.id.search_empty_view);
    }

    /**
     * Receives taps on "more" rows; it stays null until setSearchItemClickListener is called.
     */
    private SearchUserActivity.OnItemClickListener clickListener;

    public void setSearchItemClickListener(SearchUserActivity.OnItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Dispatches on item type; anything that is not one of the four search types, including the
     * three joke types, goes to bindJokeView.
     */
    @Override
    public void onBindView(BaseViewHolder helper, final CommonJokeBean itemBean) {
        if (itemBean.getItemType() == JokeItemType.ITEM_TYPE_SEARCH_USER) {
            bindUserView(helper, itemBean);
        } else if (itemBean.getItemType() == JokeItemType.ITEM_TYPE_SEARCH_TOPIC) {
            bindTopicView(helper, itemBean);
        } else if (itemBean.getItemType() == JokeItemType.ITEM_TYPE_SEARCH_MORE) {
            bindMoreView(helper, itemBean);
        } else if (itemBean.getItemType() == JokeItemType.ITEM_TYPE_SEARCH_EMPTY) {
            bindEmptyView(helper, itemBean);
        } else {
            bindJokeView(helper, itemBean);
        }
    }

    /**
     * Tells attention() and its callbacks whether the request unfollows or follows. The callbacks
     * read the field when they run, so its value at response time decides how the local state is
     * updated.
     */
    private boolean isCancelAttention;

    /**
     * Shows progress, records the action through SensorsUtils and sends the follow or unfollow
     * request. On success it updates the follow state and fan count locally, restyles the button,
     * posts the user info and refreshes the adapter; on failure it only closes the dialog and
     * shows the message.
     */
    private void attention(final SearchUserInfo userInfo, final TextView attentionTv) {
        showProgressDialog(isCancelAttention ? "取消关注中..." : "关注中");
        SensorsUtils.getInstance().follow("用户", userInfo.getDyID(), userInfo.getNickName(), isCancelAttention ? "取关" : "关注");
        UserOperationUtils.getInstance().attention((Activity) getContext(), isCancelAttention, userInfo.getDyID(), new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // Unfollowing turns 1 into 0 and any other state, normally 3, into 2;
                        // following turns 0 into 1 and any other, normally 2, into 3. Example: a
                        // mutual follow (3) with 10 fans, once unfollowed, ends at state 2 with 9
                        // fans.
                        if (isCancelAttention) {
                            userInfo.setFansNum(userInfo.getFansNum() - 1);
                            int followState = Integer.valueOf(userInfo.getFollowSts());
                            userInfo.setFollowSts(followState == 1 ? "0" : "2");
                        } else {
                            int followState = Integer.valueOf(userInfo.getFollowSts());
                            userInfo.setFollowSts(followState == 0 ? "1" : "3");
                            userInfo.setFansNum(userInfo.getFansNum() + 1);
                        }
                        if (userInfo.getFollowSts().equals("0") || userInfo.getFollowSts().equals
                                ("2")) {
                            attentionTv.setText("关注");
                            attentionTv.setTextColor(Color.WHITE);
                            attentionTv.setBackgroundResource(R.drawable.background_attention);

                        } else if (userInfo.getFollowSts().equals("1")) {
                            attentionTv.setText("已关注");
                            attentionTv.setTextColor(getResources().getColor(R.color.black60));
                            attentionTv.setBackgroundResource(R.drawable.background_attentioned);
                        } else if (userInfo.getFollowSts().equals("3")) {
                            attentionTv.setText("相互关注");
                            attentionTv.setTextColor(getResources().getColor(R.color.black60));
                            attentionTv.setBackgroundResource(R.drawable.background_attentioned);
                        }
                        // Posted sticky so subscribers that register later still receive the
                        // changed user; notifyDataSetChanged then rebinds every row, which also
                        // refreshes the follow state captured by the button's listener.
                        EventBus.getDefault().postSticky(userInfo);
                        getBaseAdapter().notifyDataSetChanged();
                        ToastUtils.showShort(isCancelAttention ? "取消关注成功" : "关注成功");
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismissProgressDialog();
                        ToastUtils.showShort(msg);
                        Log.i("SearchUserAdapter", "msg " + msg);
                    }
                });
            }
        });
    }

    /**
     * One dialog is shared by every request from this view.
     */
    private KProgressHUD progressDialog;

    /**
     * Resolves the string resource and hands the text to the String overload.
     */
    public KProgressHUD showProgressDialog(@StringRes int resId) {
        return showProgressDialog(getContext().getString(resId));
    }

    /**
     * While the dialog is visible only its label changes, so overlapping requests share one
     * dialog; otherwise a new one is created through UtilsDialog on the host Activity.
     */
    public KProgressHUD showProgressDialog(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setLabel(msg);
        } else {
            progressDialog = UtilsDialog.showProgressDialog((Activity) getContext(), msg);
        }
        return progressDialog;
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; because the dialog is shared,
     * one dismiss closes it even if another request is still pending.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
