/*
 * Builds a bottom-anchored, full-width share sheet for invitations from the dialog_share layout.
 * initView keeps the parent's setup, hides the collection, report and save entries, and shows the
 * generate-picture entry. Clicks are recorded with Sensors Data and then routed by view id to the
 * OnInviteItemClickListener. builder must run before the dialog is shown, and setListener must be
 * called before any entry is clicked.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galsaza.jokefriends.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享弹出框
 */
public class InviteShareDialog extends ShareDialog {

    private OnInviteItemClickListener listener;

    public InviteShareDialog(Context context) {
        super(context, false, null);
    }

    @Override
    public InviteShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_share, null, false);

        initView(view);

        // 定义Dialog布局和参数
        dialog.setContentView(view);
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Returns this so further calls can be chained after construction.
        return this;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.collection_tv).setVisibility(View.GONE);
        view.findViewById(R.id.report_tv).setVisibility(View.GONE);
        view.findViewById(R.id.save_tv).setVisibility(View.GONE);
        view.findViewById(R.id.generate_picture_tv).setVisibility(View.VISIBLE);
        // Registers this dialog as the click handler, so the entry reaches onClick.
        view.findViewById(R.id.generate_picture_tv).setOnClickListener(this);
    }

    /**
     * Receives the invite actions: a share target, picture generation, or copy.
     */
    public interface OnInviteItemClickListener {
        void generatePicture();
        void share(SHARE_MEDIA share_media);
        void copyClick();
    }

    public void setListener(OnInviteItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // listener is used without a null check, so it must be set first; ids not listed here are
        // ignored.
        switch (v.getId()) {
            case R.id.weichat_tv:
                listener.share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.friend_circle_tv:
                listener.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tentcent_tv:
                listener.share(SHARE_MEDIA.QQ);
                break;
            case R.id.qqsapce_tv:
                listener.share(SHARE_MEDIA.QZONE);
                break;
            case R.id.generate_picture_tv:
                listener.generatePicture();
                break;
            case R.id.copy_tv:
                listener.copyClick();
                break;
        }
    }
}
