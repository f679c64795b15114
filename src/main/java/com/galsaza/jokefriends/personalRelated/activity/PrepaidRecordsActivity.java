/*
 * Shows the signed-in user's recharge history as a vertical list. setView inflates the layout,
 * binds the views and gives the RecyclerView a linear layout manager. initData posts one request
 * for the first page of up to 50 records. When the reply parses, it swaps the parsed list into
 * mlist and attaches a new adapter built on that list. Tapping the back icon closes the screen.
 */
package com.galsaza.jokefriends.personalRelated.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.live.livemoudle.RechargedetailedBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.personalRelated.adapter.PrepaidRecorAdapter;
import com.galsaza.jokefriends.util.StatusBarUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PrepaidRecordsActivity extends BaseActivity {


    @BindView(R.id.iv_left_icon_pr)
    ImageView ivLeftIconPr;
    @BindView(R.id.rl_PrepaidRecords)
    RecyclerView recyclerView;
    @BindView(R.id.nav_title_real_name_pr)
    TextView navTitleRealNamePr;

    /**
     * Starts as an empty list so the field is never null. It is replaced, not filled, when a reply
     * arrives, so each successful load gives the adapter a fresh list.
     */
    private List<RechargedetailedBean.DataBean> mlist = new ArrayList<>();

    @Override
    public void setView() {
        StatusBarUtil.setStatusBarColor(this, 0xfff4f4f4);
        setContentView(R.layout.activity_prepaid_records);
        // Binding must come after setContentView, because the bound views are looked up in the
        // inflated layout. initView then relies on recyclerView already being set.
        ButterKnife.bind(this);

        initView();


    }

    /**
     * 设置列表布局
     */
    private void initView() {

        // A RecyclerView with no layout manager lays out no items, so this must be in place before
        // an adapter can show anything.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }


    @OnClick(R.id.iv_left_icon_pr)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_icon_pr:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // Only page 1 is requested, with a page size of 50. A user with 60 records therefore sees
        // the first 50, and no further page is ever asked for.
        PostRequest post = OkGo.post(NetUtil.host("https://live.app-server.example") + "/dy-live/v1/wallet/recharge-detailed")
                .headers(NetUtil.okgoheader())
                .params("userId", UserInfo.getDyId())
                .params("pageSize", "50")
                .params("page", 1);

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // If the body does not parse, a message is shown and the list stays empty.
                try {
                    RechargedetailedBean bean = GsonUtil.getInstance().fromJson(s, RechargedetailedBean.class);
                    mlist = bean.getData();
                    // A new adapter is created on each success instead of notifying an existing
                    // one, because no adapter is attached before this point.
                    recyclerView.setAdapter(new PrepaidRecorAdapter(PrepaidRecordsActivity.this, mlist));
                } catch (Exception e) {
                    //数据包格式不对
                    Toast.makeText(PrepaidRecordsActivity.this, "数据包格式不对", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void startInvoke() {

    }
}
