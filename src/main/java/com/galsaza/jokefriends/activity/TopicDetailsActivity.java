/*
 * Detail pager for the items of one topic, taking the topic id from the "EXTRA_ID" extra.
 * getContent pages by offset, using the content id of the last item in dyList, and appends what
 * comes back to the pager. The static enter method starts this activity for a result: it shares
 * the list through IntentList and passes the index, the playing state and the comment flag as
 * extras.
 */
package com.galsaza.jokefriends.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.IntentList;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.widgets.player.BaseVideoPlayView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;

import java.util.List;

public class TopicDetailsActivity extends DuanziDetailsActivity {

    private String topicId;

    @Override
    public void initData() {
        topicId = getIntent().getStringExtra("EXTRA_ID");
        super.initData();
    }

    @Override
    public void getContent() {
        // The offset is the last item's id; a null last item or an empty id sends "0" instead.
        BaseJokeBean itemBean = dyList.get(dyList.size() - 1);
        String s;
        if (itemBean == null) {
            s = "0";
        } else {
            // The cast requires the last list entry to be a CommonJokeBean.
            CommonJokeBean dzjk = (CommonJokeBean) itemBean;
            s = dzjk.getDyContextID();
        }
        RequestParams params = new RequestParams(false);
        params.add("topicId", topicId);
        params.add("offset", TextUtils.isEmpty(s) ? "0" : s);
        // Uses the cached variant of the request. The parsed result is applied on the UI thread
        // because it changes the adapter and refreshes the pager.
        NetUtil.doGetAndCache(Api.topicPull, params, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<CommonJokeBean> topicJokeList = JSONUtils.parseArray(JSONUtils.getValueJson(responseBody), CommonJokeBean.class);
                        // An empty or missing parsed list leaves dyList and the adapter unchanged.
                        if (!ListUtils.isEmpty(topicJokeList)) {
                            dyList.addAll(topicJokeList);
                            pagerAdapter.setList(dyList);
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // The failure message from the request layer is shown to the user as is.
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * @param activity         开始跳转的activity
     * @param list             要展示的内容list
     * @param topicId          话题id
     * @param currentIndex     当前index
     * @param isClickComment   是否已点击评论
     * @param requestCode      跳转详情的code
     */
    public static void enter(Activity activity, List<BaseJokeBean> list, String topicId,
                             int currentIndex, boolean isClickComment, int requestCode) {
        BaseVideoPlayView currentVideoPlayer = VideoPlayerManager.getInstance().getCurrentVideoPlayer();
        // True only when a current player exists and sits at the same list position as the tapped
        // item; it is passed as EXTRA_VIDEO_PLAYING.
        boolean isPlaying = currentVideoPlayer != null && currentVideoPlayer.positionInList == currentIndex;

        Intent intent = new Intent(activity, TopicDetailsActivity.class);
        intent.putExtra("EXTRA_ID", topicId);
        // The list is shared through the IntentList singleton instead of the intent, so it must be
        // set before the activity starts.
        IntentList.getInstance().setIntentList(list);
        intent.putExtra("position", currentIndex);
        intent.putExtra("EXTRA_VIDEO_PLAYING", isPlaying);
        intent.putExtra("EXTRA_CLICK_COMMENT", isClickComment);
        // The caller's request code comes back with the result.
        activity.startActivityForResult(intent, requestCode);
    }
}
