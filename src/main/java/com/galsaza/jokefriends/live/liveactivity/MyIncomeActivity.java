/*
 * Shows an anchor's diamond income and cash-withdrawal history, and lets the anchor request a
 * withdrawal. initData shows a progress dialog and calls getBaseInfo. getBaseInfo posts the user's
 * id, parses a DetailBean, fills the summary views and builds a new list adapter. GetMoney checks
 * the entered amount against the loaded bean and posts a withdrawal; on success it calls
 * getBaseInfo again, whose callbacks dismiss the dialog. The bean field is shared by both flows
 * and stays null until a load succeeds.
 */
package com.galsaza.jokefriends.live.liveactivity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.common.utils.ToastUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.MyQuickAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.live.livemoudle.DetailBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.NumberUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyIncomeActivity extends BaseActivity {

    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.today_income)
    TextView todayIncome;
    @BindView(R.id.month_income)
    TextView monthIncome;
    @BindView(R.id.fcbl)
    TextView fcbl;
    @BindView(R.id.income_money)
    TextView incomeMoney;
    @BindView(R.id.fh_tv)
    TextView fhTv;
    @BindView(R.id.getmoney)
    SuperTextView getmoney;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.rl)
    RecyclerView rl;
    @BindView(R.id.moneynum)
    EditText moneynum;
    /**
     * Null until the first successful parse; GetMoney will not submit while it is null.
     */
    private DetailBean bean;
    /**
     * Replaced by the response's list on each load, not appended to.
     */
    private List<DetailBean.DataBean.HisCashWithdrawalDetailsBean> mlist = new ArrayList<>();
    private MyQuickAdapter<DetailBean.DataBean.HisCashWithdrawalDetailsBean> adapter;


    @Override
    public void setView() {
        setContentView(R.layout.activity_my_income);
        ButterKnife.bind(this);
        rl.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size and disabled nested scrolling keep the list from taking part in a parent
        // nested-scroll container.
        rl.setHasFixedSize(true);
        rl.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        showProgressDialog("请稍等");
        getBaseInfo();

    }

    private void getBaseInfo() {
        // POST with the common headers and the user's id as anchorId.
        OkGo.<String>post(NetUtil.host("http://live.service.example") + "/dy-live/v1/anchor/cash/withdrawal/detail")
                .headers(NetUtil.okgoheader())
                .params("anchorId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // The dialog is closed before parsing, so a parse failure still clears
                            // it before the toast.
                            dismissProgressDialog();
                            bean = GsonUtil.getInstance().fromJson(s, DetailBean.class);
                            if (bean != null) {
                                // Totals of 10000 or more go through NumberUtils.amountConversion;
                                // smaller values print as plain integers, so 9999 shows as "9999".
                                if (bean.getData().getTotalDiamond() >= 10000) {
                                    money.setText(NumberUtils.amountConversion(bean.getData().getTotalDiamond()));
                                } else {
                                    money.setText(bean.getData().getTotalDiamond() + "");
                                }

                                // Today's and this month's income use the same 10000 threshold,
                                // after a fixed label.
                                if (bean.getData().getIncomeDiamondCurrentDay() >= 10000) {
                                    todayIncome.setText("今日收益:" +
                                            NumberUtils.amountConversion(bean.getData().getIncomeDiamondCurrentDay()));
                                } else {
                                    todayIncome.setText("今日收益:" + bean.getData().getIncomeDiamondCurrentDay());
                                }
                                if (bean.getData().getIncomeDiamondCurrentMonth() >= 10000) {
                                    monthIncome.setText("本月收益:" + NumberUtils.amountConversion(bean.getData().getIncomeDiamondCurrentMonth()));
                                } else {
                                    monthIncome.setText("本月收益:" + bean.getData().getIncomeDiamondCurrentMonth());
                                }
                                // The ratio is multiplied by 100 and shown with a percent sign.
                                fcbl.setText("分成比例:" + bean.getData().getCashWithdrawalRatio() * 100 + "%");
                                incomeMoney.setText("收益余额:¥" + bean.getData().getCashWithdrawalTotalAmount());
                                totalMoney.setText("总计:¥" + bean.getData().getHisCashWithdrawalTotalAmount());
                                // The list reference is swapped, so initRl builds a new adapter
                                // over it instead of notifying the old one.
                                mlist = bean.getData().getHisCashWithdrawalDetails();
                                initRl();
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(MyIncomeActivity.this, "数据加载失败,请稍后再试");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On error the dialog is dismissed and the previous summary values stay on
                        // screen.
                        dismissProgressDialog();
                    }
                });
    }


    private void initRl() {

        //适配器
        adapter = new MyQuickAdapter<DetailBean.DataBean.HisCashWithdrawalDetailsBean>(R.layout.item_prepaid_recor, mlist) {


            @Override
            protected void convert(BaseViewHolder helper, DetailBean.DataBean.HisCashWithdrawalDetailsBean item) {
                super.convert(helper, item);
                // Status 0 shows under review, 1 in progress, 2 success; any other value shows
                // failure.
                if (item.getStatus() == 0) {
                    helper.setText(R.id.tv_top_up_way, "审核中");
                } else if (item.getStatus() == 1) {
                    helper.setText(R.id.tv_top_up_way, "提现中");
                } else if (item.getStatus() == 2) {
                    helper.setText(R.id.tv_top_up_way, "提现成功");
                } else {
                    helper.setText(R.id.tv_top_up_way, "提现失败");
                }
                helper.setText(R.id.time, item.getPaymentDate());
                helper.setText(R.id.tv_amount, "¥" + item.getCashWithdrawalAmount());

            }

        };
        rl.setAdapter(adapter);

    }

    @Override
    public void startInvoke() {

    }

    @OnClick({R.id.nav_left, R.id.getmoney})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nav_left:
                finish();
                break;
            case R.id.getmoney:
                GetMoney();
                break;
        }
    }

    /**
     * Returns true only when Integer.valueOf accepts the text. For example, "12" and "-5" pass,
     * while "12.5", an empty string, or a number beyond int range fail.
     */
    private boolean isValidAmount(String s) {
        try {
            Integer.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void GetMoney() {


        // Checks run in order: empty input, data not yet loaded, not an integer, then more than
        // the balance. With a balance of 100, entering 150 is refused, and 100 passes because the
        // comparison is strict.
        if (moneynum.getText().toString() != null && moneynum.getText().toString().length() == 0) {
            ToastUtil.showToast(this, "填写要提现的金额呀!");

        } else if (bean == null || bean.getData() == null) {
            ToastUtil.showToast(this, "数据加载中,请稍后再试");

        } else if (!isValidAmount(moneynum.getText().toString())) {
            ToastUtil.showToast(this, "请填写正确的金额");

        } else if (Integer.valueOf(moneynum.getText().toString()) > bean.getData().getCashWithdrawalTotalAmount()) {
            ToastUtil.showToast(this, "可提现余额没有这么多呀!");

        } else {
            showProgressDialog("请稍等");
            // The amount is posted as the entered text, together with the user's id.
            OkGo.<String>post(NetUtil.host("http://live.service.example") + "/dy-live/v1/anchor/cash/withdrawal")
                    .headers(NetUtil.okgoheader())
                    .params("anchorId", UserInfo.getDyId())
                    .params("paymentAmount", moneynum.getText().toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Any successful HTTP reply counts as submitted; getBaseInfo then
                            // reloads the figures and closes the dialog.
                            ToastUtil.showToast(MyIncomeActivity.this, "提现申请已发起!");
                            getBaseInfo();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On error only the dialog is closed; the entered amount stays in
                            // place.
                            dismissProgressDialog();
                        }
                    });
        }
    }
}
