/*
 * Shows the fan/follow list as scrolling rows, each one bound from a FanBean. init configures the
 * item animator and a linear layout manager. onBindView fills a row's avatar, nickname, VIP badge
 * and head ornaments, then calls updateBtnState to style the follow button from the row's mutual
 * flag. Taps on the follow button and the avatar are registered on the holder as child clicks.
 */
package com.galsaza.jokefriends.message;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.RecyclerViewNoBugLinearLayoutManager;
import com.galsaza.jokefriends.widgets.RoundButton;
import com.makeramen.roundedimageview.RoundedImageView;

public class FansAttentionRecyclerView extends BaseRecyclerView<FansAttentionBean.FanBean,BaseViewHolder>{
    public FansAttentionRecyclerView(Context context) {
        super(context);
    }

    public FansAttentionRecyclerView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FansAttentionRecyclerView(Context context,@Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        ((DefaultItemAnimator)getItemAnimator()).setSupportsChangeAnimations(false);//去掉局部刷新动画效果
        // A linear layout manager places rows in a single column; it is set here, during init,
        // before any row is bound.
        setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
    }

    @Override
    public void onBindView(BaseViewHolder helper, FansAttentionBean.FanBean item) {
        RoundedImageView headIconIV= helper.getView(R.id.head_iv);
        TextView nameTV=helper.getView(R.id.item_fans_attention_nameTV);
        ImageView isVIV=helper.getView(R.id.common_small_isv_iconIV);
        ImageView person_top_iv = helper.getView(R.id.person_top_iv);
        ImageView person_bittom_iv = helper.getView(R.id.person_bittom_iv);

        VipInfo vipInfo=item.getVipInfo();
        // The badge image is loaded only when a VIP record exists and its icon URL is non-empty,
        // and the same condition sets the badge's visibility below, so a reused row never shows
        // the previous user's badge.
        if (vipInfo!=null&&!TextUtils.isEmpty(vipInfo.getIcon())) {
            GlideApp.with(isVIV.getContext()).load(vipInfo.getIcon()).into(isVIV);
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        }else{
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
        }
        isVIV.setVisibility(vipInfo!=null&&!TextUtils.isEmpty(vipInfo.getIcon())?View.VISIBLE:View.GONE);
        updateBtnState(helper,item);
        UserInfo.loadUserIcon(item.getHeadPortraitUrl(),headIconIV);
        SpannableStringBuilder nameSSB= new SpannableStringBuilder();
        nameSSB.append(item.getNickName());
        nameTV.setText(nameSSB);
        // Each ornament view is set to GONE or VISIBLE on every bind because row views are reused;
        // without the GONE branch, an ornament from an earlier row would show on a row that has
        // none.
        if (TextUtils.isEmpty(item.getHeadOrnamentUp())) {
            person_top_iv.setVisibility(View.GONE);
        }else {
            person_top_iv.setVisibility(View.VISIBLE);
            GlideApp.with(isVIV.getContext()).load(item.getHeadOrnamentUp()).into(person_top_iv);
        }

        if (TextUtils.isEmpty(item.getHeadOrnamentDown())) {
            person_bittom_iv.setVisibility(View.GONE);
        }else {
            person_bittom_iv.setVisibility(View.VISIBLE);
            GlideApp.with(isVIV.getContext()).load(item.getHeadOrnamentDown()).into(person_bittom_iv);
        }
        // Registers the follow button and the avatar as child click targets, so taps on them are
        // reported together with the row position instead of as a whole-row click.
        helper.addOnClickListener(R.id.item_fans_attention_btn);
        helper.addOnClickListener(R.id.head_iv);
    }

    /**
     * Styles the follow button from isAttention. A mutual row gets a gray fill, dark text and the
     * label 互相关注, and any other row gets an accent fill, white text and the label 关注. Both
     * branches set the fill, the text colour and the label, so a reused button never keeps the
     * previous row's style.
     */
    private void updateBtnState(BaseViewHolder helper,FansAttentionBean.FanBean item) {
        RoundButton stateBtn=helper.getView(R.id.item_fans_attention_btn);
        if (item.isAttention()) {
            stateBtn.setSolidColor(getResources().getColor(R.color.divide_gray_bg_color));
            stateBtn.setTextColor(getResources().getColor(R.color.black08));
            stateBtn.setText("互相关注");
        }else{
            stateBtn.setTextColor(getResources().getColor(R.color.colorWhite));
            stateBtn.setSolidColor(getResources().getColor(R.color.colorAccent));
            stateBtn.setText("关注");
        }
    }
}
