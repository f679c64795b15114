/*
 * Shows fans as selectable rows for sharing, keeping the checked state in each FanBean rather than
 * in the views. A position handed to setSelected is consumed on the next rebind, which flips that
 * bean's flag and redraws its tick icon. getCheked and getChekedDy then read the flags across the
 * whole data list, including rows that are not on screen.
 */
package com.galsaza.jokefriends.adapter.content;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.message.FansAttentionBean;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareUserListAdapter extends BaseQuickAdapter<FansAttentionBean.FanBean, BaseViewHolder> {
    private int selected = -1;//默认全部不选中

    public ShareUserListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ShareUserListAdapter(int layoutResId, @Nullable List<FansAttentionBean.FanBean> data) {
        super(layoutResId, data);
    }

    public ShareUserListAdapter(@Nullable List<FansAttentionBean.FanBean> data) {
        super(data);
    }

    /**
     * Stores a pending toggle position and rebinds every row; convert applies it once and resets
     * the field to -1, so two calls with the same position before a bind still flip the flag only
     * once.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Counts the beans whose flag is set; an empty list gives 0.
     */
    public int getCheked(){
        int cheked=0;
        for (int i=0;i<getData().size();i++){
            if (getData().get(i).isCheked()){
                cheked=cheked+1;
            }
        }
        return cheked;
    }

    /**
     * Returns a new list of the checked beans in data order; the beans themselves are the same
     * objects the adapter holds.
     */
    public List<FansAttentionBean.FanBean> getChekedDy(){
        List<FansAttentionBean.FanBean> chekedFan=new ArrayList<>();
        for (int i=0;i<getData().size();i++){
            if (getData().get(i).isCheked()){
                chekedFan.add(getData().get(i));
            }
        }
        return chekedFan;
    }



    @Override
    protected void convert(BaseViewHolder helper, FansAttentionBean.FanBean item) {
        RoundedImageView roundedImageView = helper.getView(R.id.head_iv);
        GlideApp.with(mContext).load(item.getHeadPortraitUrl()).apply(ToolsUtil.setDefaultUser()).into(roundedImageView);
        TextView nickname = helper.getView(R.id.nickname);
        ImageView cheked_iv = helper.getView(R.id.cheked_iv);

        nickname.setText("" + item.getNickName());

        // The flag flips once per setSelected call, on the first bind of that position.
        if (selected == helper.getAdapterPosition()) {
            item.setCheked(!item.isCheked());
            selected = -1;
        }
        if (item.isCheked()) {
            cheked_iv.setImageResource(R.mipmap.share_cheked_icon);
        } else {
            cheked_iv.setImageResource(R.mipmap.share_uncheked_icon);
        }
    }
}
