/*
 * Shows a list of report reasons, each with a checkbox-style icon, and tracks which ones are
 * selected in a boolean list kept parallel to the data. A row click flips that row's flag, swaps
 * its icon and asks the hosting ReportActivity to refresh its right button. The click handler
 * casts the context to that activity, so the adapter must be used inside it.
 */
package com.galsaza.jokefriends.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.ReportActivity;
import com.galsaza.jokefriends.util.ListUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds one flag per reason at the same index, all false at the start. It is sized only in the
     * constructor, so it matches the data only as first passed.
     */
    public List<Boolean> selectList = new ArrayList<>();

    public ReportAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        for (int i = 0; i < ListUtils.getSize(data); ++i)
            selectList.add(false);
    }

    public List<Boolean> getSelectList() {
        return selectList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        helper.setText(R.id.content_tv, item);
        int boundPosition = helper.getAdapterPosition();
        // Positions outside the flag list show as unselected rather than throwing.
        boolean selected = boundPosition >= 0 && boundPosition < selectList.size()
                && selectList.get(boundPosition);
        helper.setImageResource(R.id.select_iv,
                selected ? R.drawable.ic_report_option_sel : R.drawable.ic_report_option_nor);
        helper.setOnClickListener(R.id.report_ll, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The position is read at click time, so the index matches the row's current place
                // and not where it was first bound.
                int position = helper.getAdapterPosition();
                if (selectList.get(position)) {
                    selectList.set(position, false);
                    helper.setImageResource(R.id.select_iv, R.drawable.ic_report_option_nor);
                } else {
                    selectList.set(position, true);
                    helper.setImageResource(R.id.select_iv, R.drawable.ic_report_option_sel);
                }
                ((ReportActivity) mContext).invalidateRightBtn();
            }
        });
    }
}
