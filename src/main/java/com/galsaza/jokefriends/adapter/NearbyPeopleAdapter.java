/*
 * Binds one nearby user into a list row: avatar with optional top and bottom ornaments, VIP badge,
 * name, last-active time, distance, signature and gender icon. The views' visibility and content
 * are set on each bind, so a row recycled by the list shows nothing from a previous user.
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
import com.galsaza.jokefriends.net.response.NearbyPeopleResponse;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NearbyPeopleAdapter extends BaseQuickAdapter<NearbyPeopleResponse.UserInfo, BaseViewHolder>{
    public NearbyPeopleAdapter(int layoutResId, @Nullable List<NearbyPeopleResponse.UserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyPeopleResponse.UserInfo item) {
        RoundedImageView headIv = helper.getView(R.id.head_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView distanceTv = helper.getView(R.id.distance_tv);
        TextView timeTV = helper.getView(R.id.adapter_nearby_people_timeTV);
        ImageView isVIV = helper.getView(R.id.adapter_nearby_people_isVIV);
        TextView brieftv = helper.getView(R.id.brief_tv);
        ImageView sexIv=helper.getView(R.id.sex_Iv);
        ImageView person_top_iv=helper.getView(R.id.person_top_iv);
        ImageView person_bittom_iv=helper.getView(R.id.person_bittom_iv);
        timeTV.setText(TimeUtils.getCommentTime(item.getLatelyTime(),1000));
        VipInfo vipInfo=item.getVipInfo();
        // Without VIP info the badge image is not reloaded; the badge is hidden further down,
        // after the ornaments.
        if (vipInfo!=null){
            GlideApp.with(isVIV.getContext()).load(vipInfo.getIcon()).into(isVIV);
            headIv.setBorderWidth(R.dimen.common_null_radius);
        }else {
            headIv.setBorderWidth(R.dimen.common_null_radius);
        }
        // An ornament is hidden when its URL is empty and loaded otherwise; both branches set
        // visibility, so a recycled row drops an old ornament.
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
        // The badge shows whenever VIP info exists, even if its icon URL is empty.
        isVIV.setVisibility(vipInfo!=null?View.VISIBLE:View.GONE);
        UserInfo.loadUserIcon(item.getHeadPortraitUrl(),headIv);
        nameTv.setText(item.getNickName());
        // The distance string is read as kilometres and truncated to whole metres. "0.35" gives
        // 350 and shows "350m以内", while "2.5" gives 2500 and shows the raw string as "2.5km以内". An
        // empty string stays 0 and shows "0m以内"; a non-numeric one makes parseDouble throw.
        int Distance=0;
        if (!TextUtils.isEmpty(item.getDistance())){
            double newD=Double.parseDouble(item.getDistance());
            Distance=(int) (newD*1000);
        }
        if (Distance<=1000) {
            distanceTv.setText(Distance + "m以内");
        }else {
            distanceTv.setText(StringUtil.format("%skm以内", item.getDistance()));
        }

        // Setting empty text for a missing signature clears any text left by a recycled row.
        if(!TextUtils.isEmpty(item.getSignature()))
            brieftv.setText(""+item.getSignature());
        else
            brieftv.setText("");

        // The icon is made visible first because an earlier bind of this row may have hidden it.
        // "0" and "1" pick the two icons, and any other value, including null, hides it.
        sexIv.setVisibility(View.VISIBLE);
        if ("0".equals(item.getGender())){
            sexIv.setImageResource(R.mipmap.nv_sex_icon);
        }else if ("1".equals(item.getGender())){
            sexIv.setImageResource(R.mipmap.nan_sex_icon);
        }else{
            sexIv.setVisibility(View.GONE);
        }
    }
}
