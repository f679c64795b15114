/*
 * Shows a bottom dialog that sums up a live anchor's fan club for the current user: the anchor's
 * avatar and name, the user's level with an intimacy progress bar, the total fan count and up to
 * three top fans' avatars. newInstance packs the anchor's list entry into the arguments, onCreate
 * reads it back into dataBean, and onCreateView inflates the layout, starts the fansClubBaseinfo
 * request and looks up the views. The request's success handler then fills those views from the
 * parsed reply. The more control opens FansGroupView for the same anchor, live and group chat.
 */
package com.galsaza.jokefriends.live.liveview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.live.livemoudle.FansClubBaseinfoBean;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import okhttp3.Call;
import okhttp3.Response;

public class JoinFansGroupView  extends DialogFragment {
    private ProgressBar bar;
    private ImageView more;
    private SuperTextView now_level;
    private RoundedImageView fans1, fans2, fans3;
    private RoundedImageView zbtx;
    private TextView zb_name;
    private TextView fansnum;
    /**
     * Set only in the success handler of initData, from the parsed reply.
     */
    private FansClubBaseinfoBean fansClubBaseinfoBean;
    private TextView status;
    /**
     * Read in onCreate from the arguments. initData and the more handler call its getters, so it
     * has to be non-null.
     */
    private OnlineLiveListBean.DataBean dataBean;

    /**
     * dataBean goes in as a Serializable under the key that onCreate reads back.
     */
    public static JoinFansGroupView newInstance(String bean, OnlineLiveListBean.DataBean dataBean) {
        JoinFansGroupView dialog = new JoinFansGroupView();
        Bundle args = new Bundle();
        args.putString("bean", bean);
        args.putSerializable("dataBean", dataBean);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window can take the enter and exit animation
        // style. A touch outside the dialog closes it.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation; //设置动画
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        // STYLE_NO_FRAME drops the default frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogStyle);
        if (getArguments() != null) {
            dataBean = (OnlineLiveListBean.DataBean) getArguments().getSerializable("dataBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout params are ignored and the window size
        // set in onResume governs the dialog.
        View contentView = getLayoutInflater().inflate(R.layout.live_joinfansview, null);
        // Starts the request whose success handler writes into the view fields assigned below.
        initData();
        now_level = contentView.findViewById(R.id.now_level);
        bar = contentView.findViewById(R.id.bar);
        status = contentView.findViewById(R.id.status);
        fans3 = contentView.findViewById(R.id.fans3);
        fans2 = contentView.findViewById(R.id.fans2);
        fans1 = contentView.findViewById(R.id.fans1);
        zbtx = contentView.findViewById(R.id.zbtx);
        zb_name = contentView.findViewById(R.id.zb_name);
        fansnum = contentView.findViewById(R.id.fansnum);
        more = contentView.findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the full fan group dialog for the same entry's anchor, live and group chat
                // ids. This dialog is not dismissed first.
                FansGroupView fansGroupView= FansGroupView.newInstance(dataBean.getAnchorId(),dataBean.getLiveId(),dataBean.getGroupChatId());
                fansGroupView.show(getFragmentManager(), "FansGroupView");
            }
        });
        return contentView;
    }

    private void initData() {
        // Sends the anchor's id and the current user's id. The reply describes the user's standing
        // in that anchor's fan club.
        OkGo.post(NetUtil.host("http://live.example") + "/dy-live/v1/fansClubBaseinfo")
                .headers(NetUtil.okgoheader())
                .params("anchorUserId", dataBean.getAnchorId())
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            fansClubBaseinfoBean = GsonUtil.getInstance().fromJson(s, FansClubBaseinfoBean.class);
                            // Nothing is bound when data is null. Any exception while parsing or
                            // binding is caught and dropped, so the views keep their inflated
                            // content.
                            if (fansClubBaseinfoBean.getData() != null) {
                                now_level.setText(fansClubBaseinfoBean.getData().getCurrentLevel() + "    " + fansClubBaseinfoBean.getData().getCurrentLevelName());
                                // The bar's maximum is the next-level threshold and its progress
                                // is the current value truncated to an int. For example, a max of
                                // 100 with a current value of 30 fills 30% of the bar.
                                bar.setMax(fansClubBaseinfoBean.getData().getNextLevelIntimacyValue());
                                bar.setProgress(fansClubBaseinfoBean.getData().getCurrentIntimacyValue().intValue());
                                // For example, level 3 with a next-level value of 100 reads
                                // Lv.3(x/100), where x is the current value as printed by its own
                                // toString rather than by intValue.
                                status.setText("Lv." + fansClubBaseinfoBean.getData().getCurrentLevel() + "(" + fansClubBaseinfoBean.getData().getCurrentIntimacyValue() + "/" + fansClubBaseinfoBean.getData().getNextLevelIntimacyValue() + ")");
                                if (fansClubBaseinfoBean.getData().getTopThreeUser() != null) {

                                    // Each slot that has an entry gets that user's avatar, and the
                                    // rest are hidden. For example, size 2 loads fans1 and fans2
                                    // and hides fans3. A size above three matches no case, so no
                                    // avatar loads and all three keep their inflated visibility.
                                    switch (fansClubBaseinfoBean.getData().getTopThreeUser().size()) {
                                        case 0:
                                            fans1.setVisibility(View.GONE);
                                            fans2.setVisibility(View.GONE);
                                            fans3.setVisibility(View.GONE);
                                            break;
                                        case 1:
                                            Glide.with(getActivity()).load(fansClubBaseinfoBean.getData().getTopThreeUser().get(0).getHeadIconUrl()).into(fans1);
                                            fans2.setVisibility(View.GONE);
                                            fans3.setVisibility(View.GONE);
                                            break;
                                        case 2:
                                            Glide.with(getActivity()).load(fansClubBaseinfoBean.getData().getTopThreeUser().get(0).getHeadIconUrl()).into(fans1);
                                            Glide.with(getActivity()).load(fansClubBaseinfoBean.getData().getTopThreeUser().get(1).getHeadIconUrl()).into(fans2);
                                            fans3.setVisibility(View.GONE);
                                            break;
                                        case 3:
                                            Glide.with(getActivity()).load(fansClubBaseinfoBean.getData().getTopThreeUser().get(0).getHeadIconUrl()).into(fans1);
                                            Glide.with(getActivity()).load(fansClubBaseinfoBean.getData().getTopThreeUser().get(1).getHeadIconUrl()).into(fans2);
                                            Glide.with(getActivity()).load(fansClubBaseinfoBean.getData().getTopThreeUser().get(2).getHeadIconUrl()).into(fans3);
                                            break;
                                    }
                                }
                                // The avatar and name come from the list entry, not from the
                                // reply, but are still set only when the reply has non-null data.
                                Glide.with(getActivity()).load(dataBean.getAnchorHeadImg()).into(zbtx);
                                zb_name.setText(dataBean.getNickName() + "的粉丝团");
                                fansnum.setText(fansClubBaseinfoBean.getData().getFansGroupTotal() + "名真爱粉");
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onResume() {
        // On each resume the dialog is pinned to the bottom and stretched to the display width in
        // pixels, with its height following the content.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        super.onResume();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = dpMetrics.widthPixels;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(p);
    }
}
