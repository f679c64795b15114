/*
 * Shows whether teenager mode is on and sends the user to TeenagersModelSetPassActivity to turn it
 * on or off. The on/off flag is read from SharedPreferenceUtils. initData binds the views and
 * loads the flag, returnData paints one of two looks from that flag, and startInvoke wires the
 * back and toggle clicks. The activity registers on the default EventBus in setView and
 * unregisters in onDestroy. While it is registered, a status-update event makes it re-read the
 * flag and repaint, so the screen follows whatever the password screen saved.
 */
package com.galsaza.jokefriends.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 青少年模式管理
 */
public class TeenagersModelActivity extends BaseActivity {

    private View v;
    private ImageView mIvLeft;
    private SuperTextView mTeenagesModelSpTv;
    private TextView mTeenagesModelTv;
    private ImageView mTeenagesModelContentIv1;
    private TextView mTeenagesModelContentTv1;
    private ImageView mTeenagesModelContentIv2;
    private TextView mTeenagesModelContentTv2;
    /**
     * Cached copy of the stored teenager-mode flag. It is refreshed from preferences in initData
     * and on each status-update event, and is never written back from here.
     */
    private boolean isTeenages=false;
    private  ImageView teenagesmodelIconIv;

    @Override
    public void setView() {
        setContentView(R.layout.teenages_model_layout);
        AppManager.getAppManager().addActivity(this);
        // Registering here lets setEventBus receive the status update posted when the password
        // screen finishes; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        v = findViewById(R.id.v);
        mIvLeft = findViewById(R.id.iv_left);
        mTeenagesModelSpTv = findViewById(R.id.teenages_model_SpTv);
        mTeenagesModelTv = findViewById(R.id.teenages_model_Tv);
        mTeenagesModelContentIv1 = findViewById(R.id.teenages_model_ContentIv1);
        mTeenagesModelContentTv1 = findViewById(R.id.teenages_model_ContentTv1);
        mTeenagesModelContentIv2 = findViewById(R.id.teenages_model_ContentIv2);
        mTeenagesModelContentTv2 = findViewById(R.id.teenages_model_ContentTv2);
        teenagesmodelIconIv = findViewById(R.id.teenages_model_IconIv);
        // returnData relies on every view above being bound first, so these lookups must stay
        // before the call.
        isTeenages = SharedPreferenceUtils.getTeenagers(this);
        returnData();

    }

    /**
     * Runs on the main thread because returnData changes views. Events whose type is not exactly
     * the status-update string are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEventBus(DefaultEventBus event) {
        if("更新青少年状态".equals(event.getEventType())){
            isTeenages = SharedPreferenceUtils.getTeenagers(this);
            returnData();
        }
    }

    /**
     * Applies the on or off look in one pass: the status text, button label, both check icons,
     * text colors and header icon all switch together based on isTeenages.
     */
    private void returnData(){

        if(isTeenages){
            mTeenagesModelTv.setText(getString(R.string.teenagersOk));
            mTeenagesModelSpTv.setText(getString(R.string.teenagersColse));
            mTeenagesModelContentIv1.setImageResource(R.mipmap.teenagers_gou);
            mTeenagesModelContentIv2.setImageResource(R.mipmap.teenagers_gou);
            mTeenagesModelTv.setTextColor(getResources().getColor(R.color.colorAccent));
            mTeenagesModelContentTv1.setTextColor(getResources().getColor(R.color.colorAccent));
            mTeenagesModelContentTv2.setTextColor(getResources().getColor(R.color.colorAccent));
            teenagesmodelIconIv.setImageResource(R.mipmap.teenagers_icon);
        }else{
            mTeenagesModelTv.setText(getString(R.string.teenagersNo));
            mTeenagesModelSpTv.setText(getString(R.string.teenagersOpen));
            mTeenagesModelContentIv1.setImageResource(R.mipmap.un_teenagers_gou);
            mTeenagesModelContentIv1.setImageResource(R.mipmap.un_teenagers_gou);
            mTeenagesModelContentIv2.setImageResource(R.mipmap.un_teenagers_gou);
            mTeenagesModelTv.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_333));
            mTeenagesModelContentTv1.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_333));
            mTeenagesModelContentTv2.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_333));
            teenagesmodelIconIv.setImageResource(R.mipmap.un_teenagers_icon);
        }


    }

    @Override
    public void startInvoke() {
        // Uses v, mIvLeft and mTeenagesModelSpTv bound in initData, so this must run after
        // initData.
        v.setVisibility(View.GONE);
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                AppManager.getAppManager().finishActivity();
            }
        });

        mTeenagesModelSpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The toggle opens the password screen in either state. That screen reads the flag
                // itself to decide between setting a new password and checking the stored one.
                startActivity(new Intent(TeenagersModelActivity.this,TeenagersModelSetPassActivity.class));

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
