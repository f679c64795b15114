package com.galsaza.jokefriends.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.response.GetFollowsBean;
import com.galsaza.jokefriends.util.UserInfo;

import java.util.List;

/**
 * Rows of the follow list (type 1) or the fans list (type 2): avatar, nickname, signature and a
 * follow button. On the follow list the button reads "已关注" (or "互相关注" when mutual); on the
 * fans list it reads "互相关注" for mutual fans and "关注" otherwise. Button taps go to the
 * listener.
 */
public class FansAdapter extends BaseQuickAdapter<GetFollowsBean.Fans, BaseViewHolder> {

    public interface OnItemClickLintener {
        void followClick(GetFollowsBean.Fans item);
    }

    private int type = 1;
    private OnItemClickLintener lintener;

    public FansAdapter(int layoutResId, @Nullable List<GetFollowsBean.Fans> data) {
        super(layoutResId, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setLintener(OnItemClickLintener lintener) {
        this.lintener = lintener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetFollowsBean.Fans item) {
        ImageView headIV = helper.getView(R.id.adapter_fans_headIV);
        UserInfo.loadUserIcon(item.getHeadPortraitUrl(), headIV);
        helper.setText(R.id.adapter_fans_nickNameTV, item.getNickName());
        TextView signatureTV = helper.getView(R.id.adapter_fans_signatureTV);
        String signature = item.getSignature();
        signatureTV.setText(TextUtils.isEmpty(signature) ? "这个人很懒，什么都没留下" : signature);

        boolean mutual = "1".equals(item.getMutual());
        TextView attentionBtn = helper.getView(R.id.adapter_fans_attentionBtn);
        if (type == 1) {
            attentionBtn.setText(mutual ? "互相关注" : "已关注");
            attentionBtn.setSelected(true);
        } else {
            attentionBtn.setText(mutual ? "互相关注" : "关注");
            attentionBtn.setSelected(mutual);
        }
        attentionBtn.setOnClickListener(v -> {
            if (lintener != null) lintener.followClick(item);
        });
    }
}
