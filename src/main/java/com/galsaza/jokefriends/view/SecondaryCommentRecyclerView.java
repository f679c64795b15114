/*
 * Shows the second-level replies under one comment as a vertical list and binds each BaseReply
 * row: avatar, nickname, VIP, hot, author and followed badges, time or review notice, text with an
 * optional "回复nick：" prefix, images and a like count. Callers set the author id, follow list,
 * located reply id, gradient flag and CommonJokeBean through the setters, and onBindView reads
 * them on every bind, so they must be set before data arrives. The author id is dereferenced for
 * every row, so it must be non-null. When the gradient flag is on, the row whose reply id matches
 * the located id flashes a highlight background once. Taps and long presses on content, avatar,
 * nickname and the row go to profile pages or to the item listeners, and like taps are also
 * reported to SensorsUtils.
 */
package com.galsaza.jokefriends.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.response.BaseReply;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.BottomToolBtnUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.view.at.AtEdittext;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.LottieTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class SecondaryCommentRecyclerView extends BaseRecyclerView<BaseReply, BaseViewHolder> {
    private String authorId;
    // 通过评论ID和Id判断是否关注
    private ArrayList<String> followIdList = new ArrayList<String>();
    // 评论列表背景渐变高亮
    private boolean isShowBGGradient;
    /**
     * Id of the reply to highlight. When null or empty, no row counts as the located one.
     */
    private String locationReplyId;
    private Context mContext;
    /**
     * Used only as context for the like analytics event.
     */
    private CommonJokeBean commonJokeBean;

    public SecondaryCommentRecyclerView(Context context) {
        super(context);
    }

    public SecondaryCommentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondaryCommentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ArrayList<String> getFollowIdList() {
        return followIdList;
    }

    public void setFollowIdList(ArrayList<String> followIdList) {
        this.followIdList = followIdList;
    }

    public void setShowBGGradient(boolean showBGGradient) {
        isShowBGGradient = showBGGradient;
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        this.mContext = context;
        // Lays out replies in a single vertical column.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setLocationReplyId(String locationReplyId) {
        this.locationReplyId = locationReplyId;
    }

    /**
     * Does nothing unless the gradient flag is set. Non-matching rows are reset to white, which
     * clears a highlight left on a recycled row. The matching row fades white to highlight in 300
     * ms, holds for 600 ms, then fades back to white in 2500 ms, about 3.4 s in all.
     */
    private void bgGradient(final View itemView, BaseReply item) {
        if (isShowBGGradient) {
            boolean isLocationComment;
            if (TextUtils.isEmpty(locationReplyId)) {
                isLocationComment = false;
            } else {
                isLocationComment = locationReplyId.equals(item.getReplyID());
            }
            if (!isLocationComment) {
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                final int bgGradientColor = ContextCompat.getColor(mContext, R.color.bg_location_comment);
                itemView.setBackgroundColor(Color.WHITE);
                // Deferred through the row's message queue, so the animation starts after this
                // bind returns, not during it.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        final ValueAnimator firstAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.WHITE, bgGradientColor);
                        final ValueAnimator endAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), bgGradientColor, Color.WHITE);
                        firstAnimator.setDuration(300);
                        endAnimator.setDuration(2500);
                        final AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setInterpolator(new LinearInterpolator());
                        // playSequentially puts endAnimator right after firstAnimator. The
                        // listener below pauses the set at that boundary to hold the highlight
                        // colour.
                        animatorSet.playSequentially(firstAnimator, endAnimator);
                        firstAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (firstAnimator == animation) {
                                    // Pausing the set keeps endAnimator from starting at once, and
                                    // the delayed resume sets the 600 ms hold.
                                    animatorSet.pause();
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
                        // Clearing the flag right after start makes every later bind skip this
                        // method entirely, so the highlight plays only once until
                        // setShowBGGradient(true) is called again.
                        isShowBGGradient = false;
                    }
                });
            }
        }
    }

    @Override
    public void onBindView(final BaseViewHolder helper, final BaseReply item) {
        LottieTextView likeTV = helper.getView(R.id.common_comment_item_likeTV);
        AtEdittext contentTV = helper.getView(R.id.common_comment_item_contentTV);
        final RoundedImageView headIconIV = helper.getView(R.id.head_iv);
        CommentImageView commentCIV = helper.getView(R.id.common_comment_item_commentCIV);
        TextView nickNameTV = helper.getView(R.id.common_comment_item_nickNameTV);
        ImageView isVIV = helper.getView(R.id.common_comment_item_isVIV);
        ImageView hotTagIV = helper.getView(R.id.common_comment_item_hotTagIV);
        ImageView authorTagIV = helper.getView(R.id.common_comment_item_authorTagIV);
        ImageView followTagIV = helper.getView(R.id.common_comment_item_followTagIV);

        // The badge shows when the replier's user id is in the follow list.
        followTagIV.setVisibility(followIdList.contains(item.getReplyDyID()) ? View.VISIBLE : View.GONE);
        hotTagIV.setVisibility(item.isHotComment() ? View.VISIBLE : View.GONE);
        // Marks replies written by the post author. authorId must be non-null here.
        authorTagIV.setVisibility(authorId.equals(item.getReplyDyID()) ? View.VISIBLE : View.GONE);
        VipInfo vipInfo = item.getVipInfo();
        if (vipInfo != null && !TextUtils.isEmpty(vipInfo.getIcon())) {
            GlideApp.with(isVIV.getContext()).load(vipInfo.getIcon()).into(isVIV);
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        } else {
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        }
        // The VIP icon shows only when the reply has VipInfo with a non-empty icon URL, the same
        // test as the Glide load above.
        isVIV.setVisibility(vipInfo != null && !TextUtils.isEmpty(vipInfo.getIcon()) ? View.VISIBLE : View.GONE);

        bgGradient(helper.itemView, item);

        UserInfo.loadUserIcon(item.getHeadPortraitUrl(), headIconIV);
        helper.getView(R.id.common_comment_item_dividerView).setBackgroundColor(Color.parseColor("#EEEEEE"));
        nickNameTV.setText(item.getNickName());
        // Comment type 1 shows the under-review text in place of the upload time.
        if (item.getCommentType() == 1) {
            helper.setText(R.id.common_comment_item_timeTV, "评论审核中...");
        } else {
            helper.setText(R.id.common_comment_item_timeTV, TimeUtils.getCommentTime(item.getUploadDate(), 1000));
        }
        commentCIV.setReviewVisible(item.isReview());
        // Replies with empty text hide the text view and skip the reply-prefix logic. Images are
        // still bound below.
        if (TextUtils.isEmpty(item.getContextText())) {
            contentTV.setVisibility(View.GONE);
        } else {
            contentTV.setVisibility(View.VISIBLE);
            getReplyContent(item, contentTV);

        }

        likeTV.setText(String.valueOf(item.getPraiseNum()));
        commentCIV.setList(item.getImgs());
        // Runs after the plain count is set, so BottomToolBtnUtil sets the like text's final state
        // from the count and the isLike flag.
        BottomToolBtnUtil.getInstance(mContext).setTextNum(likeTV, item.getPraiseNum(), item.isLike(), "");
        likeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is sent before the like toggle runs, with the comment id
                // turned into a string.
                SensorsUtils.getInstance().interactive(commonJokeBean, "点赞", item.getCommentID() + "", item.getReplyDyID(), "评论");
                BottomToolBtnUtil.getInstance(view.getContext()).clickLikeView(likeTV, item);
            }
        });

        headIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires this view's context to be an Activity. Any other context
                // throws ClassCastException on tap.
                OtherHomepageActivity.enter((Activity)mContext,item.getReplyDyID());
            }
        });

        nickNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherHomepageActivity.enter((Activity)mContext,item.getReplyDyID());
            }
        });

        contentTV.setOnJumpListener(new AtEdittext.OnJumpListener() {
            @Override
            public void goToClick(int type, String toDyid) {
                // type 1: click on the plain content, treated as an item click
                if (type == AtEdittext.CLICK_CONTENT) {
                    OnItemClickListener onItemClickListener = getOnItemClickListener();
                    if (onItemClickListener != null) {
                        // getAdapterPosition() is read at tap time, so the position passed is the
                        // row's current one, not the one at bind.
                        onItemClickListener.onItemClick(getBaseAdapter(), contentTV, helper.getAdapterPosition());
                    }
                } else {
                    // Any click type other than plain content carries a target user id and opens
                    // that user's homepage.
                    OtherHomepageActivity.enter(mContext,toDyid);
                }
            }

            @Override
            public void goToChooseContact(int position) {

            }
        });


        // Taps on the row outside the child views go to the adapter's own item click listener, if
        // one is set.
        helper.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseQuickAdapter.OnItemClickListener onItemClickListener = getBaseAdapter().getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getBaseAdapter(), v, helper.getAdapterPosition());
                }
            }
        });

        contentTV.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                OnItemLongClickListener onItemLongClickListener = getOnItemLongClickListener();
                // Returns false when no long-click listener is set, so the press is not consumed.
                return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(getBaseAdapter(), v, helper.getAdapterPosition());
            }
        });

        // The resend button's taps go through the adapter's child click listener, not a handler
        // set here.
        helper.addOnClickListener(R.id.common_comment_item_reSendBtn);
    }


    private void getReplyContent(BaseReply bean, AtEdittext atEdittext) {
        // When the reply's comment id equals its reply-to id, it answers the top comment directly
        // and gets no prefix. A missing reply-to nickname also falls back to plain text.
        if (bean.getCommentID() == bean.getReplyToCommentID()) {
            atEdittext.setTextStyle(bean.getContextText(), bean.getAtUserVOS());
        } else {
            String replyToNickName = bean.getReplyToDyNickName();
            if (TextUtils.isEmpty(replyToNickName)) {
                atEdittext.setTextStyle(bean.getContextText(), bean.getAtUserVOS());
            } else {
                SpannableStringBuilder contentSSB = new SpannableStringBuilder(StringUtil.format("回复%s：", replyToNickName));
                // The span starts at index 2 to skip the two-character "回复" prefix. For the
                // nickname "Tom" it covers indices 2 to 5, colouring only the name and leaving the
                // full-width colon plain.
                contentSSB.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C5088FF)), 2, replyToNickName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                atEdittext.setTextStyle(bean.getContextText(), bean.getAtUserVOS());
                // The prefix is inserted at index 0 after setTextStyle has filled the editor, so
                // the styled content stays intact and follows the prefix.
                atEdittext.getText().insert(0, contentSSB);
            }
        }
    }


    public void setCommonJokeBean(CommonJokeBean commonJokeBean) {
        this.commonJokeBean = commonJokeBean;
    }
}
