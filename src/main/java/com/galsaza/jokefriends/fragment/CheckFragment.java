package com.galsaza.jokefriends.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.GetContentUnreviewedResponse;
import com.galsaza.jokefriends.view.ReviewRecyclerView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Review ("审核") page: shows one joke waiting for review at a time. The user votes it funny
 * (review like) or not funny (review dislike) and the next one is shown; when the batch runs out
 * a new batch of unreviewed jokes is fetched.
 */
public class CheckFragment extends BaseFragment implements View.OnClickListener {

    private ReviewRecyclerView reviewRV;
    private TextView emptyTV;
    private View passBtn;
    private View rejectBtn;
    private final LinkedList<CommonJokeBean> queue = new LinkedList<>();
    private CommonJokeBean current;
    private boolean loading;

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check, container, false);
    }

    @Override
    public void initWidget(View view) {
        reviewRV = view.findViewById(R.id.fragment_check_reviewRV);
        emptyTV = view.findViewById(R.id.fragment_check_emptyTV);
        passBtn = view.findViewById(R.id.fragment_check_passBtn);
        rejectBtn = view.findViewById(R.id.fragment_check_rejectBtn);
        reviewRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        passBtn.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
    }

    @Override
    public void startInvoke(View view) {
        loadBatch();
    }

    /** Opens the page that explains the review rules. */
    public void enterExplainActivity() {
        if (getActivity() == null) return;
        WebViewActivity.enter(getActivity(), NetUtil.SERVICE_HOST_CONTENT + "/html/review_explain.html", "审核说明");
    }

    @Override
    public void onClick(View v) {
        if (current == null) return;
        vote(current, v.getId() == R.id.fragment_check_passBtn);
        showNext();
    }

    private void vote(CommonJokeBean bean, boolean funny) {
        RequestParams params = new RequestParams();
        params.add("dyContextID", bean.getDyContextID());
        NetUtil.post(funny ? Api.reviewLike : Api.reviewDisLike, params, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
            }

            @Override
            public void onFail(final String msg) {
                if (getActivity() != null) getActivity().runOnUiThread(() -> ToastUtils.showShort(msg));
            }
        });
    }

    private void showNext() {
        VideoPlayerManager.getInstance().releaseAllVideos();
        current = queue.poll();
        if (current == null) {
            showCurrent();
            loadBatch();
            return;
        }
        showCurrent();
    }

    private void showCurrent() {
        if (reviewRV == null) return;
        List<CommonJokeBean> list = new ArrayList<>();
        if (current != null) list.add(current);
        reviewRV.setList(R.layout.item_check_review, list);
        boolean has = current != null;
        emptyTV.setVisibility(has || loading ? View.GONE : View.VISIBLE);
        passBtn.setEnabled(has);
        rejectBtn.setEnabled(has);
    }

    private void loadBatch() {
        if (loading) return;
        loading = true;
        NetUtil.doGetOnlyNet(Api.getContentUnreviewed, new RequestParams(false), new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    loading = false;
                    if (!isAdded() || reviewRV == null) return;
                    GetContentUnreviewedResponse response = null;
                    try {
                        response = JSON.parseObject(jsonResult, GetContentUnreviewedResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null && NetUtil.isSuccess(response) && response.getDyContexts() != null) {
                        for (CommonJokeBean bean : response.getDyContexts()) {
                            if (bean != null) queue.add(bean);
                        }
                    }
                    if (current == null) {
                        current = queue.poll();
                    }
                    showCurrent();
                });
            }

            @Override
            public void onFail(final String msg) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    loading = false;
                    if (!isAdded() || reviewRV == null) return;
                    ToastUtils.showShort(msg);
                    showCurrent();
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VideoPlayerManager.getInstance().releaseAllVideos();
        reviewRV = null;
    }
}
