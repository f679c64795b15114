/*
 * Binds leave messages to rows showing the sender's avatar, nickname and text. The background is
 * picked at random from four drawables each time a row is bound.
 */
package com.galsaza.jokefriends.adapter.home;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.home.DyhLeaveMsgBean;
import com.galsaza.jokefriends.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DyhLeaveMsgItemAdapter extends BaseQuickAdapter<DyhLeaveMsgBean.LeaveMassageVOSBean, BaseViewHolder> {
    public DyhLeaveMsgItemAdapter(int layoutResId, @Nullable List<DyhLeaveMsgBean.LeaveMassageVOSBean> data) {
        super(layoutResId, data);
    }

    public DyhLeaveMsgItemAdapter(@Nullable List<DyhLeaveMsgBean.LeaveMassageVOSBean> data) {
        super(data);
    }

    public DyhLeaveMsgItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Builds a new list of the four background drawable ids on each call. convert uses its size as
     * the random bound and its entries as the choices.
     */
    private List<Integer> initColors() {
        List<Integer> colorsList = new ArrayList<>();
        colorsList.add(R.drawable.leaving_msg1_background);
        colorsList.add(R.drawable.leaving_msg2_background);
        colorsList.add(R.drawable.leaving_msg3_background);
        colorsList.add(R.drawable.leaving_msg4_background);
        return colorsList;
    }

    /**
     * Seeded with 1, so each adapter instance draws the same sequence of backgrounds. nextInt(4)
     * yields 0 to 3, one index per drawable.
     */
    private Random random = new Random(1);

    @Override
    protected void convert(BaseViewHolder helper, DyhLeaveMsgBean.LeaveMassageVOSBean item) {
        // The background is picked at bind time, so a row scrolled away and back can return with a
        // different background.
        LinearLayout leaveMsgLyout = helper.getView(R.id.leaveMsgLyout);
        //获取随机颜色
        leaveMsgLyout.setBackground(mContext.getResources().getDrawable(initColors().get(random.nextInt(initColors().size()))));

        TextView leaveMsg_NameTv = helper.getView(R.id.leaveMsg_NameTv);
        TextView leaveMsg_MessageTv = helper.getView(R.id.leaveMsg_MessageTv);
        ImageView leaveMsg_headIv = helper.getView(R.id.leaveMsg_headIv);

        leaveMsg_MessageTv.setText(item.getMessage());
        // The avatar load uses the same ToolsUtil.setDefaultUser options as the other user heads
        // in these adapters.
        Glide.with(mContext).load(item.getHeadUrl()).apply(ToolsUtil.setDefaultUser()).into(leaveMsg_headIv);
        leaveMsg_NameTv.setText(item.getNickName());

    }

}
