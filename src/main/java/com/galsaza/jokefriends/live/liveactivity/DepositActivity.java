/*
 * Builds a wallet screen in code: a balance line, one tappable row per entry in AMOUNTS, and two
 * rows at the bottom that open the prepaid-records and income screens. The balance first shows the
 * diamond count cached in UserInfo. loadBalance then posts the user id to the balance endpoint. On
 * a reply it can parse, it writes the server's surplusDiamond back into UserInfo and into the same
 * label. Tapping an amount row passes that amount to pay, which only shows a toast.
 */
package com.galsaza.jokefriends.live.liveactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.galsaza.jokefriends.live.livemoudle.BalanceBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.Urls;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.personalRelated.activity.PrepaidRecordsActivity;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 钻石充值页（我的钱包）：显示当前余额和几档充值金额，下面是充值记录和我的收益的入口。
 * 本构建没有支付渠道：支付一律回答“未支付”，余额不变。
 */
public class DepositActivity extends AppCompatActivity {
    /**
     * Prices in yuan, shown as "¥" plus the number. Each entry becomes its own row in this order,
     * and its value is the one passed to pay.
     */
    private static final int[] AMOUNTS = {6, 30, 98, 298};

    /**
     * Kept as a field so the network callback in loadBalance can replace the cached value once the
     * server answers.
     */
    private TextView balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值");
        // Converts 16 dp to pixels for all paddings. At density 3.0 this gives 48 px, and the int
        // cast drops any fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        balance = new TextView(this);
        balance.setTextSize(18);
        balance.setText("钻石余额:" + UserInfo.getdiamond());
        root.addView(balance);
        // amount is final, so each anonymous listener captures its own value: tapping the 30 row
        // calls pay(30).
        for (final int amount : AMOUNTS) {
            TextView item = new TextView(this);
            item.setText("¥" + amount);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#FF4D7D"));
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay(amount);
                }
            });
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Added after the loop, so both entries sit below the amount rows.
        addEntry(root, "充值记录", PrepaidRecordsActivity.class, pad);
        addEntry(root, "我的收益", MyIncomeActivity.class, pad);
        setContentView(root);
        // Called after setContentView, so the balance view already exists when the reply arrives;
        // until then the cached value stays on screen.
        loadBalance();
    }

    /**
     * Adds a plain text row that starts the given activity class with no extras. screen is final
     * so the click listener can capture it.
     */
    private void addEntry(LinearLayout root, String text, final Class<?> screen, int pad) {
        TextView entry = new TextView(this);
        entry.setText(text);
        entry.setTextSize(16);
        entry.setPadding(pad, pad, pad, pad);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DepositActivity.this, screen));
            }
        });
        root.addView(entry);
    }

    private void loadBalance() {
        OkGo.post(Urls.balance)
                .headers(NetUtil.okgoheader())
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Any failure is swallowed, such as malformed JSON, or a null bean or null
                        // data that makes getData() or getSurplusDiamond() throw. In that case the
                        // cached balance stays on screen and UserInfo is unchanged.
                        try {
                            BalanceBean bean = GsonUtil.getInstance().fromJson(s, BalanceBean.class);
                            // UserInfo is updated as well as the label, so later reads of the
                            // cached diamond count return the server value.
                            UserInfo.setdiamond(bean.getData().getSurplusDiamond());
                            balance.setText("钻石余额:" + bean.getData().getSurplusDiamond());
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * 支付的替身：不扣款也不加钻石，只告诉用户没有支付成功。
     */
    private void pay(int amount) {
        ToastUtil.showToast(this, "支付未完成，¥" + amount + " 未支付");
    }
}
