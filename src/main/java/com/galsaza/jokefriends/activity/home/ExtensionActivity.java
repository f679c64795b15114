/*
 * Shows the user's invitation code and an inviter ranking, and turns the title bar from
 * transparent to solid as the page scrolls. setView and initData look up the views that
 * startInvoke then fills. startInvoke starts two requests: one fills the code text and the other
 * passes the parsed ranking to setUI. The progress dialog opened in startInvoke is closed only by
 * the ranking request's callbacks. setUI fills the user's own rank row, installs the list adapter
 * and, after the first layout, records the title bar height that onScrollChanged compares against.
 */
package com.galsaza.jokefriends.activity.home;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.adapter.home.RankAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.home.GetInvitionCodeBean;
import com.galsaza.jokefriends.bean.home.LetterRankBean;
import com.galsaza.jokefriends.live.liveutil.ClipboardUtils;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.CircleImageView;
import com.galsaza.jokefriends.view.ObservableScrollView;
import com.galsaza.jokefriends.net.NetUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 快来邀请领礼包
 */
public class ExtensionActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    private TextView mInvitionCodeTv;
    private TextView mInvitionCodeCopyTv;
    private TextView mRightTv;
    private TextView mInvitionTopTv;
    private CircleImageView mInvitionRoundIv;
    private TextView mInvitionNameTv;
    private TextView mInvitionPersonTv;
    private ImageView mInvitionTypeIv;
    private RecyclerView mDefaultRecyclerView;
    private LinearLayout titleLayout;
    private View itemTopLayout;
    private ObservableScrollView observableScrollView;
    private TextView mNavTitle;
    private ImageView mIvLeft;
    /**
     * Height of titleLayout in pixels, 0 until the first global layout after setUI runs.
     */
    private int height = 0;
    /**
     * Milliseconds from now until the time last given to SurplusTime; it is negative when that
     * time has passed.
     */
    private long surpluslong = 0;

    private GetInvitionCodeBean getInvitionCodeBean;
    private GsonUtil gsonUtil;
    /**
     * Ranking from the last successful ranking response; setUI reads it on the UI thread.
     */
    private LetterRankBean letterRankBean;
    private RankAdapter rankAdapter;


    /**
     * Inflates the layout and registers the activity with AppManager. Only mRightTv is looked up
     * here; initData looks up the other views.
     */
    @Override
    public void setView() {
        setContentView(R.layout.extension_layout);
        ToolsUtil.highApiEffects(this);
        AppManager.getAppManager().addActivity(this);
        mRightTv = findViewById(R.id.right_tv);
    }


    @Override
    public void initData() {
        titleLayout = findViewById(R.id.titleLayout);
        itemTopLayout = findViewById(R.id.itemTopLayout);
        observableScrollView = findViewById(R.id.observableScrollView);
        mInvitionCodeTv = findViewById(R.id.invition_CodeTv);
        mInvitionCodeCopyTv = findViewById(R.id.text_copy_Tv);
        mInvitionTopTv = findViewById(R.id.invition_TopTv);
        mInvitionRoundIv = findViewById(R.id.invition_RoundIv);
        mInvitionNameTv = findViewById(R.id.invition_NameTv);
        mInvitionPersonTv = findViewById(R.id.invition_PersonTv);
        mInvitionTypeIv = findViewById(R.id.invition_TypeIv);
        mDefaultRecyclerView = findViewById(R.id.defaultRecyclerView);
        mIvLeft = findViewById(R.id.iv_left);
        mNavTitle = findViewById(R.id.nav_title);
        // Underlines the copy label by setting the paint flags directly.
        mInvitionCodeCopyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        gsonUtil = new GsonUtil();
    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time into the time left from now. The difference in
     * milliseconds is stored in surpluslong, formatted by ToolsUtil.formatTimeSplit, and split on
     * commas into the returned array.
     */
    public String[] SurplusTime(String taskTime) {
        try {
            long newTimec = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(taskTime);
            long taskTimec = date.getTime();
            // Example: a task time one hour ahead gives 3,600,000, and a time ten seconds ago
            // gives -10,000.
            long getTime = taskTimec - newTimec;
            surpluslong = getTime;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] sur = ToolsUtil.formatTimeSplit(surpluslong).split(",");
        return sur;
    }


    /**
     * Does nothing for a null ranking. The user's own row is filled only when getOwnerRank is
     * non-null, but the list adapter is installed either way.
     */
    private void setUI(LetterRankBean letterRankBean) {
        if (letterRankBean == null) {
            return;
        }
        if (letterRankBean.getOwnerRank() != null) {
            // An empty rank number is shown as "--" instead of a blank.
            if (TextUtils.isEmpty(letterRankBean.getOwnerRank().getRankNum())) {
                mInvitionTopTv.setText("--");
            } else {
                mInvitionTopTv.setText(letterRankBean.getOwnerRank().getRankNum() + "");
            }
            Glide.with(this).load(letterRankBean.getOwnerRank().getHeadUrl()).into(mInvitionRoundIv);
            mInvitionNameTv.setText(letterRankBean.getOwnerRank().getNickName());
            mInvitionPersonTv.setText("共邀请" + letterRankBean.getOwnerRank().getRankValue() + "人");
            // Status "1" shows the up icon and "3" the down icon; every other value, including
            // null, shows the level icon.
            if ("1".equals(letterRankBean.getOwnerRank().getRankStatus())) {
                mInvitionTypeIv.setImageResource(R.mipmap.rank_top);
            } else if ("3".equals(letterRankBean.getOwnerRank().getRankStatus())) {
                mInvitionTypeIv.setImageResource(R.mipmap.rank_under);
            } else {
                mInvitionTypeIv.setImageResource(R.mipmap.rank_line);
            }
        }
        // The adapter gets the active rank list as is, with the same type code "2" that the
        // ranking request uses.
        rankAdapter = new RankAdapter(R.layout.invition_randlist_item, letterRankBean.getActiveRankList(), "2");
        mDefaultRecyclerView.setAdapter(rankAdapter);
        // Waits for layout because titleLayout has no measured height before then.
        ViewTreeObserver vto = itemTopLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first callback so the height is read only once.
                itemTopLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = titleLayout.getHeight();
                int width = titleLayout.getWidth();
                observableScrollView.setScrollViewListener(ExtensionActivity.this);
            }
        });
    }


    /**
     * Sets the title and the click targets, then starts both requests behind a progress dialog.
     * Any response code other than "0" leaves the screen as it is, with no message.
     */
    @Override
    public void startInvoke() {
        mNavTitle.setText("邀请领好礼");
        mIvLeft.setOnClickListener(this);
        mInvitionCodeCopyTv.setOnClickListener(this);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("规则");
        mRightTv.setTextColor(getResources().getColor(R.color.colorWhite));
        mRightTv.setOnClickListener(this);
        observableScrollView.setScrollViewListener(this);
        mDefaultRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        UserOperationUtils userOperationUtils = UserOperationUtils.getInstance();
        showProgressDialog("数据加载中...");
        userOperationUtils.getInviterCode(this, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                DefaultBean defaultBean = gsonUtil.parseGetInvitionCodeBean(responseBody);
                // A missing or empty code is shown as "----", and the same placeholder is shown
                // when the request fails.
                if ("0".equals(defaultBean.getRespCode())) {
                    getInvitionCodeBean = (GetInvitionCodeBean) defaultBean.getValue();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(getInvitionCodeBean.getInviterCode())) {
                                mInvitionCodeTv.setText("----");
                            } else {
                                mInvitionCodeTv.setText(getInvitionCodeBean.getInviterCode() + "");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInvitionCodeTv.setText("----");
                    }
                });
            }
        });
        // Requests the ranking with type "2". Only success with response code "0" reaches setUI;
        // on failure the message is just logged.
        UserOperationUtils.getInstance().getLetterRankList("2", this, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // Closes the dialog before parsing, so it also closes when the response code is
                // not "0".
                dismissProgressDialog();
                DefaultBean defaultBean = gsonUtil.parseLetterBean(responseBody);
                if ("0".equals(defaultBean.getRespCode())) {
                    letterRankBean = (LetterRankBean) defaultBean.getValue();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setUI(letterRankBean);
                        }
                    });

                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                Log.e("xxx", msg);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Routes the three click targets: back finishes the activity, the rules label opens the
        // rules image in WebViewActivity, and the copy label copies the code.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.right_tv://规则
                // The rules address is built from NetUtil.host plus a fixed image path.
                WebViewActivity.enter(this, NetUtil.host("http://resource.app.example") + "/banner/guize_game.jpg", "奖励规则");
                break;
            case R.id.text_copy_Tv:
                // 复制邀请码到剪贴板
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardUtils.copyText(ExtensionActivity.this, mInvitionCodeTv.getText().toString());
                        ToastUtils.showShort("复制成功，快去邀请您的好友吧");
                    }
                });
                break;
        }
    }

    /**
     * Switches the title bar by scroll offset: at or above the top it is transparent, and any
     * positive offset gives the solid #fb5c2f background. The back icon and the white title text
     * are the same in every branch.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {   //设置标题的背景颜色
            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            mIvLeft.setImageResource(R.drawable.nav_icon_back_while);
            mNavTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        } else if (y > 0 && y <= height) { //滑动过程中
            titleLayout.setBackgroundColor(Color.parseColor("#fb5c2f"));
            mIvLeft.setImageResource(R.drawable.nav_icon_back_while);
            mNavTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            titleLayout.setBackgroundColor(Color.parseColor("#fb5c2f"));
            mIvLeft.setImageResource(R.drawable.nav_icon_back_while);
            mNavTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        }

    }
}
