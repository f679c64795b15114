/*
 * Shows a list of comment replies inside a scrolling parent. setList wraps the given replies in an
 * inner adapter that fills each row from a DyCommentReply and wires its taps. Taps on the row, the
 * text, the text's state view and the share icon go to listeners registered through the setters,
 * and each is skipped while its listener is null. A like tap on a reply not yet liked goes through
 * clickLikeTV, which logs an analytics event tagged with the joke from setCommonJokeBean and then
 * hands the view and reply to BottomToolBtnUtil. Listeners and the joke bean are read at tap time,
 * so they may be set before or after setList.
 */
package com.galsaza.jokefriends.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.util.BottomToolBtnUtil;
import com.galsaza.jokefriends.util.CommonAdapter;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.PreviewUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.ListViewForScrollView;
import com.galsaza.jokefriends.widgets.LottieTextView;
import com.galsaza.jokefriends.widgets.TouchPointTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GodCommentRecyclerView extends ListViewForScrollView {

    /**
     * Rebuilt on every setList call; each call replaces the adapter rather than updating the old
     * one.
     */
    private GodCommentAdapter commentAdapter;
    private OnGodCommentItemClickListener onGodCommentItemClickListener;
    private OnGodCommentShareListener onGodCommentShareListener;
    private OnGodCommentItemLongClickListener onGodCommentItemLongClickListener;
    /**
     * Passed to the analytics call on every like; stays null until setCommonJokeBean is called.
     */
    private CommonJokeBean commonJokeBean;

    public GodCommentRecyclerView(Context context) {
        super(context);
    }

    public GodCommentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GodCommentRecyclerView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates a fresh adapter over the given list and attaches it, so every row is rebuilt on each
     * call.
     */
    public void setList(List<DyCommentReply> list) {
        commentAdapter = new GodCommentAdapter(getContext(), list, R.layout.item_god_comment_layout);
        setAdapter(commentAdapter);
    }

    /**
     * Binds one reply per row from item_god_comment_layout. convert runs for each row shown and
     * registers every listener again, so a recycled row acts on its current reply.
     */
    private class GodCommentAdapter extends CommonAdapter<DyCommentReply> {

        /**
         * Shared across rows and recomputed on every bind, so it holds only the size for the row
         * bound last.
         */
        private int imageSize;

        GodCommentAdapter(Context context, List<DyCommentReply> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, final DyCommentReply replyBean) {

            // A null reply leaves the row's views as they were from any earlier bind.
            if (replyBean != null) {

                TextView nickNameTV = helper.getView(R.id.item_god_comment_nickNameTV);
                final LottieTextView likeTV = helper.getView(R.id.item_god_comment_likeTV);
                TouchPointTextView contentTV = helper.getView(R.id.item_god_comment_contentTV);
                CommentImageView commentCIV = helper.getView(R.id.item_god_comment_commentIV);
                ImageView isVIV = helper.getView(R.id.item_god_comment_isVIV);
                RoundedImageView headerIV = helper.getView(R.id.item_god_comment_headIconRIV);

                int listSize = ListUtils.getSize(replyBean.getImgs());

                // One, two or four images use 105dp tiles and any other count uses 80dp. For
                // example, three images give 80dp, while the two sizes passed to setList below
                // stay at 105dp whatever the count.
                if (listSize == 1 || listSize == 2 || listSize == 4) {
                    imageSize = DipUtil.dp2px(getContext(), 105);
                } else {
                    imageSize = DipUtil.dp2px(getContext(), 80);
                }

                commentCIV.setMultipleImgSize(imageSize);
                commentCIV.setList(replyBean.getImgs(), DipUtil.dp2px(getContext(), 105), DipUtil.dp2px(getContext(), 105));

                UserInfo.loadUserIcon(replyBean.getHeadPortraitUrl(), headerIV);

                nickNameTV.setText(replyBean.getNickName());
                likeTV.setText(BottomToolBtnUtil.getInstance(mContext).formatNum(replyBean.getPraiseNum()));
                // Sets the liked state from the reply's flag on each bind, so a recycled view does
                // not keep another reply's state.
                likeTV.setClicked(replyBean.isLike());

                // Hidden when the text is null or empty, so a comment with only images takes no
                // space for text.
                if (TextUtils.isEmpty(replyBean.getContextText())) {
                    contentTV.setVisibility(View.GONE);
                } else {
                    contentTV.setVisibility(View.VISIBLE);
                    contentTV.setText(replyBean.getContextText());
                }

                VipInfo vipInfo = replyBean.getVipInfo();

                // With a VIP icon, the badge is loaded and the avatar gets a yellow border.
                // Without one, only the border width is reset and the colour stays as last set.
                if (vipInfo != null && !TextUtils.isEmpty(vipInfo.getIcon())) {

                    GlideApp.with(isVIV.getContext())
                            .load(vipInfo.getIcon())
                            .into(isVIV);
                    headerIV.setBorderColor(Color.parseColor("#F9C623"));
                    headerIV.setBorderWidth(R.dimen.common_radius);
                } else {
                    headerIV.setBorderWidth(R.dimen.common_null_radius);
                }
                // Uses the same check as above, so the badge is visible only when an icon was
                // loaded into it.
                isVIV.setVisibility(vipInfo != null && !TextUtils.isEmpty(vipInfo.getIcon()) ? View.VISIBLE : View.GONE);
                helper.setOnClickListener(R.id.item_god_comment_shareIV, new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (onGodCommentShareListener != null) {
                            // The joke bean argument is always null here; only the reply is
                            // supplied.
                            onGodCommentShareListener.onGodCommentShare(null, replyBean);
                        }
                    }
                });

                likeTV.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // A reply already liked ignores the tap, so it cannot be liked twice from
                        // this row.
                        if (!replyBean.isLike()) {
                            clickLikeTV(likeTV,  replyBean);
                        }
                    }
                });

                helper.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (onGodCommentItemClickListener != null) {
                            onGodCommentItemClickListener.onGodCommentItemClick(v, replyBean);
                        }
                    }
                });

                contentTV.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (onGodCommentItemClickListener != null) {
                            onGodCommentItemClickListener.onGodCommentItemClick(v, replyBean);
                        }
                    }
                });

                contentTV.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returns false when no listener is set, leaving the long press
                        // unconsumed; otherwise the listener's result decides.
                        return onGodCommentItemLongClickListener != null && onGodCommentItemLongClickListener.onGodCommentItemLongClick(v, replyBean);

                    }
                });
                // The state view inside the content text forwards taps in the same way as the row
                // and the text.
                contentTV.getStateTv().setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (onGodCommentItemClickListener != null) {
                            onGodCommentItemClickListener.onGodCommentItemClick(v, replyBean);
                        }
                    }
                });

                headerIV.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // Opens a preview of the avatar by its URL instead of notifying a
                        // listener.
                        PreviewUtils.getInstance().setPath(replyBean.getHeadPortraitUrl()).startActivity(getContext());
                    }
                });

            }

        }

    }

    /**
     * Logs the like with the comment id turned into a string and the dynamic id, then lets
     * BottomToolBtnUtil perform the like on the view and reply.
     */
    private void clickLikeTV(final LottieTextView likeTv, DyCommentReply replyBean) {

        SensorsUtils.getInstance().interactive(commonJokeBean,"点赞", ""+replyBean.getCommentID(), replyBean.getCommentDyID(), "评论");

        BottomToolBtnUtil.getInstance(getContext()).clickLikeView(likeTv, replyBean);

    }

    public void setOnGodCommentItemClickListener(OnGodCommentItemClickListener onGodCommentItemClickListener) {
        this.onGodCommentItemClickListener = onGodCommentItemClickListener;
    }

    public void setOnGodCommentShareListener(OnGodCommentShareListener onGodCommentShareListener) {
        this.onGodCommentShareListener = onGodCommentShareListener;
    }

    public interface OnGodCommentItemClickListener {
        void onGodCommentItemClick(View view, DyCommentReply dyCommentReply);
    }

    public interface OnGodCommentShareListener {
        void onGodCommentShare(CommonJokeBean commonJokeBean, DyCommentReply dyCommentReply);
    }

    public void setOnGodCommentItemLongClickListener(OnGodCommentItemLongClickListener onGodCommentItemLongClickListener) {
        this.onGodCommentItemLongClickListener = onGodCommentItemLongClickListener;
    }

    public void setCommonJokeBean(CommonJokeBean commonJokeBean) {
        this.commonJokeBean = commonJokeBean;
    }

    /**
     * Returning true from onGodCommentItemLongClick marks the long press as handled.
     */
    public interface OnGodCommentItemLongClickListener {
        boolean onGodCommentItemLongClick(View view, DyCommentReply dyCommentReply);
    }
}
