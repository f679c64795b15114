/*
 * Renders each interaction message in the list, either a comment on the user's post or a reply to
 * one of the user's comments. onBindView uses the item's reply ID to decide which author's avatar,
 * name, time, text and images fill the shared row views. It then settles the VIP badge and avatar
 * border from the VIP record that branch picked. Last, bindJokeContent fills the quoted-post area
 * below. Row views are reused, which is why most fields are set on both their show and hide paths.
 */
package com.galsaza.jokefriends.message;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.view.CommentImageView;
import com.galsaza.jokefriends.view.at.AtEdittext;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.RecyclerViewNoBugLinearLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommentAndReplyRecyclerView extends BaseRecyclerView<InteractionVOSBean, BaseViewHolder> {
    public CommentAndReplyRecyclerView(Context context) {
        super(context);
    }

    public CommentAndReplyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentAndReplyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
    }

    @Override
    public void onBindView(BaseViewHolder helper, final InteractionVOSBean item) {
        final RoundedImageView headIconIV = helper.getView(R.id.item_comment_and_reply_headIconIV);
        ImageView isVIV = helper.getView(R.id.common_small_isv_iconIV);//认证标识
        TextView nickNameTV = helper.getView(R.id.item_comment_and_reply_nickNameTV);
        TextView timeTV = helper.getView(R.id.item_comment_and_reply_timeTV);//评论时间
        AtEdittext commentContentTV = helper.getView(R.id.item_comment_and_reply_replyContentTV);//评论的内容
        CommentImageView commentIV = helper.getView(R.id.item_comment_and_reply_replyImageIV);//评论的图片
        TextView replyTV = helper.getView(R.id.item_comment_and_reply_myReplyTV);//被回复的评论内容
        TextView tagTV = helper.getView(R.id.item_comment_and_reply_tagTV);//提到了你或者评论了你的段子标题
        ViewGroup view = helper.getView(R.id.item_comment_and_reply_contentLayout);//评论内容的背景


        // Holds the VIP record of whichever user wrote the shown message; both branches assign it
        // before the border check below reads it.
        VipInfo cVip;
        // A reply ID of 0 marks a top-level comment on the user's post; any other value means
        // someone replied to one of the user's comments.
        if (item.getReplyID() == 0) {//评论
            DipUtil.dp2px(getContext(), 2);

            // A plain comment has no parent comment to quote, so the quote line is hidden.
            replyTV.setVisibility(View.GONE);

            if (item.isAt()) {
                tagTV.setText("提到了你");
            } else {
                tagTV.setText("评论了你的段子");
            }
            // Empty text hides the text view, so an image-only comment shows just its image strip.
            if (TextUtils.isEmpty(item.getCommentContent())) {
                commentContentTV.setVisibility(View.GONE);
            } else {
                // The @-mentioned users are passed along with the text to the mention-aware text
                // view.
                commentContentTV.setTextStyle(item.getCommentContent(), item.getAtUserVOS());

                commentContentTV.setVisibility(View.VISIBLE);
            }
            isVIV.setVisibility(item.isCommentIsV() ? View.VISIBLE : View.GONE);
            cVip = item.getCommentVIP();
            UserInfo.loadUserIcon(item.getCommentHeadPortraitUrl(), headIconIV);
            nickNameTV.setText(item.getCommentNickName());//名字
            timeTV.setText(TimeUtils.getMessageTime(item.getCommentUploadDate()));

            if (ListUtils.isEmpty(item.getCommentImgs())) {
                commentIV.setVisibility(GONE);
            } else {
                commentIV.setVisibility(VISIBLE);
                // Both image dimensions are given as DipUtil.dp2px(88), so thumbnails are square.
                commentIV.setList(item.getCommentImgs(), DipUtil.dp2px(getContext(), 88), DipUtil.dp2px(getContext(), 88));
            }
        } else {//回复
            //回复的人的名字
            String replayName = "";
            // A comment ID of 0 means the replied-to comment no longer exists, so a deletion
            // placeholder takes the place of the quote.
            if (item.getCommentID() == 0) {
                replyTV.setText("「该评论已删除」");
            } else {
                //表示有回复到 Id
                if (item.getCommentRootId() != 0) {
                    replayName = StringUtil.format("回复%s：", item.getCommentedNickName());
                }
                replyTV.setText(StringUtil.format("%s%s", replayName, ListUtils.isEmpty(item.getCommentImgs()) ? item.getCommentContent() : "[图片评论]" + item.getCommentContent()));//小的文本
            }
            if (item.isAt()) {
                tagTV.setText("提到了你");
            } else {
                tagTV.setText("回复了你的评论");
            }


            // In the reply branch the quote line is shown whether it holds the quote or the
            // deletion placeholder.
            replyTV.setVisibility(View.VISIBLE);
            if (ListUtils.isEmpty(item.getReplyImgs())) {//回复的图片
                commentIV.setVisibility(GONE);
            } else {
                commentIV.setVisibility(VISIBLE);
                commentIV.setList(item.getReplyImgs(), DipUtil.dp2px(getContext(), 88), DipUtil.dp2px(getContext(), 88));
            }

            if (TextUtils.isEmpty(item.getReplyContent())) {//回复的文本
                commentContentTV.setVisibility(View.GONE);
            } else {
                commentContentTV.setTextStyle(item.getReplyContent(), item.getAtUserVOS());
                commentContentTV.setVisibility(View.VISIBLE);
            }

            //回复我的人

            isVIV.setVisibility(item.isReplyIsV() ? View.VISIBLE : View.GONE);
            UserInfo.loadUserIcon(item.getReplyHeadPortraitUrl(), headIconIV);
            cVip = item.getReplyVIP();
            nickNameTV.setText(item.getReplyNickName());//名字
            timeTV.setText(TimeUtils.getMessageTime(item.getReplyUploadDate()));
        }
        // A VIP record counts only if its icon URL is non-empty. That icon is loaded into the same
        // view used for the verification flag, and the avatar gets a fixed border colour.
        if (cVip != null && !TextUtils.isEmpty(cVip.getIcon())) {
            GlideApp.with(isVIV.getContext()).load(cVip.getIcon()).into(isVIV);
            headIconIV.setBorderColor(Color.parseColor("#F9C623"));
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        } else {
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        }
        // The badge ends up visible only when the VIP record has an icon, whatever isCommentIsV or
        // isReplyIsV set above.
        isVIV.setVisibility(cVip != null && !TextUtils.isEmpty(cVip.getIcon()) ? View.VISIBLE : View.GONE);
        // The quoted post depends only on the item's content fields, not on which branch ran
        // above.
        bindJokeContent(helper, item);
        //点击头像进入他人主页
        headIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the profile matching the branch used for the avatar: the comment author's
                // ID for comments, the reply author's ID for replies.
                OtherHomepageActivity.enter(getContext(), item.getReplyID() == 0 ? item.getCommentDyID() : item.getReplyDyID());
            }
        });


    }

    /**
     * 我的段子
     */
    private void bindJokeContent(BaseViewHolder helper, final InteractionVOSBean item) {
        ImageView logoIV = helper.getView(R.id.item_comment_and_reply_imageContentIV);//内容的图片
        ImageView videoTagIV = helper.getView(R.id.item_comment_and_reply_videoTagIV);//是否有视频标识
        TextView contentTV = helper.getView(R.id.item_comment_and_reply_textContentTV);//段子的内容
        TextView contentNickNameTV = helper.getView(R.id.item_comment_and_reply_contentNameTV);//段子发布者的名字
        ViewGroup contentTextLayout = helper.getView(R.id.item_comment_and_reply_contentTextLayout);//段子文本的布局


        // Name and text are set first, then overwritten below when the post is deleted or has no
        // text of its own.
        contentNickNameTV.setText(StringUtil.format("%s：", item.getContentNickName()));
        contentTV.setText(item.getContentText());
        // Content ID 0 means the post was deleted: placeholder text replaces it and the name,
        // thumbnail and video marker are hidden.
        if (item.getContentID() == 0) {
            contentTV.setText("「抱歉，该段子已被删除」");
            contentNickNameTV.setVisibility(GONE);
            logoIV.setVisibility(GONE);
            videoTagIV.setVisibility(GONE);
        } else {
            contentNickNameTV.setVisibility(View.VISIBLE);
            String contentType = item.getContentType();
            // A missing type or type "2" shows text only, with no thumbnail or marker.
            if (TextUtils.isEmpty(contentType) || contentType.equals("2")) {
                logoIV.setVisibility(GONE);
                videoTagIV.setVisibility(GONE);
            } else {
                logoIV.setVisibility(VISIBLE);

                // Type "3" loads the content URL as the thumbnail; any other remaining type loads
                // the video display image. The same placeholder covers loading, error and a null
                // URL.
                GlideApp.with(getContext()).load(contentType.equals("3") ? item.getContentUrl() : item.getVideoDisplay()).placeholder(R.mipmap.placeh_img_loading).error(R.mipmap.placeh_img_loading).fallback(R.mipmap.placeh_img_loading).into(logoIV);

                // Type "4" shows the video marker and, when there is no text, "[视频]". Type "3"
                // hides the marker and uses "[图片]" for empty text.
                if (item.getContentType().equals("4")) {
                    videoTagIV.setVisibility(VISIBLE);
                    if (TextUtils.isEmpty(item.getContentText())) {
                        contentTV.setText("[视频]");
                    }
                } else if ("3".equals(item.getContentType())) {
                    videoTagIV.setVisibility(GONE);
                    if (TextUtils.isEmpty(item.getContentText())) {
                        contentTV.setText("[图片]");
                    }
                }
            }
        }

    }
}
