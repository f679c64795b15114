/*
 * Shows a full-width dialog anchored to the bottom of the screen with two PK choices for a live
 * room. The live id, name and id arrive through the fragment arguments and are copied into fields
 * in onCreate. Each button opens a follow-up dialog and then dismisses this one: one passes only
 * the live id to GoodFriendPkView, the other passes all three values to PkLoadingView.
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
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PkView extends DialogFragment {
    private TextView live_sj_pk;
    private TextView live_goodfriend_pk;
    private String liveId;
    private String Fqrname;
    private String FqrId;
    /**
     * The values travel in the arguments Bundle rather than the constructor, so they survive when
     * the system recreates the fragment.
     */
    public static PkView newInstance(String liveId,String Fqrname,String FqrId) {
        PkView fragment = new PkView();
        Bundle args = new Bundle();
        args.putString("liveId",liveId);
        args.putString("Fqrname",Fqrname);
        args.putString("FqrId",FqrId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs in onActivityCreated because the dialog and its window already exist by this
        // point.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation; //设置对话框动画

        getDialog().setCanceledOnTouchOutside(true); //外部点击取消

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置dialog的样式和主题
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogStyle);
        if (getArguments() != null) {
            // getString with a default returns "" for a missing key or a stored null, so the click
            // handlers never forward null.
            liveId = getArguments().getString("liveId", "");
            Fqrname = getArguments().getString("Fqrname", "");
            FqrId = getArguments().getString("FqrId", "");

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout params are dropped;
        // onResume sets the window size instead.
        View contentView = getLayoutInflater().inflate(R.layout.live_pk, null);
        live_sj_pk = contentView.findViewById(R.id.live_sj_pk);
        live_goodfriend_pk = contentView.findViewById(R.id.live_goodfriend_pk);
        live_goodfriend_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // getFragmentManager() is read before dismiss(), while this fragment is still
                // attached, so the new dialog has a manager to show in.
                GoodFriendPkView goodFriendPkView = GoodFriendPkView.newInstance(liveId);
                goodFriendPkView.show(getFragmentManager(), "GoodFriendPkView");
                dismiss();
            }
        });
        live_sj_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // This path forwards all three argument values, while the other button forwards
                // only liveId.
                PkLoadingView pkLoadingView = PkLoadingView.newInstance(liveId,Fqrname,FqrId);
                pkLoadingView.show(getFragmentManager(), "PkLoadingView");
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onResume() {
        //设置对话框显示在屏幕的底部
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        super.onResume();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // The width comes from the activity's display, so on a 1080-pixel-wide screen the dialog
        // is 1080 pixels wide and as tall as its content.
        android.view.WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = dpMetrics.widthPixels; //宽度设置为屏幕宽度
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应内容

        getDialog().getWindow().setAttributes(p);
    }
}
