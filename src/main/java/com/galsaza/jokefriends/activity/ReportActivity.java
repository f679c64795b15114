package com.galsaza.jokefriends.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.ReportAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;

import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Report screen. The user ticks one or more reasons, may add a note, and submits. What is
 * reported depends on the type: 1 a user, 2 a joke (post), 3 a comment (or club). Submitting is
 * possible only while at least one reason is ticked.
 */
public class ReportActivity extends BaseActivity {

    public static final int TYPE_USER = 1;
    public static final int TYPE_POST = 2;
    public static final int TYPE_COMMENT = 3;

    private static final String EXTRA_TARGET_ID = "EXTRA_TARGET_ID";
    private static final String EXTRA_PUBLISHER_ID = "EXTRA_PUBLISHER_ID";
    private static final String EXTRA_TOPIC_TITLE = "EXTRA_TOPIC_TITLE";
    private static final String EXTRA_CONTEXT_TYPE = "EXTRA_CONTEXT_TYPE";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";

    private static final List<String> REASONS = Arrays.asList(
            "色情低俗", "政治敏感", "违法犯罪", "广告骚扰", "人身攻击", "抄袭内容", "其他");

    TextView titleTv;
    TextView rightTv;
    RecyclerView reportRv;
    EditText reportEt;
    ImageView titleRightIV;

    private ReportAdapter reportAdapter;
    private String targetId;
    private String publisherId;
    private String topicTitle;
    private String contextType;
    private int type;

    /** Reports a user. */
    public static void enter(Activity activity, String userId, int type) {
        enter(activity, userId, "", "", "", type);
    }

    /** Reports a joke (type 2, with its publisher, topic and content type) or a comment (type 3). */
    public static void enter(Activity activity, String targetId, String publisherId, String topicTitle,
                             String contextType, int type) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_PUBLISHER_ID, publisherId);
        intent.putExtra(EXTRA_TOPIC_TITLE, topicTitle);
        intent.putExtra(EXTRA_CONTEXT_TYPE, contextType);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        targetId = intent.getStringExtra(EXTRA_TARGET_ID);
        publisherId = intent.getStringExtra(EXTRA_PUBLISHER_ID);
        topicTitle = intent.getStringExtra(EXTRA_TOPIC_TITLE);
        contextType = intent.getStringExtra(EXTRA_CONTEXT_TYPE);
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_POST);

        titleTv.setText(type == TYPE_USER ? "举报用户" : "举报");
        titleRightIV.setVisibility(View.GONE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("提交");
        reportAdapter = new ReportAdapter(R.layout.item_report, REASONS);
        reportRv.setLayoutManager(new LinearLayoutManager(this));
        reportRv.setAdapter(reportAdapter);
        invalidateRightBtn();
    }

    @Override
    public void startInvoke() {
    }

    /** Enables the submit button while at least one reason is ticked. */
    public void invalidateRightBtn() {
        boolean any = !getSelectedReasons().isEmpty();
        rightTv.setEnabled(any);
        rightTv.setClickable(any);
        rightTv.setTextColor(any ? Color.parseColor("#FF4D7D") : Color.parseColor("#B2B2B2"));
    }

    private String getSelectedReasons() {
        StringBuilder sb = new StringBuilder();
        if (reportAdapter == null) return "";
        List<Boolean> selected = reportAdapter.getSelectList();
        for (int i = 0; i < selected.size() && i < REASONS.size(); i++) {
            if (selected.get(i)) {
                if (sb.length() > 0) sb.append(',');
                sb.append(REASONS.get(i));
            }
        }
        return sb.toString();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.right_tv) {
            submit();
        }
    }

    private void submit() {
        String reasons = getSelectedReasons();
        if (TextUtils.isEmpty(reasons)) {
            ToastUtils.showShort("请选择举报原因");
            return;
        }
        String note = reportEt.getText() == null ? "" : reportEt.getText().toString().trim();
        RequestParams params = new RequestParams();
        String url;
        if (type == TYPE_USER) {
            url = Api.userReport;
            params.add("targetDyID", targetId);
        } else if (type == TYPE_COMMENT) {
            url = Api.commentReport;
            params.add("commentID", targetId);
        } else {
            url = Api.postReport;
            params.add("dyContextID", targetId);
            params.add("targetDyID", publisherId);
            params.add("topicTitle", topicTitle);
            params.add("contextType", contextType);
        }
        params.add("reason", reasons);
        params.add("description", note);
        rightTv.setEnabled(false);
        showProgressDialog("提交中...");
        NetUtil.post(url, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) return;
                        dismissProgressDialog();
                        if (NetUtil.isSuccess(jsonResult)) {
                            ToastUtils.showShort("举报成功，我们会尽快处理");
                            finish();
                        } else {
                            ToastUtils.showShort("举报失败，请稍后再试");
                            invalidateRightBtn();
                        }
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) return;
                        dismissProgressDialog();
                        ToastUtils.showShort(msg);
                        invalidateRightBtn();
                    }
                });
            }
        });
    }
}
