/*
 * Shows the detail screen for one post by taking a content id from the launching URI's "contentID"
 * query parameter or from intent extras. It fetches that single item over the network and makes it
 * the only entry in the inherited dyList before rebuilding the adapter. After loading, it posts a
 * LocationCommentEvent with the comment and reply ids. A TimerBean records visibility start times
 * in onResume and end times in onPause, where the current item is reported to SensorsUtils and
 * stored through GreenDaoHelper on a pool thread. A failed or empty load hides the send bar and
 * header controls through noData.
 */
package com.galsaza.jokefriends.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.Event.LocationCommentEvent;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.module.sensors.TimerBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.ThreadPoolUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 动游圈单个详情
 */
public class SingleDetailsActivity extends BaseDetailsActivity {
    private static final String EXTRA_DY_CONTENT_ID = "EXTRA_DY_CONTENT_ID";
    private static final String EXTRA_COMMENT_ID = "EXTRA_COMMENT_ID";
    private static final String EXTRA_REPLY_ID = "EXTRA_REPLY_ID";
    private String contentId;
    private String commentId;
    /**
     * One instance is reused across every resume/pause pair: onResume overwrites both start times,
     * and onPause sets the end times and reports the durations.
     */
    TimerBean timerBean = new TimerBean();

    public static void enterActivity(Context context,
                                     String dyContextId,
                                     String commentId,
                                     String replyId) {
        // Delegates with isNewTask false. Callers holding a non-Activity context need the
        // five-argument overload with true, because Android rejects starting an activity from such
        // a context without FLAG_ACTIVITY_NEW_TASK.
        enterActivity(context, dyContextId, commentId, replyId, false);
    }

    public static void enterActivity(Context context,
                                     String dyContextId,
                                     String commentId,
                                     String replyId,
                                     boolean isNewTask) {
        Intent intent = new Intent(context, SingleDetailsActivity.class);
        intent.putExtra(EXTRA_DY_CONTENT_ID, dyContextId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_REPLY_ID, replyId);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // initAdapter runs here before the request and again once the response has replaced
        // dyList.
        initAdapter();
        Uri uri = getIntent().getData();
        // A URI launch supplies only contentId, so commentId stays null and no comment is
        // targeted.
        if (uri != null) {
            contentId = uri.getQueryParameter("contentID");
        } else {
            contentId = getIntent().getStringExtra(EXTRA_DY_CONTENT_ID);
            commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        }
        // getOneContent reads contentId, so it must run after the id is resolved above.
        getOneContent();
        SensorsUtils.getInstance().browePage("\u5e16\u5b50\u8be6\u60c5");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Half-visible and full-visible periods both start now, because the whole screen becomes
        // visible at once.
        timerBean.setEnterHalfVisibleRect(true);
        timerBean.setHalf_duration_start_time(System.currentTimeMillis());

        timerBean.setEnterFullVisibleRect(true);
        timerBean.setFull_duration_start_time(System.currentTimeMillis());

    }

    @Override
    void onBack() {
        if (isNeedStartMainActivity()) {
            jumpTo(MainActivity.class);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // End times are stamped before beginToSaveData reads the durations from timerBean.
        timerBean.setEnterFullVisibleRect(false);
        timerBean.setFull_duration_end_time(System.currentTimeMillis());

        timerBean.setEnterHalfVisibleRect(false);
        timerBean.setHalf_duration_end_time(System.currentTimeMillis());

        timerBean.setExposureComplete(true);
        beginToSaveData(timerBean);
    }


    private void beginToSaveData(TimerBean timerBean) {
        // Skips reporting when the load failed or the post was missing, which leaves dyList null
        // or empty. With one loaded item, only currentItem 0 passes the bound check.
        if (dyList != null && dyList.size() > 0 && currentItem < dyList.size()) {
            if (dyList.get(currentItem) instanceof CommonJokeBean) {
                CommonJokeBean commonJokeBean = (CommonJokeBean) dyList.get(currentItem);
                SensorsUtils.getInstance().exposure(commonJokeBean,
                        "\u70b9\u51fb\u5237\u65b0","\u5207\u6362\u9875\u9762","",
                        timerBean.getHalfDurationTime() ,
                        timerBean.getFullDurationTime());

                // The database write runs on a pool thread so it stays off the UI thread. The
                // runnable holds the captured bean and the activity.
                ThreadPoolUtil.getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        GreenDaoHelper.getInstance(SingleDetailsActivity.this).queryAndadd(commonJokeBean);
                    }
                });



            }
        }
    }


    private void getOneContent() {
        RequestParams params = new RequestParams();
        params.add("contentID", contentId);
        NetUtil.doGetAndCache(Api.getOneContent, params, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                // The response can arrive after the activity is destroyed, and in that case no UI
                // work is done.
                if (!(SingleDetailsActivity.this.isDestroyed())) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing or recreating the list guarantees the screen shows exactly
                            // the one fetched item.
                            if (dyList == null) {
                                dyList = new ArrayList<>();
                            } else {
                                dyList.clear();
                            }
                            CommonJokeBean jokeBean = JSONUtils.parseObject(JSONUtils.getValueJson(jsonResult), CommonJokeBean.class);
                            dyList.add(jokeBean);
                            if (!ListUtils.isEmpty(dyList)) {
                                // A failed parse can add null, which still makes the list
                                // non-empty, so this check catches it. Replacing dyList with an
                                // empty list makes beginToSaveData skip reporting later.
                                if (dyList.get(0) == null) {
                                    dyList = new ArrayList<>();
                                    ToastUtils.showShort("\u8be5\u6bb5\u5b50\u5df2\u4e0d\u5b58\u5728");
                                    noData();
                                } else {
                                    updateTitle(dyList.get(0));
                                }
                            }
                            // The adapter is rebuilt in both branches, so a missing post leaves an
                            // empty pager.
                            initAdapter();


                            // Posted even when the content is missing; when opened from a URI both
                            // ids here are null, since the reply id is still read from extras.
                            // Sent after the pager's layout, which is when it creates the page that
                            // subscribes to this event.
                            viewPager.post(() -> EventBus.getDefault().post(new LocationCommentEvent(commentId,
                                    getIntent().getStringExtra(EXTRA_REPLY_ID))

                            ));

                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                if (!(SingleDetailsActivity.this.isDestroyed())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(msg);
                            // The server message is shown first, then the controls that need
                            // loaded content are hidden.
                            noData();
                        }
                    });
                }

            }
        });

    }

    private void noData() {
        // noData posts to the UI thread itself. When it is called from the UI-thread callbacks
        // above, it runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bottomSendView.setVisibility(View.GONE);
                navRightIv.setVisibility(View.GONE);
                headIv.setVisibility(View.GONE);
            }
        });

    }


}
