/*
 * Binds one interaction entry into a list row: reply text, avatar, VIP badge, the replied-to
 * content's thumbnail and text, and the time. The view lookups, visibility choices and image loads
 * all happen in convert, which the base adapter calls for each bound position. The views are reset
 * on each bind, so nothing is left over from a recycled row. The delete icon is registered as a
 * child click target, and deletion is left to whoever listens on the adapter.
 */
package com.galsaza.jokefriends.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.response.GetInteraction;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class InteractionAdapter extends BaseQuickAdapter<GetInteraction.Interactions , BaseViewHolder> {
    public InteractionAdapter(int layoutResId, @Nullable List<GetInteraction.Interactions> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetInteraction.Interactions item) {
        RoundedImageView headIv = helper.getView(R.id.head_iv);
        RoundedImageView content_iv = helper.getView(R.id.content_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView dyNameTv = helper.getView(R.id.dy_name_tv);
        TextView upload_date_tv = helper.getView(R.id.upload_date_tv);
        TextView content_text_tv = helper.getView(R.id.content_text_tv);
        ImageView isVIV=helper.getView(R.id.adapter_interaction_isVIV);
        ImageView playIV=helper.getView(R.id.adapter_interaction_playIV);
        TextView jokePublishNickNameTV=helper.getView(R.id.adapter_interaction_nickNameTV);
        VipInfo vipInfo=item.getVipInfo();
        if (vipInfo==null){
            isVIV.setVisibility(View.GONE);
        }else {
            String iconUrl=vipInfo.getIcon();
            isVIV.setVisibility(TextUtils.isEmpty(iconUrl)? View.GONE:View.VISIBLE);
            if(!TextUtils.isEmpty(iconUrl)) GlideApp.with(isVIV).load(iconUrl).into(isVIV);
        }
        isVIV.setVisibility(item.getVipInfo()!=null&&!TextUtils.isEmpty(item.getVipInfo().getIcon())?View.VISIBLE:View.GONE);
        UserInfo.loadUserIcon(item.getHeadPortraitUrl(),headIv);
        String loadUrl=null;
        // Content type "3" loads the content URL and hides the play overlay; "4" loads the video
        // display image and shows the overlay; any other type hides both views.
        if("3".equals(item.getContentType())){
            loadUrl=item.getContentUrl();
            playIV.setVisibility(View.GONE);
            content_iv.setVisibility(View.VISIBLE);
        }else if ("4".equals(item.getContentType())){
            loadUrl=item.getVideoDisplay();
            playIV.setVisibility(View.VISIBLE);
            content_iv.setVisibility(View.VISIBLE);
        }else {
            playIV.setVisibility(View.GONE);
            content_iv.setVisibility(View.GONE);
        }
        // For other types loadUrl stays null, which Glide treats as a missing model and answers
        // with the fallback drawable, so a recycled row does not keep a previous thumbnail.
        GlideApp.with(mContext).load(loadUrl).placeholder(R.mipmap.placeh_img_loading).error(R.mipmap.placeh_img_loading).fallback(R.mipmap.placeh_img_loading).into(content_iv);
        nameTv.setText(item.getNickName());
        String content=item.getCommentContent();
        // Any non-zero type gets a label prefix: for reply-to "x", comment "hi" and type 1, the
        // line reads "回复@x:[图片评论]hi".
        if (item.getType()!=0){
            content="[图片评论]"+content;
        }
        dyNameTv.setText(StringUtil.format("回复@%s:%s",item.getReplyToNickName(),content));
        upload_date_tv.setText(TimeUtils.getMessageTime(item.getUploadDate()));
        jokePublishNickNameTV.setText(item.getReplyToNickName());
        content_text_tv.setText(item.getContentText());
        // Clicks on the delete icon go to the adapter's item-child click listener rather than
        // being handled here.
        helper.addOnClickListener(R.id.adapter_interaction_deleteIV);
    }

}
