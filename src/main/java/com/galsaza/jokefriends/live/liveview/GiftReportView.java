/*
 * Shows broadcast items for big gifts using BarrageView's scrolling. It only changes how each item
 * looks: the text, plus a rounded background with a partly transparent alpha (CC) in place of any
 * per-item styling.
 */
package com.galsaza.jokefriends.live.liveview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galsaza.jokefriends.live.liveview.barrageview.BarrageView;
import com.galsaza.jokefriends.live.liveview.barrageview.BarrageViewBean;

/**
 * 大礼物全站播报条：和飘屏一样依次划过，条目只显示文字，统一用礼物色的底。
 */
public class GiftReportView extends BarrageView {

    public GiftReportView(Context context) {
        super(context);
    }

    public GiftReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(TextView item, BarrageViewBean bean) {
        item.setText(bean.getText());
        item.setBackground(round(0xCCFF4D7D));
    }
}
