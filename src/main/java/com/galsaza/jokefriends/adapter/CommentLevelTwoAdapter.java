/*
 * Binds second-level comment replies into list rows, showing the badge, head ornaments, a status
 * or time line, the content with a coloured "回复name：" prefix, and the like count. Taps on the row,
 * image strip and content reach ReplyClickListener.replyClick only after isCanManager accepts the
 * send state. The secondary group skips that check, and the resend button goes to onResend. Long
 * presses open JokeImpl's comment menu, and a successful delete removes the reply from the data
 * with a header-offset notify. Set commonJokeBean and the listener before rows bind, since click
 * handlers read them at tap time.
 */
package com.galsaza.jokefriends.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.response.BaseReply;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.BottomToolBtnUtil;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.view.CommentImageView;
import com.galsaza.jokefriends.view.at.AtEdittext;
import com.galsaza.jokefriends.widgets.LottieTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentLevelTwoAdapter extends BaseQuickAdapter<BaseReply, BaseViewHolder> {

    /**
     * Public and may be null; every handler that uses it checks for null first, so taps do nothing
     * until a listener is set.
     */
    public ReplyClickListener replyClickListener;

    /**
     * 锁定评论id
     */
    private String locationCommentId;

    private ArrayList<String> followIdList = new ArrayList<String>();
    private TTFeedAd  ad;
    public void setad(TTFeedAd ad){
        this.ad = ad;
    }
    /**
     * 作者id
     */
    private String authorId;
    public void setLocationCommentId(String     locationCommentId) {
        this.locationCommentId = locationCommentId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public ArrayList<String> getFollowList() {
        return followIdList;
    }

    public void setFollowList(ArrayList<String> followList) {
        this.followIdList = followList;
    }

    public CommentLevelTwoAdapter(int layoutResId, List<BaseReply> data) {
        super(layoutResId, data);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    private boolean isShowBGGradient = false;

    public void setShowBGGradient(boolean showBGGradient) {
        isShowBGGradient = showBGGradient;
    }

    /**
     * Only send state 0 returns true. State 1 toasts that the comment is still publishing, and any
     * other value, for example 2, toasts that publishing failed. Both of those return false, so
     * the caller's action is dropped.
     */
    private boolean isCanManager(BaseReply itemBean) {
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

    private CommonJokeBean commonJokeBean;
    public void setCommonJokeBean(CommonJokeBean commonJokeBean) {
        this.commonJokeBean = commonJokeBean;
    }

    private void onItemLongClick(BaseReply replyBean) {
        String userDyId = UserInfo.getDyId();
        // Ownership needs a non-empty logged-in dyId equal to the reply author's dyId, so a
        // logged-out user never owns a reply.
        boolean isOwner = !TextUtils.isEmpty(userDyId) && userDyId.equals(replyBean.getReplyDyID());
        new JokeImpl((BaseActivity) mContext).onCommentLongClickListener(replyBean.getContextText(), replyBean.getReplyID(), isOwner, new JokeImpl.CommentDeleteCallBack() {
            @Override
            public void callBack(boolean isSuccess, final String msg) {
                // Data and adapter changes are posted to the UI thread, so the callback may run on
                // any thread; nothing happens unless the context is an Activity.
                if (mContext instanceof Activity) {
                    ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isSuccess) {
                                ToastUtils.showShort(msg);
                            } else {
                                // The same commentType value 1 that convert shows as "under
                                // review" is reported here as a hot comment.
                                boolean isHotComment = replyBean.getCommentType() == 1;
                                String commentTextType = replyBean.getCommentTextType();
                                SensorsUtils.getInstance().deleteComment(commentTextType, false, isHotComment, "帖子详情");
                                // The index is looked up when the callback runs, not when the menu
                                // opened, so it reflects any rows added or removed meanwhile.
                                int position = getData().indexOf(replyBean);
                                getData().remove(position);
                                // Adapter positions count header views before the data, so the
                                // data index is shifted: with one header, data index 3 is notified
                                // as position 4.
                                notifyItemRemoved(position + getHeaderLayoutCount());
                                ToastUtils.showShort("评论删除成功");
                            }
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, final BaseReply item) {
        final LottieTextView likeTV = (LottieTextView) helper.getView(R.id.common_comment_item_likeTV);
        final CommentImageView commentCIV = (CommentImageView) helper.getView(R.id.common_comment_item_commentCIV);
        LinearLayout ll = (LinearLayout) helper.getView(R.id.ll);
        View itemView = helper.itemView;
        RoundedImageView headIconIV = (RoundedImageView) helper.getView(R.id.head_iv);
        TextView nickNameTV = (TextView) helper.getView(R.id.common_comment_item_nickNameTV);
        ViewGroup secondaryVG = (ViewGroup) helper.getView(R.id.common_comment_item_secondaryVG);
        TextView secondaryTV = (TextView) helper.getView(R.id.common_comment_item_secondaryTV);
        TextView reSendBtn = (TextView) helper.getView(R.id.common_comment_item_reSendBtn);
        ImageView isVIV = (ImageView) helper.getView(R.id.common_comment_item_isVIV);
        ImageView hotTagIV = (ImageView) helper.getView(R.id.common_comment_item_hotTagIV);
        ImageView authorTagIV = (ImageView) helper.getView(R.id.common_comment_item_authorTagIV);
        ImageView followTagIV = (ImageView) helper.getView(R.id.common_comment_item_followTagIV);
        final ImageView person_top_iv = (ImageView) helper.getView(R.id.person_top_iv);
        final ImageView person_bittom_iv = (ImageView) helper.getView(R.id.person_bittom_iv);
        final TextView timeTV = (TextView) helper.getView(R.id.common_comment_item_timeTV);
        final AtEdittext contentTV = (AtEdittext) helper.getView(R.id.common_comment_item_contentTV);



        hotTagIV.setVisibility(item.isHotComment() ? View.VISIBLE : View.GONE);
        VipInfo vipInfo = item.getVipInfo();
        // The VIP badge is loaded only when the reply has a non-empty icon URL, and cleared
        // otherwise. Both branches set the same head border.
        if (vipInfo == null || TextUtils.isEmpty(vipInfo.getIcon())) {
            GlideApp.with(isVIV.getContext()).clear(isVIV);
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        } else {
            GlideApp.with(isVIV.getContext())
                    .load(vipInfo.getIcon())
                    .skipMemoryCache(false)
                    .into(isVIV);
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        }

        // Empty ornament URLs hide the view instead of leaving the image that a recycled row last
        // loaded visible.
        if (TextUtils.isEmpty(item.getHeadOrnamentUp())) {
            person_top_iv.setVisibility(View.GONE);
        } else {
            person_top_iv.setVisibility(View.VISIBLE);
            GlideApp.with(isVIV.getContext())
                    .load(item.getHeadOrnamentUp())
                    .into(person_top_iv);
        }
        if (TextUtils.isEmpty(item.getHeadOrnamentDown())) {
            person_bittom_iv.setVisibility(View.GONE);
        } else {
            person_bittom_iv.setVisibility(View.VISIBLE);
            GlideApp.with(isVIV.getContext())
                    .load(item.getHeadOrnamentDown())
                    .into(person_bittom_iv);
        }

        commentCIV.setReviewVisible(item.isReview());
        commentCIV.setList(item.getImgs());
        UserInfo.loadUserIcon(item.getHeadPortraitUrl(), headIconIV);
        nickNameTV.setText(item.getNickName());
        // Status text takes priority in order: sending (state 1), then commentType 1 under review,
        // and only then the formatted upload date.
        if (item.getSendState() == 1) {
            timeTV.setText("发送中...");
        } else if (item.getCommentType() == 1) {
            timeTV.setText("评论审核中...");
        } else {
            timeTV.setText(TimeUtils.getCommentTime(item.getUploadDate(), 1000));
        }

        // A failed send (state 2) swaps the like button for the resend button; every other state
        // shows the like button.
        if (item.getSendState() == 2) {
            reSendBtn.setVisibility(View.VISIBLE);
            likeTV.setVisibility(View.GONE);
        } else {
            reSendBtn.setVisibility(View.GONE);
            likeTV.setVisibility(View.VISIBLE);
        }

        contentTV.setVisibility(TextUtils.isEmpty(item.getContextText()) ? View.GONE : View.VISIBLE);


        // The final visibility comes from the formatted reply text, which replaces the choice made
        // from the raw text just above.
        CharSequence contentStr = getReplyContent(item);
        if (TextUtils.isEmpty(contentStr)) {
            contentTV.setVisibility(View.GONE);
        } else {
            contentTV.setVisibility(View.VISIBLE);
            contentTV.setText(contentStr);
        }


        BottomToolBtnUtil bottomToolBtnUtil = BottomToolBtnUtil.getInstance(mContext);
        // Draws the praise count and liked state on the Lottie view; the empty string is passed as
        // the last argument.
        bottomToolBtnUtil.setTextNum(likeTV, item.getPraiseNum(), item.isLike(), "");
        //点击
        headIconIV.setOnClickListener(new    View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherHomepageActivity.enter(((Activity) mContext), item.getReplyDyID());
            }
        });
        nickNameTV.setOnClickListener(new   View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherHomepageActivity.enter(((Activity) mContext), item.getReplyDyID());
            }
        });

        likeTV.setOnClickListener(new   View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics fire only for a reply that has been sent, and before the like toggles.
                // The comment id is turned into a string by concatenation.
                if (isCanManager(item)) {
                    SensorsUtils.getInstance().interactive(commonJokeBean, "点赞", item.getCommentID() + "", item.getReplyDyID(), "评论");
                    BottomToolBtnUtil.getInstance(v.getContext()).clickLikeView(likeTV, item);
                }
            }
        });

        itemView.setOnClickListener(new    View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanManager(item) && replyClickListener != null) {
                    replyClickListener.replyClick(item);
                }
            }
        });
        commentCIV.setOnClickListener(new   View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanManager(item) && replyClickListener != null) {
                    replyClickListener.replyClick(item);
                }
            }
        });

        // Returning true consumes the long press, so the view's click listener does not also fire
        // when the finger lifts.
        commentCIV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });

        // Unlike the other tap targets, this one forwards without isCanManager, so it fires even
        // while a reply is sending or has failed.
        secondaryVG.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.replyClick(item);
                }
            }
        });
        contentTV.setOnClickListener(new   View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanManager(item) && replyClickListener != null) {
                    replyClickListener.replyClick(item);
                }
            }
        });

        // Resend is offered only in state 2 and is not gated by isCanManager, which would reject
        // that state.
        reSendBtn.setOnClickListener(new   View.OnClickListener() {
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
     * 显示评论所回复的内容
     * 评论
     * 回复评论
     */
    private CharSequence getReplyContent(BaseReply bean) {
        CharSequence contentStr;
        // Equal IDs mean the reply targets the comment itself, so plain text is shown; a missing
        // target nickname also falls back to plain text.
        if (bean.getCommentID() == bean.getReplyToCommentID()) {
            contentStr = bean.getContextText();
        } else {
            String nickName = bean.getReplyToDyNickName();
            if (TextUtils.isEmpty(nickName)) {
                contentStr = bean.getContextText();
            } else {
                //"回复"这俩字占2个字符
                String name = StringUtil.format("回复%s：%s", nickName, bean.getContextText());
                SpannableStringBuilder contentSSB = new SpannableStringBuilder(name);
                // The span starts after the two-character "回复" prefix and covers exactly the
                // nickname. For the nickname "abc", the text "回复abc：hi" gets the colour on indices
                // 2 to 5, which is "abc".
                contentSSB.setSpan(new ForegroundColorSpan(Color.parseColor("#549AFF")), 2, nickName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentStr = contentSSB;
            }
        }

        return contentStr;
    }

    public void setReplyClickListener(ReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    /**
     * Implemented by the host screen: replyClick handles a tap that starts a reply, and onResend
     * retries a reply whose send failed.
     */
    public interface ReplyClickListener {
        void replyClick(BaseReply replyBean);

        void onResend(BaseReply replyBean);
    }
}
