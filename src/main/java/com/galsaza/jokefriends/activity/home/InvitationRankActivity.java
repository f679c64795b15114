/*
 * Shows the invitation leaderboard: the user's invite code, a countdown to the event's end date,
 * the user's own rank card and the ranked list. startInvoke sends two independent requests, one
 * for the invite code and one for rank list type "2". Each parses its response with GsonUtil and,
 * when respCode is "0", posts its view updates through runOnUiThread. setUI fills the countdown,
 * the owner card and the RecyclerView from the LetterRankBean, and starts a one-second
 * CountDownTimer that onDestroy cancels. The lookups in setView and initData must have run before
 * startInvoke, because it uses those fields without null checks.
 */
package com.galsaza.jokefriends.activity.home;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 邀请排行榜
 */
public class InvitationRankActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    /**
     * The Day, H, F and M views show the comma-separated parts of the remaining time, which
     * setTimeUi fills from the last part backwards.
     */
    private TextView mRightTv,mInvitionCodeTv,mInvitionDayTv,mInvitionHTv,mInvitionFTv,mInvitionMTv,
    mInvitionTopTv,mInvitionNameTv,mInvitionPersonTv;
    private TextView mInvitionCodeCopyTv;
    private CircleImageView mInvitionRoundIv;
    private ImageView mInvitionTypeIv;
    private RecyclerView mDefaultRecyclerView;
    private ImageView mIvLeft;
    private TextView mNavTitle;
    private RelativeLayout titleLayout;
    /**
     * Set to the title bar's pixel height by the one-shot layout listener registered in setUI; it
     * stays 0 until that layout pass runs.
     */
    private int height = 0;
    private ObservableScrollView observableScrollView;
    private View itemTopLayout;
    private RankAdapter rankAdapter;
    /**
     * Written in the invite-code success callback before the UI runnable that reads it is posted.
     */
    private GetInvitionCodeBean getInvitionCodeBean;
    private LetterRankBean letterRankBean;
    private GsonUtil gsonUtil;
    /**
     * Created in setUI and cancelled and cleared in onDestroy, so ticks stop updating views after
     * the screen is destroyed.
     */
    private CountDownTimer countDownTimer;
    @Override
    public void setView() {
        setContentView(R.layout.invitation_rank_layout);
        ToolsUtil.highApiEffects(this);
        AppManager.getAppManager().addActivity(this);
        // Looked up here rather than in initData; startInvoke sets its text, colour and click
        // listener.
        mRightTv =  findViewById(R.id.right_tv);
    }

    @Override
    public void initData() {
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        itemTopLayout =  findViewById(R.id.itemTopLayout);
        observableScrollView = (ObservableScrollView) findViewById(R.id.observableScrollView);
        mInvitionCodeTv =  findViewById(R.id.invition_CodeTv);
        mInvitionCodeCopyTv = (TextView) findViewById(R.id.text_copy_Tv);
        mInvitionDayTv =  findViewById(R.id.invition_DayTv);
        mInvitionHTv =  findViewById(R.id.invition_HTv);
        mInvitionFTv =  findViewById(R.id.invition_FTv);
        mInvitionMTv =  findViewById(R.id.invition_MTv);
        mInvitionTopTv =  findViewById(R.id.invition_TopTv);
        mInvitionRoundIv =  findViewById(R.id.invition_RoundIv);
        mInvitionNameTv =  findViewById(R.id.invition_NameTv);
        mInvitionPersonTv =  findViewById(R.id.invition_PersonTv);
        mInvitionTypeIv =  findViewById(R.id.invition_TypeIv);
        mDefaultRecyclerView =  findViewById(R.id.defaultRecyclerView);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mNavTitle = (TextView) findViewById(R.id.nav_title);
        mInvitionCodeCopyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        gsonUtil = new GsonUtil();
    }
    /**
     * Milliseconds from now to the event end, as last computed by SurplusTime; setUI also uses it
     * as the CountDownTimer's total duration. If parsing fails it keeps its previous value, which
     * is 0 before the first success.
     */
    private long surpluslong =0;
    /**
     * Parses taskTime, subtracts the current clock, stores the difference in surpluslong, and
     * splits ToolsUtil.formatTimeSplit's result on commas. For example, an end time two hours
     * ahead gives surpluslong 7,200,000. An end time in the past gives a negative value.
     */
    public String[] SurplusTime(String taskTime){//距结束时间的剩余时间

        try {
            long newTimec = System.currentTimeMillis();
            // Parsed in the device's default time zone. A string that doesn't match the pattern
            // throws ParseException, which is caught below, so the old surpluslong is formatted
            // instead.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(taskTime);
            long taskTimec = date.getTime();//转换成毫秒
            long getTime = taskTimec - newTimec;
            surpluslong =getTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[]sur = ToolsUtil.formatTimeSplit(surpluslong).split(",");
        return sur;
    }
    /**
     * Refreshes the four countdown views from the current clock; used once by setUI and again on
     * every timer tick.
     */
    private void setTimeUi(){
        String[] timeArray = SurplusTime(letterRankBean.getEndDate());
        if (timeArray.length>0) {
            // Arrays.asList is a fixed-size view backed by the array, so reverse works in place
            // and puts the last piece first. The views are then filled from M upward. With three
            // pieces a,b,c the order becomes c,b,a, giving M=c, F=b and H=a; Day keeps its
            // previous text.
            List<String> timeList = Arrays.asList(timeArray);
            Collections.reverse(timeList);
            if (timeList.size() >= 1) {
                mInvitionMTv.setText(timeList.get(0));
            }
            if (timeList.size() >= 2) {
                mInvitionFTv.setText(timeList.get(1));
            }
            if (timeList.size() >= 3) {
                mInvitionHTv.setText(timeList.get(2));
            }
            if (timeList.size() >= 4) {
                mInvitionDayTv.setText(timeList.get(3));
            }
        }
    }
    /**
     * Does nothing for a null bean. Otherwise it starts the countdown, fills the owner card,
     * installs the list adapter, and registers a one-shot layout listener.
     */
    private void setUI(LetterRankBean letterRankBean){
        if(letterRankBean !=null){
            try {
                // Runs before the timer is built so the digits show at once and surpluslong
                // already holds the remaining time that becomes the timer's duration.
                setTimeUi();
                // Ticks every 1000 ms for surpluslong ms. Each tick recomputes from the end date
                // and the clock instead of using millisUntilFinished. If surpluslong is zero or
                // negative, CountDownTimer goes straight to onFinish.
                countDownTimer = new CountDownTimer(surpluslong, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {// 定时回调
                        setTimeUi();
                    }
                    @Override
                    public void onFinish() {// 定时结束的回调
                        // Once time runs out, all four fields show "00" whatever setTimeUi last
                        // wrote.
                        mInvitionDayTv.setText("00");
                        mInvitionHTv.setText("00");
                        mInvitionFTv.setText("00");
                        mInvitionMTv.setText("00");
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The owner card is filled only when the response has an owner entry; an empty rank
            // number shows "--".
            if (letterRankBean.getOwnerRank()!=null){
                if(TextUtils.isEmpty(letterRankBean.getOwnerRank().getRankNum())){
                    mInvitionTopTv.setText("--");
                }else {
                    mInvitionTopTv.setText(letterRankBean.getOwnerRank().getRankNum()+"");
                }
                Glide.with(this).load(letterRankBean.getOwnerRank().getHeadUrl())
                        .into(mInvitionRoundIv);
                mInvitionNameTv.setText(letterRankBean.getOwnerRank().getNickName());
                // Renders as "invited N people in total", using the owner's rank value.
                mInvitionPersonTv.setText("共邀请"+letterRankBean.getOwnerRank().getRankValue()+"人");
                // Status "1" shows the up icon and "3" the down icon; any other value, including
                // null, falls through to the level icon.
                if("1".equals(letterRankBean.getOwnerRank().getRankStatus())){
                    mInvitionTypeIv.setImageResource(R.mipmap.rank_top);
                }else if ("3".equals(letterRankBean.getOwnerRank().getRankStatus())){
                    mInvitionTypeIv.setImageResource(R.mipmap.rank_under);
                }else {
                    mInvitionTypeIv.setImageResource(R.mipmap.rank_line);
                }
            }
            // The "2" passed to the adapter is the same type code sent to getLetterRankList in
            // startInvoke.
            rankAdapter = new RankAdapter(R.layout.invition_randlist_item,letterRankBean.getActiveRankList(),"2");
            mDefaultRecyclerView.setAdapter(rankAdapter);
            // The listener removes itself on its first call, so it runs once after the next layout
            // pass. It then records the title height and registers the scroll listener again.
            ViewTreeObserver vto = itemTopLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    itemTopLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    height = titleLayout.getHeight();
                    titleLayout.getWidth();
                    observableScrollView.setScrollViewListener(InvitationRankActivity.this);
                }
            });
        }
    }
    @Override
    public void startInvoke() {
        // Sets up the title, the click handlers and the list layout before the two requests below
        // start.
        mNavTitle.setText("邀请排行榜");
        mIvLeft.setOnClickListener(this);
        mInvitionCodeCopyTv.setOnClickListener(this);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("奖励规则");
        mRightTv.setTextColor(getResources().getColor(R.color.colorWhite));
        mRightTv.setOnClickListener(this);
        observableScrollView.setScrollViewListener(this);

        mDefaultRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Only the rank-list callbacks dismiss this dialog; the invite-code request finishes
        // without touching it.
        showProgressDialog("数据加载中...");
        // Runs independently of the rank request below, so the two responses may arrive in either
        // order.
        UserOperationUtils.getInstance().getInviterCode(this, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                DefaultBean defaultBean = gsonUtil.parseGetInvitionCodeBean(responseBody);
                // Any other respCode leaves the code view at its layout text.
                if("0".equals(defaultBean.getRespCode())){
                    getInvitionCodeBean = (GetInvitionCodeBean) defaultBean.getValue();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty code shows the "----" placeholder.
                            if(TextUtils.isEmpty(getInvitionCodeBean.getInviterCode())){
                                mInvitionCodeTv.setText("----");
                            }else {
                                mInvitionCodeTv.setText(getInvitionCodeBean.getInviterCode()+"");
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
        // Type "2" selects the invitation ranking; LetterRankActivity sends "1" through the same
        // call.
        UserOperationUtils.getInstance().getLetterRankList("2",this, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // Dismissed before parsing, so the dialog closes for any response, including an
                // error code.
                dismissProgressDialog();
                DefaultBean defaultBean = gsonUtil.parseLetterBean(responseBody);
                if("0".equals(defaultBean.getRespCode())){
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
                // A failure is only logged; the rank views keep their layout defaults and no timer
                // starts.
                Log.e("xxx",msg);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Reports the click to the Sensors Data SDK before the screen handles it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()){
            case R.id.iv_left://返回
                finish();
                break;
            case R.id.right_tv:
                // Opens the invitation reward-rules image in WebViewActivity, titled "奖励规则".
                WebViewActivity.enter(this,NetUtil.host("http://cdn.example") + "/rules/invite_rule.jpg","奖励规则");
                break;
            case R.id.text_copy_Tv:
                // Posted to the decor view, so the copy runs after the current click event. It
                // copies whatever the code view shows, which may be the "----" placeholder if the
                // code request failed.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardUtils.copyText(InvitationRankActivity.this , mInvitionCodeTv.getText().toString());
                        ToastUtils.showShort("复制成功，快去邀请您的好友吧");
                    }
                });
                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
    }
}
