/*
 * Binds ShieldDataBean rows to radio buttons that show each bean's name and checked flag. A click
 * reports the row's current adapter position through onCallBack. setSelected marks one position as
 * pending and redraws the list, and binding that row flips its bean's flag once. The checked state
 * lives in the beans, while selected only carries one pending toggle between setSelected and the
 * next bind of that row.
 */
package com.galsaza.jokefriends.adapter.home;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.home.ShieldDataBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShieldItemAdapter extends BaseQuickAdapter<ShieldDataBean, BaseViewHolder> {
    public onCallBack onCallBack;
    /**
     * -1 means no toggle is pending.
     */
    private int selected = -1;

    public ShieldItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ShieldItemAdapter(int layoutResId, @Nullable List<ShieldDataBean> data) {
        super(layoutResId, data);
    }

    public ShieldItemAdapter(@Nullable List<ShieldDataBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShieldDataBean item) {
        RadioButton shield_Radio = helper.getView(R.id.shield_Radio);
        shield_Radio.setText(item.getShieldName());

        // Binding the row at selected inverts its stored flag once before the button is set from it,
        // so the bean holds the checked state.
        if (selected == helper.getAdapterPosition()){
            item.setShieldCheked(!item.isShieldCheked());
            selected = -1;
        }
        shield_Radio.setChecked(item.isShieldCheked());
        shield_Radio.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The position is read when the click happens, not at bind time, so it stays
                // correct after rows have moved.
                if (onCallBack != null)
                onCallBack.setCallBack(helper.getAdapterPosition());
            }
        });
    }

    /**
     * The whole list is redrawn, but the flip only happens when the row at that position is
     * actually bound; until then, selected stays pending.
     */
    public void setSelected(int selected){
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setOnCallBack(ShieldItemAdapter.onCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface onCallBack{
        void setCallBack(int position);
    }
}
