/*
 * Binds each comment bean to a list row, in a list whose rows come from a quick-adapter base
 * class, and routes the user's taps out to a host-supplied ReplyClickListener. Rows whose type is
 * 66 are ads: they show one image, hide the like and resend controls, and hand their views to the
 * ad object for click tracking. Other rows show the images, like count, reply count and a
 * send-state label. The host must set authorId, and may set the follow list, the analytics bean
 * and a comment id to flash. A long press runs a delete flow that removes the row on success, and
 * constructSendBean builds a row for a comment that is still being sent.
 */
package com.galsaza.jokefriends.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.BaseReply;
import com.galsaza.jokefriends.net.response.GetCommentResponse;
import com.galsaza.jokefriends.net.response.GetReplyResponse;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.BottomToolBtnUtil;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.view.CommentImageView;
import com.galsaza.jokefriends.view.at.AtEdittext;
import com.galsaza.jokefriends.widgets.LottieTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<GetCommentResponse.CommentsNewBean, BaseViewHolder> {
    /**
     * Author ids whose rows get the follow tag; convert checks membership with contains on every
     * bind.
     */
    private ArrayList<String> followIdList = new ArrayList<>();
    /**
     * Post author's id, compared against each row's commenter id, so it must be set before any row
     * binds, because convert calls equals on it.
     */
    private String authorId;
    /**
     * Comment id whose row gets a one-time background flash; bgGradient blanks it once the flash
     * is scheduled.
     */
    private String locationCommentId;
    /**
     * Master switch for the flash, turned off right after the flash starts, so later binds skip
     * bgGradient's work.
     */
    private boolean isShowBGGradient;

    public void setLocationCommentId(String locationCommentId) {
        this.locationCommentId = locationCommentId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * Returns the same list object the adapter reads, so ids added to it show up as follow tags on
     * the next bind.
     */
    public ArrayList<String> getFollowList() {
        return followIdList;
    }

    public void setFollowList(ArrayList<String> followList) {
        this.followIdList = followList;
    }

    public CommentAdapter(int layoutResId, List<GetCommentResponse.CommentsNewBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /** 列表用稳定 id：头部、空白和加载行以其类型为 id，每条评论（或广告）以其对象为 id。 */
    @Override
    public long getItemId(int position) {
        int type = getItemViewType(position);
        // Comment ids sit above the int range so they never clash with a type id. The offset is
        // 2^32, so even the lowest identity hash, -2^31, gives 2^31, which is still above
        // Integer.MAX_VALUE. The item index strips off the header count, so with one header,
        // position 3 reads data item 2.
        return isFixedViewType(type) ? type : 0x100000000L + System.identityHashCode(getItem(position - getHeaderLayoutCount()));
    }

    public void setShowBGGradient(boolean showBGGradient) {
        isShowBGGradient = showBGGradient;
    }

    /**
     * Returns true only for sendState 0. State 1 shows a "still sending" toast and any other state
     * shows a "send failed" toast, so every caller gets a toast as a side effect when it is
     * refused.
     */
    private boolean isCanManager(GetCommentResponse.CommentsNewBean itemBean) {
        boolean canManage = true;
        int state = itemBean.getSendState();
        if (state != 0) {
            if (state == 1) {
                ToastUtils.showShort("评论发布中，请稍后再试");
            } else {
                ToastUtils.showShort("评论未发布成功，请重新发布");
            }
            canManage = false;
        }
        return canManage;
    }

    /**
     * Post context handed to the analytics call when a row's like button is tapped.
     */
    private CommonJokeBean commonJokeBean;

    public void setCommonJokeBean(CommonJokeBean commonJokeBean) {
        this.commonJokeBean = commonJokeBean;
    }

    private void onItemLongClick(GetCommentResponse.CommentsNewBean itemBean) {
        String loginUserId = UserInfo.getDyId();
        // Counts as the user's own comment only when someone is logged in and their id matches the
        // commenter. JokeImpl receives this flag along with the text and comment id.
        boolean isSelf = !TextUtils.isEmpty(loginUserId) && loginUserId.equals(itemBean.getCommentDyID());
        new JokeImpl((BaseActivity) mContext).onCommentLongClickListener(itemBean.getContextText(), itemBean.getCommentID(), isSelf, new JokeImpl.CommentDeleteCallBack() {
            @Override
            public void callBack(final boolean isSuccess, final String msg) {
                // The delete result can arrive on any thread, so it is pushed to the UI thread. It
                // is dropped if the context is not an Activity, and the cast assumes a
                // BaseActivity.
                if (mContext == null || !(mContext instanceof Activity)) {
                    return;
                }
                ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSuccess) {
                            ToastUtils.showShort(msg);
                        } else {
                            // Reports the deletion with whether the comment was a best comment and
                            // whether its commentType is 1, which convert shows as under review.
                            SensorsUtils.getInstance().deleteComment(itemBean.getCommentTextType(), itemBean.isBestComment(), itemBean.getCommentType() == 1 ? true : false, "帖子详情");
                            ToastUtils.showShort("评论删除成功");
                            // getData is the list the adapter renders, so removing from it changes
                            // the rows directly and needs the notify call below.
                            List<GetCommentResponse.CommentsNewBean> newList = getData();
                            int index = newList.indexOf(itemBean);
                            // indexOf matches by equals; if the bean is already gone, the index is
                            // -1 and nothing is removed or notified.
                            if (!ListUtils.isEmpty(newList) && index >= 0 && index < ListUtils.getSize(newList)) {
                                newList.remove(index);
                                if (replyClickListener != null) {
                                    replyClickListener.onDeleteComment(itemBean);
                                }
                                if (ListUtils.isEmpty(newList)) {
                                    // Resetting an empty list through setNewData lets the base
                                    // adapter redraw as empty instead of animating one removal.
                                    setNewData(newList);
                                } else {
                                    // Adapter positions count header rows first; with one header
                                    // and data index 2, row 3 is removed.
                                    notifyItemRemoved(getHeaderLayoutCount() + index);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Views are recycled, so every visibility, text and listener is set again on each bind; a
     * branch that left one unset would show the previous item's state.
     */
    @Override
    protected void convert(BaseViewHolder helper, GetCommentResponse.CommentsNewBean item) {
        final LottieTextView likeTV = helper.getView(R.id.common_comment_item_likeTV);
        final CommentImageView commentCIV = helper.getView(R.id.common_comment_item_commentCIV);
        LinearLayout ll = helper.getView(R.id.ll);
        final View convertView = helper.itemView;

        ImageView ggimg = helper.getView(R.id.ggimg);

        RoundedImageView headIconIV = helper.getView(R.id.head_iv);
        TextView nickNameTV = helper.getView(R.id.common_comment_item_nickNameTV);
        ImageView godCommentIV = helper.getView(R.id.common_comment_item_godCommentIV);
        ViewGroup secondaryVG = helper.getView(R.id.common_comment_item_secondaryVG);
        final TextView secondaryTV = helper.getView(R.id.common_comment_item_secondaryTV);
        TextView resendTV = helper.getView(R.id.common_comment_item_reSendBtn);
        ImageView isVIV = helper.getView(R.id.common_comment_item_isVIV);
        ImageView hotTagIV = helper.getView(R.id.common_comment_item_hotTagIV);
        ImageView authorTagIV = helper.getView(R.id.common_comment_item_authorTagIV);
        ImageView followTagIV = helper.getView(R.id.common_comment_item_followTagIV);
        ImageView person_top_iv = helper.getView(R.id.person_top_iv);
        ImageView person_bittom_iv = helper.getView(R.id.person_bittom_iv);

        TextView timeTV = helper.getView(R.id.common_comment_item_timeTV);
        final AtEdittext contentTV = helper.getView(R.id.common_comment_item_contentTV);

        // The follow, hot and author tags are each shown or hidden on their own from the item's
        // fields.
        followTagIV.setVisibility(followIdList.contains(item.getCommentDyID()) ? View.VISIBLE : View.GONE);
        hotTagIV.setVisibility(item.isHotComment() ? View.VISIBLE : View.GONE);
        authorTagIV.setVisibility(authorId.equals(item.getCommentDyID()) ? View.VISIBLE : View.GONE);
        final VipInfo vipInfo = item.getVipInfo();
        // The VIP badge loads only for a non-empty icon URL, and the same test at the visibility
        // line below hides it otherwise.
        if (vipInfo != null && !TextUtils.isEmpty(vipInfo.getIcon())) {
            GlideApp.with(isVIV.getContext()).load(vipInfo.getIcon()).skipMemoryCache(false).into(isVIV);
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        } else {
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        }
        // The ornament images above and below the avatar are hidden when their URL is empty, so a
        // recycled row cannot keep an old ornament.
        if (TextUtils.isEmpty(item.getHeadOrnamentUp())) {
            person_top_iv.setVisibility(View.GONE);
        } else {
            person_top_iv.setVisibility(View.VISIBLE);
            GlideApp.with(isVIV.getContext()).load(item.getHeadOrnamentUp()).
                    into(person_top_iv);
        }
        if (TextUtils.isEmpty(item.getHeadOrnamentDown())) {
            person_bittom_iv.setVisibility(View.GONE);
        } else {
            person_bittom_iv.setVisibility(View.VISIBLE);
            GlideApp.with(isVIV.getContext()).load(item.getHeadOrnamentDown()).
                    into(person_bittom_iv);
        }
        // Runs before the type split, so ad rows also get their background reset or flashed.
        bgGradient(convertView, item.getCommentID());

        // type 66 marks an ad item
        if (item.getType() == 66) {
            ggimg.setVisibility(View.VISIBLE);
            // Ad rows need at least one image in getImgs, because the first entry is read without
            // a size check.
            Glide.with(mContext).load(item.getImgs().get(0).getUrl()).into(ggimg);

            // Registers the row with the ad object as soon as it binds; the taps below register it
            // again.
            bindData(convertView, ggimg, headIconIV, nickNameTV, contentTV, item.getAdView());
        } else {
            ggimg.setVisibility(View.GONE);
        }
        isVIV.setVisibility(vipInfo != null && !TextUtils.isEmpty(vipInfo.getIcon()) ? View.VISIBLE : View.GONE);

        // The comment image grid is filled only for non-ad rows; the review flag goes to it before
        // the list.
        if (item.getType() != 66) {
            commentCIV.setReviewVisible(item.isReview());
            commentCIV.setList(item.getImgs());
        } else {
            commentCIV.setVisibility(View.GONE);
        }
        UserInfo.loadUserIcon(item.getHeadPortraitUrl(), headIconIV);
        nickNameTV.setText(item.getNickName());

        // The label is chosen in priority order: ad, then sending (state 1), then under review
        // (commentType 1), then the formatted upload time.
        if (66 == item.getType()) {
            timeTV.setText("广告");
        } else if (item.getSendState() == 1) {
            timeTV.setText("发送中...");
        } else if (item.getCommentType() == 1) {
            timeTV.setText("评论审核中...");
        } else {
            timeTV.setText(TimeUtils.getCommentTime(item.getUploadDate(), 1000));
        }


        // Ads hide both controls; a failed send (state 2) swaps the like button for resend; every
        // other row shows like.
        if (66 == item.getType()) {
            resendTV.setVisibility(View.GONE);
            likeTV.setVisibility(View.GONE);
        } else if (item.getSendState() == 2) {
            resendTV.setVisibility(View.VISIBLE);
            likeTV.setVisibility(View.GONE);
        } else {
            resendTV.setVisibility(View.GONE);
            likeTV.setVisibility(View.VISIBLE);
        }
        boolean isGodComment = item.isBestComment();
        if (isGodComment) {
            godCommentIV.setVisibility(View.VISIBLE);
        } else {
            godCommentIV.setVisibility(View.GONE);
        }
        contentTV.setVisibility(TextUtils.isEmpty(item.getContextText()) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.getContextText())) {
            contentTV.setVisibility(View.GONE);
        } else {
            contentTV.setVisibility(View.VISIBLE);
            contentTV.setTextStyle(item.getContextText(), item.getAtUserVOS());
        }
        // Fills the like view from the item's count and liked flag through the shared helper,
        // which also handles the tap below.
        BottomToolBtnUtil bottomToolBtnUtil = BottomToolBtnUtil.getInstance(mContext);
        bottomToolBtnUtil.setTextNum(likeTV, item.getPraiseNum(), item.isLike(), "");
        // Avatar and nickname taps open the commenter's homepage, but on ad rows they re-register
        // the ad views instead.
        headIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (66 == item.getType()) {
                    bindData(convertView, ggimg, headIconIV, nickNameTV, contentTV, item.getAdView());
                } else {
                    OtherHomepageActivity.enter((Activity) mContext, item.getCommentDyID());
                }
            }
        });
        nickNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (66 == item.getType()) {
                    bindData(convertView, ggimg, headIconIV, nickNameTV, contentTV, item.getAdView());
                } else {
                    OtherHomepageActivity.enter((Activity) mContext, item.getCommentDyID());
                }
            }
        });
        // A like goes through only for sent comments: it first logs the interaction, then passes
        // the view and item to the helper.
        likeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanManager(item)) {
                    SensorsUtils.getInstance().interactive(commonJokeBean, "点赞", item.getCommentID(), item.getCommentDyID(), "评论");
                    BottomToolBtnUtil.getInstance(v.getContext()).clickLikeView(likeTV, item);
                }
            }
        });

        // A tap on the row or its images opens the reply flow only for non-ad, fully sent
        // comments, and only when a listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (66 != item.getType() && isCanManager(item) && replyClickListener != null) {
                    replyClickListener.replyClick(item);
                }
            }
        });
        commentCIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (66 != item.getType() && isCanManager(item) && replyClickListener != null) {
                    replyClickListener.replyClick(item);
                }
            }
        });
        // Long presses on the images, the row and the text all run the same delete or manage flow
        // and return true to consume the event.
        commentCIV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });
        // Shows the reply count, e.g. 3 replies gives "查看3条回复"; the whole group is hidden at 0.
        if (item.getReplyNum() > 0) {
            secondaryVG.setVisibility(View.VISIBLE);
            secondaryTV.setText(StringUtil.format("查看%d条回复", item.getReplyNum()));
        } else {
            secondaryVG.setVisibility(View.GONE);
        }
        // Passes the like and reply views along so the host can update them from the reply screen.
        secondaryVG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.onSecondaryClick(likeTV, secondaryTV, item);
                }
            }
        });
        // A content tap checks the send state first, then re-registers an ad row or opens replies;
        // any other click type opens the homepage of the mentioned user's id.
        contentTV.setOnJumpListener(new AtEdittext.OnJumpListener() {
            @Override
            public void goToChooseContact(int position) {

            }

            @Override
            public void goToClick(int type, String toDyid) {
                if (type == AtEdittext.CLICK_CONTENT) {
                    if (isCanManager(item)) {
                        if (66 == item.getType()) {
                            bindData(convertView, ggimg, headIconIV, nickNameTV, contentTV, item.getAdView());
                        } else if (replyClickListener != null) {
                            replyClickListener.replyClick(item);
                        }

                    }
                } else {
                    OtherHomepageActivity.enter(mContext, toDyid);
                }
            }
        });
        // Resend is left to the host listener; the button is visible only when sendState is 2.
        resendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.onResend(item);
                }
            }
        });
        contentTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });
    }

    /**
     * Hands the row to the feed ad for interaction tracking: the whole row is the click view, and
     * the image, avatar, nickname and text are creative views. convertView must be a ViewGroup for
     * the cast to succeed.
     */
    private void bindData(final View convertView, ImageView ggimg, ImageView runheadiv, TextView nickname, AtEdittext content, TTFeedAd ad) {


        List<View> clickViewList = new ArrayList<>();

        clickViewList.add(convertView);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(ggimg);
        creativeViewList.add(runheadiv);
        creativeViewList.add(nickname);
        creativeViewList.add(content);

        ad.registerViewForInteraction((ViewGroup) convertView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });


    }


    /**
     * Host-side actions for a row: open replies, open the reply list, resend a failed comment, and
     * react after a deletion has already been removed from the list.
     */
    public interface ReplyClickListener {
        void replyClick(GetCommentResponse.CommentsNewBean itemBean);

        void onSecondaryClick(LottieTextView likeTV, TextView secondaryTV, GetCommentResponse.CommentsNewBean itemBean);

        void onResend(GetCommentResponse.CommentsNewBean itemBean);

        void onDeleteComment(GetCommentResponse.CommentsNewBean itemBean);
    }

    /**
     * Every call site checks it for null, so an adapter without a listener simply ignores these
     * taps.
     */
    public ReplyClickListener replyClickListener;

    public void setReplyClickListener(ReplyClickListener l) {
        replyClickListener = l;
    }

    private void loadComment(final CommentLevelTwoAdapter commentLevelTwoAdapter, String CommentID, String beginCommentID) {
        if ("0".equals(beginCommentID)) {
        }
        final RequestParams params = new RequestParams(false);
        params.add("dyCommentID", CommentID);
        params.add("benginReplyID", String.valueOf(beginCommentID)).build();
        NetUtil.doGetOnlyNet(Api.getReply, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetReplyResponse response = JSONUtils.parseObject(jsonResult, GetReplyResponse.class);
                        if (NetUtil.isSuccess(response)) {
                            List<BaseReply> replies = response.getReply();
                            commentLevelTwoAdapter.addData(replies);
                        } else {
                            ToastUtils.showShort(response.getRespMessage());
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Builds a comment from the logged-in user's avatar, name, id and VIP info, stamped with the
     * current local time. Because sendState is 1, convert labels it "发送中..." and isCanManager
     * blocks liking, replying and managing it until the state changes.
     */
    public GetCommentResponse.CommentsNewBean constructSendBean(String commentText) {
        GetCommentResponse.CommentsNewBean commentBean = new GetCommentResponse.CommentsNewBean();
        commentBean.setHeadPortraitUrl(UserInfo.getHeadUrl());
        commentBean.setNickName(UserInfo.getNickName());
        commentBean.setContextText(commentText);
        commentBean.setCommentDyID(UserInfo.getDyId());
        // The time is formatted with the pattern "yyyy-MM-dd HH:mm:ss" in the device's time zone.
        String time = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString();
        commentBean.setUploadDate(time);
        commentBean.setSendState(1);
        VipInfo vipInfo = UserInfo.getMyVipInfo();
        commentBean.setVipInfo(vipInfo);
        return commentBean;
    }

    /**
     * Flashes the background of the row whose id equals locationCommentId: white to the highlight
     * color in 300 ms, a 600 ms hold, then 2500 ms back to white, about 3.4 s in all.
     */
    private void bgGradient(final View itemView, String commentId) {
        // Once the flag has been cleared, rows keep whatever background they already have.
        if (isShowBGGradient) {
            boolean isLocationComment = false;
            if (!TextUtils.isEmpty(commentId) && commentId.equals(locationCommentId)) {
                isLocationComment = true;
            }
            // Other rows are set to white so a recycled view does not keep a half-finished
            // highlight color.
            if (!isLocationComment) {
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                // Clearing the id stops a later rebind of the same row from starting a second
                // flash.
                locationCommentId = "";
                final int bgGradientColor = ContextCompat.getColor(mContext, R.color.bg_location_comment);
                itemView.setBackgroundColor(Color.WHITE);
                // Posting delays the animation until after the current bind pass, when the row is
                // in place.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // ArgbEvaluator blends the two colors channel by channel, so the
                        // transition passes through mixed tints instead of jumping.
                        ValueAnimator firstAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.WHITE, bgGradientColor);
                        final ValueAnimator endAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), bgGradientColor, Color.WHITE);
                        firstAnimator.setDuration(300);
                        endAnimator.setDuration(2500);
                        final AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setInterpolator(new LinearInterpolator());
                        animatorSet.playSequentially(firstAnimator, endAnimator);
                        // The pause lives on the first animator's end, so the set stops between
                        // the two steps.
                        firstAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (firstAnimator == animation) {
                                    animatorSet.pause();
                                    // Resumes the paused set 600 ms later, which starts the 2500
                                    // ms fade back to white.
                                    itemView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            animatorSet.resume();
                                        }
                                    }, 600);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        // Each animator writes its current color to the same row view on every
                        // frame.
                        firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int color = (int) animation.getAnimatedValue();
                                itemView.setBackgroundColor(color);
                            }
                        });
                        endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int color = (int) animation.getAnimatedValue();
                                itemView.setBackgroundColor(color);
                            }
                        });
                        animatorSet.start();
                        // Cleared only after the flash has started, so one located comment flashes
                        // once per time the switch is turned on.
                        isShowBGGradient = false;
                    }
                });
            }
        }
    }
}
