/*
 * Binds point-of-interest results from the Baidu map search SDK to rows that hold a name and an
 * address line; BaseQuickAdapter calls convert for each row it shows.
 */
package com.galsaza.jokefriends.adapter.content;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;

import java.util.List;

public class LocatinAdapter extends BaseQuickAdapter<PoiInfo,BaseViewHolder> {
    public LocatinAdapter(int layoutResId, @Nullable List<PoiInfo> data) {
        super(layoutResId, data);
    }

    public LocatinAdapter(@Nullable List<PoiInfo> data) {
        super(data);
    }

    public LocatinAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfo item) {
        TextView locationNameTv = helper.getView(R.id.locationNameTv);
        TextView locationDetailsTv = helper.getView(R.id.locationDetailsTv);
        locationNameTv.setText(item.name);
        locationDetailsTv.setText(item.address);
        // Rows are recycled, so the VISIBLE branch is needed: without it, a row that once held an
        // item with no address would stay hidden for a later item that has one.
        if (TextUtils.isEmpty(item.address)){
            locationDetailsTv.setVisibility(View.GONE);
        }else {
            locationDetailsTv.setVisibility(View.VISIBLE);
        }
    }
}
