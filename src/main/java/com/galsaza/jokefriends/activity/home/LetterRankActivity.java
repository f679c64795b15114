/*
 * Shows the letter leaderboard: a live countdown to the event end, the top three entries as
 * avatars with names, the user's own rank card and the full ranked list. startInvoke requests rank
 * list type "1". When respCode is "0", the parsed LetterRankBean goes to setUI on the main thread.
 * setUI fills every view inside one try block and starts a one-second CountDownTimer that
 * onDestroy cancels. Views are looked up across setView and initData, and both must run before
 * startInvoke uses them.
 */
package com.galsaza.jokefriends.activity.home;

import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.adapter.home.RankAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.home.LetterRankBean;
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
 * 书信排行榜
 */
public class LetterRankActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    /**
     * The three Top…NameTv views, together with the matching avatar views below, show the first
     * three list entries; righttv opens the reward rules.
     */
    private TextView mLetterTopTv,mLetterNameTv,mLetterDayTv,mLetterEndTimeTv,mLetterRankTop1NameTv,mLetterRankTop2NameTv,mLetterRankTop3NameTv,
        righttv;
    private CircleImageView mLetterRoundIv,mLetterRankTop1RoundIv,mLetterRankTop2RoundIv,mLetterRankTop3RoundIv;
    private RecyclerView mLetterRankRecy;
    private ImageView mIvLeft;
    private TextView mNavTitle;
    private RelativeLayout titleLayout;
    private int height = 0;
    private ObservableScrollView observableScrollView;
    private LinearLayout mTopLayout,mTopOneLayout;
    /**
     * Holds the latest parsed response; it is written in the network success callback.
     */
    private DefaultBean defaultBean;
    private LetterRankBean letterRankBean;
    private RankAdapter letterRankAdapter;
    private GsonUtil gsonUtil;
    /**
     * Created in setUI and cancelled and cleared in onDestroy.
     */
    private CountDownTimer countDownTimer;
    @Override
    public void setView() {
        setContentView(R.layout.letter_rank_layout);
        ToolsUtil.highApiEffects(this);
        AppManager.getAppManager().addActivity(this);
        mLetterTopTv =  findViewById(R.id.letter_TopTv);
        mLetterRoundIv =  findViewById(R.id.letter_RoundIv);
        mLetterNameTv =  findViewById(R.id.letter_NameTv);
        mLetterDayTv =  findViewById(R.id.letter_DayTv);
    }

    @Override
    public void initData() {
        righttv = findViewById(R.id.right_tv);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        observableScrollView = (ObservableScrollView) findViewById(R.id.observableScrollView);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mNavTitle = (TextView) findViewById(R.id.nav_title);
        mLetterEndTimeTv =  findViewById(R.id.letter_EndTimeTv);
        mLetterRankTop1RoundIv =  findViewById(R.id.letter_RankTop1RoundIv);
        mLetterRankTop1NameTv =  findViewById(R.id.letter_RankTop1NameTv);
        mTopOneLayout =  findViewById(R.id.topOneLayout);
        mLetterRankTop2RoundIv =  findViewById(R.id.letter_RankTop2RoundIv);
        mLetterRankTop2NameTv =  findViewById(R.id.letter_RankTop2NameTv);
        mLetterRankTop3RoundIv =  findViewById(R.id.letter_RankTop3RoundIv);
        mLetterRankTop3NameTv =  findViewById(R.id.letter_RankTop3NameTv);
        mTopLayout =  findViewById(R.id.topLayout);
        mLetterRankRecy =  findViewById(R.id.letter_RankRecy);
        gsonUtil = new GsonUtil();
    }
    /**
     * Milliseconds until the event end from the last SurplusTime call; setUI also uses it as the
     * timer's duration. It keeps its previous value, 0 at first, when parsing fails.
     */
    private long surpluslong =0;
    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" end time in the default time zone, stores the time left in
     * surpluslong, and returns it as one string from ToolsUtil.formatTime.
     */
    public String SurplusTime(String taskTime){//距结束时间的剩余时间

        try {
            long newTimec = System.currentTimeMillis();
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(taskTime);
            long taskTimec = date.getTime();//转换成毫秒
            long getTime = taskTimec - newTimec;
            surpluslong =getTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ToolsUtil.formatTime(surpluslong);
    }
    /**
     * Prefixes the 6-character label "活动倒计时:" and enlarges every ASCII digit (codes 48 to 57 are
     * '0' to '9') to 18dp, converted to pixels. For the input "12:05" the spans land on indices 6,
     * 7, 9 and 10, and the colon keeps the view's size.
     */
    public SpannableStringBuilder setNumColor(String str){
        String text = "活动倒计时:"+str;
        SpannableStringBuilder style= new SpannableStringBuilder(text);
        Character ch = null;
        for (int i =0 ; i< text.length();i++){
            ch = text.charAt(i);
            if(ch>=48 && ch<=57){
                //数字放大显示
                AbsoluteSizeSpan set =new AbsoluteSizeSpan(ToolsUtil.dip2px(LetterRankActivity.this,18));
                style.setSpan(set,i,i+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }
    private void setUI(LetterRankBean letterRankBean){
        if(letterRankBean !=null){
            try {
                // Sets the text before building the timer, since this SurplusTime call is what
                // fills surpluslong with the timer's duration.
                mLetterEndTimeTv.setText(setNumColor( SurplusTime(letterRankBean.getEndDate()) ));
                // Each tick re-reads the clock rather than using millisUntilFinished. A zero or
                // negative duration goes straight to onFinish, which shows "活动已结束" (event ended).
                countDownTimer = new CountDownTimer(surpluslong, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {// 定时回调
                        mLetterEndTimeTv.setText(setNumColor( SurplusTime(letterRankBean.getEndDate()) ));
                    }
                    @Override
                    public void onFinish() {// 定时结束的回调
                        mLetterEndTimeTv.setText("活动已结束");
                    }
                }.start();

                // Each podium slot is filled only if the list has that many entries; missing slots
                // keep their layout defaults. A null list throws here, and the catch below skips
                // the owner card and the adapter too.
                if (letterRankBean.getActiveRankList().size() >= 1) {
                    Glide.with(this).load(letterRankBean.getActiveRankList().get(0).getHeadUrl())
                            .apply(ToolsUtil.setDefaultUser())
                            .into(mLetterRankTop1RoundIv);
                    mLetterRankTop1NameTv.setText(letterRankBean.getActiveRankList().get(0).getNickName());
                }
                if (letterRankBean.getActiveRankList().size() >= 2) {
                    Glide.with(this).load(letterRankBean.getActiveRankList().get(1).getHeadUrl())
                            .apply(ToolsUtil.setDefaultUser())
                            .into(mLetterRankTop2RoundIv);
                    mLetterRankTop2NameTv.setText(letterRankBean.getActiveRankList().get(1).getNickName());
                }
                if (letterRankBean.getActiveRankList().size() >= 3) {
                    Glide.with(this).load(letterRankBean.getActiveRankList().get(2).getHeadUrl())
                            .apply(ToolsUtil.setDefaultUser())
                            .into(mLetterRankTop3RoundIv);
                    mLetterRankTop3NameTv.setText(letterRankBean.getActiveRankList().get(2).getNickName());
                }
                // One-shot listener: it removes itself on the first layout pass, then records the
                // title height and registers the scroll listener again.
                ViewTreeObserver vto = mTopLayout.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mTopLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        height = titleLayout.getHeight();
                        titleLayout.getWidth();
                        observableScrollView.setScrollViewListener(LetterRankActivity.this);
                    }
                });
                // The owner card appears only when an owner entry exists; an empty rank number
                // shows "--", and the rank value is shown with the "天" (days) suffix.
                if (letterRankBean.getOwnerRank()!=null){
                    if(TextUtils.isEmpty(letterRankBean.getOwnerRank().getRankNum())){
                        mLetterTopTv.setText("--");
                    }else {
                        mLetterTopTv.setText(letterRankBean.getOwnerRank().getRankNum()+"");
                    }
                    Glide.with(this).load(letterRankBean.getOwnerRank().getHeadUrl())
                            .into(mLetterRoundIv);
                    mLetterNameTv.setText(letterRankBean.getOwnerRank().getNickName());
                    mLetterDayTv.setText(letterRankBean.getOwnerRank().getRankValue()+"天");
                }
                // The "1" matches the type code sent with the request in startInvoke.
                letterRankAdapter = new RankAdapter(R.layout.letter_randlist_item,letterRankBean.getActiveRankList(),"1");
                mLetterRankRecy.setAdapter(letterRankAdapter);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void startInvoke() {
        mNavTitle.setText("书信排行榜");
        // The dialog is shown before the request; both callbacks below dismiss it.
        showProgressDialog("数据加载中...");
        mIvLeft.setOnClickListener(this);
        observableScrollView.setScrollViewListener(this);
        righttv.setVisibility(View.VISIBLE);
        righttv.setText("奖励规则");
        righttv.setTextColor(getResources().getColor(R.color.colorWhite));
        righttv.setOnClickListener(this);
        mLetterRankRecy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        // Type "1" selects the letter ranking; InvitationRankActivity uses "2" through the same
        // call.
        UserOperationUtils.getInstance().getLetterRankList("1",this, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                dismissProgressDialog();
                defaultBean = gsonUtil.parseLetterBean(responseBody);
                // Only respCode "0" reaches setUI; other codes leave the screen at its layout
                // defaults.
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
                // A failure is only logged, and no countdown starts.
                Log.e("xxx",msg);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to the Sensors Data SDK before it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.right_tv:
                // Opens the letter reward-rules image in WebViewActivity, titled "奖励规则".
                WebViewActivity.enter(this,NetUtil.host("http://cdn.example") + "/rules/letter_rule.jpg","奖励规则");
                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to mLetterEndTimeTv after the activity is destroyed.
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
