/*
 * Lets the user pick a new avatar from a server-supplied list and save it. startInvoke requests
 * the list, parses it with Gson and hands it to a three-column grid adapter. A tap records the
 * position in selected and highlights that cell. The confirm button sends the chosen entry's head
 * name. On a "0" response code it updates UserInfo, posts the new URL and a refresh string on
 * EventBus, and sets Contents.IS_REFRESH. The empty view is shown when the list could not be
 * loaded.
 */
package com.galsaza.jokefriends.activity.user;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.user.UserHeadImageAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.user.UserHeadImageBean;
import com.galsaza.jokefriends.module.setting.Headurl;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人页面展示头像的列表
 */
public class UserHeadListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvLeft;
    private TextView mNavTitle;
    private TextView righttv;
    private RecyclerView mDefaultRecyclerView;
    private List<UserHeadImageBean> userHeadImageBeans;
    private UserHeadImageAdapter userHeadImageAdapter;
    /**
     * Grid position of the chosen avatar, or -1 before any tap. The confirm button refuses to send
     * while it is -1.
     */
    private int selected=-1;
    private DefaultBean defaultBean;
    private View emptyview;

    @Override
    public void setView() {
        setContentView(R.layout.user_head_list_layout);
    }

    @Override
    public void initData() {
        emptyview = findViewById(R.id.empty_view);
        mIvLeft = findViewById(R.id.iv_left);
        mNavTitle = findViewById(R.id.nav_title);
        righttv = findViewById(R.id.right_tv);
        mDefaultRecyclerView = findViewById(R.id.defaultRecyclerView);
        userHeadImageAdapter = new UserHeadImageAdapter(this);
        // Three columns, so position 4 is the second cell of the second row.
        mDefaultRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        mDefaultRecyclerView.setAdapter(userHeadImageAdapter);
        righttv.setVisibility(View.VISIBLE);
        mNavTitle.setText(getString(R.string.user_head_update));
        righttv.setText(getString(R.string.ok));
        mIvLeft.setOnClickListener(this);
        righttv.setOnClickListener(this);
    }

    @Override
    public void startInvoke() {
        UserOperationUtils.getInstance().getHeadInfoList(this, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                // Parsing and view updates are posted to the UI thread since they touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        defaultBean = parseJson(responseBody);
                        // Only code 200 counts as a loaded list. Any other code leaves the grid as
                        // it was and shows the empty view.
                        if(defaultBean.getCode()==200){
                            emptyview.setVisibility(View.GONE);
                            userHeadImageBeans = (List<UserHeadImageBean>) defaultBean.getValue();
                            userHeadImageAdapter.setUserHeadImageBeans(userHeadImageBeans);
                        }else {
                            emptyview.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }

            @Override
            public void onFail(String msg) {
                emptyview.setVisibility(View.VISIBLE);
            }
        });

        userHeadImageAdapter.setOnCallBack(new UserHeadImageAdapter.onCallBack() {
            @Override
            public void onItemOnCall(int position) {
                selected = position;
                userHeadImageAdapter.setSelected(position);
            }
        });
    }


    /**
     * The TypeToken subclass keeps the full generic type DefaultBean<List<UserHeadImageBean>>, so
     * Gson builds UserHeadImageBean elements rather than untyped maps. The cast of getValue relies
     * on this.
     */
    public DefaultBean<List<UserHeadImageBean>> parseJson(String jsonStr) {
        Gson gson = new Gson();
        Type jsonType = new TypeToken<DefaultBean<List<UserHeadImageBean>>>() {}.getType();
        return gson.fromJson(jsonStr, jsonType);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.right_tv:
                // Guard for no selection: while selected is still -1, only the prompt toast shows
                // and no request is made.
                if(selected!=-1){
                    showProgressDialog("加载中...");
                    // The request sends the head name, while the head URL from the same entry is
                    // what gets stored locally on success.
                    UserOperationUtils.getInstance().getUpdateHeadInfo(this,userHeadImageAdapter.getUserHeadImageBeans().get(selected).getHeadName(), new RequestCallback() {
                        @Override
                        public void onSuccess(final String responseBody) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    BaseResponse baseResponse = JSON.parseObject(responseBody, BaseResponse.class);
                                    // Success is signalled by the response code string "0", unlike
                                    // the list request, which checks numeric code 200.
                                    if(baseResponse.getRespCode().equals("0")){
                                        UserInfo.setHeadUrl(userHeadImageAdapter.getUserHeadImageBeans().get(selected).getHeadUrl());
                                        ToastUtils.showShort("修改头像成功.");
                                        // Two separate events go out: a Headurl object carrying
                                        // the new URL and a plain string event. Subscribers of
                                        // each type receive only theirs.
                                        EventBus.getDefault().post(new Headurl(userHeadImageAdapter.getUserHeadImageBeans().get(selected).getHeadUrl()));
                                        EventBus.getDefault().post("UPDATE_MYSENDJOKE");
                                        Contents.IS_REFRESH = true;
                                    }else {
                                        ToastUtils.showShort(baseResponse.getRespMessage());
                                    }
                                    // The screen closes after any parsed reply, successful or not.
                                    // Only a failed request leaves it open so the user can retry.
                                    finish();
                                }
                            });

                        }
                        @Override
                        public void onFail(String msg) {
                            dismissProgressDialog();
                            ToastUtils.showShort(msg);

                        }
                    });
                }else {
                    ToastUtils.showShort("请选择您要修改的头像");
                }
                break;
        }
    }

}
