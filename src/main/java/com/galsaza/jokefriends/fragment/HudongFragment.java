/*
 * Shows the user's interaction entries as a paged list fetched from the server, where a tap opens
 * the entry's detail screen and a delete icon asks for confirmation before posting a delete
 * request. initWidget sets the layout manager, builds the adapter over the shared mList, and then
 * loads the current page. getData, the load-more listener and onActivityResult all share the page
 * counter. Every list change is applied on the UI thread and then reported to the adapter.
 */
package com.galsaza.jokefriends.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.SingleDetailsActivity;
import com.galsaza.jokefriends.adapter.InteractionAdapter;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.GetInteraction;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HudongFragment extends BaseFragment{

    @BindView(R.id.listview)
    RecyclerView listView;
    /**
     * Created once in initList and reused if the fragment's view is rebuilt. It wraps mList, so
     * edits to mList appear only after a notify call.
     */
    private InteractionAdapter mAdapter;
    /**
     * One-based page number sent with each fetch. Load-more raises it before fetching, and a value
     * of 1 makes the result replace the list instead of being appended to it.
     */
    private int page = 1;
    Unbinder unbinder;
    /**
     * Backing list shared with mAdapter; getData fills it and deleteComment removes from it
     * through the adapter's data.
     */
    List<GetInteraction.Interactions> mList = new ArrayList<>();

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_hudong, container, false);
        // The returned unbinder is released in onDestroyView, which clears the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initWidget(View view) {
        // The layout manager and adapter must be set before getData, because its callback calls
        // methods on mAdapter.
        initView();
        initList();
        getData();
        SensorsUtils.getInstance().browePage("我的-我的评论");

    }

    @Override
    public void startInvoke(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView(){
        listView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(activity));
    }

    private void initList(){
        // The first call wires all listeners. On later calls only the existing adapter, with its
        // data, is attached to the newly bound RecyclerView.
        if(mAdapter == null){
            mAdapter = new InteractionAdapter(R.layout.adapter_interaction, mList);
            // Asks for the next page when the user scrolls within three items of the end of the
            // list.
            mAdapter.setPreLoadNumber(3);
            listView.setAdapter(mAdapter);
            mAdapter.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // For example, page goes from 1 to 2 and getData then appends page 2 to the
                    // existing items.
                    page++;
                    getData();
                }
            }, listView);
            mAdapter.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetInteraction.Interactions itemBean = mAdapter.getItem(position);
                    // The detail screen opens with the item's content id and comment id, and an
                    // empty string as the last argument.
                    SingleDetailsActivity.enterActivity(activity,itemBean.getDyContentID(),itemBean.getCommentID(),"");
                }
            });
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    switch (view.getId()){
                        case R.id.adapter_interaction_deleteIV:
                            // The confirmation dialog is built and shown from a Runnable posted to
                            // the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clickDeleteBtn(position);
                                }
                            });
                            break;
                        default:break;
                    }
                }
            });

        }else{
            listView.setAdapter(mAdapter);
        }
    }

    private void deleteComment(final int position){
        // getItem gives null for a position outside the data, and in that case no request is sent.
        final GetInteraction.Interactions itemBean = mAdapter.getItem(position);
        if (itemBean != null){
            RequestParams requestParams = new RequestParams().add("commentIds",itemBean.getCommentID());
            NetUtil.post(Api.deleteComment, requestParams, new RequestCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    try {
                        final JSONObject jsonObject = new JSONObject(responseBody);
                        // Only a value of 1 counts as success. Any other value shows the server's
                        // message and leaves the list unchanged.
                        if (jsonObject.optInt("value") != 1){
                            ToastUtils.showShort(jsonObject.optString("message"));
                        }else {
                            //更新列表
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SensorsUtils.getInstance().deleteComment(itemBean.getTextType(),false,true,"我的评论");
                                    // Removes the item at the position captured when the delete
                                    // icon was tapped, and then animates only that row away.
                                    mAdapter.getData().remove(position);
                                    mAdapter.notifyItemRemoved(position);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response that is not valid JSON is logged and reported with a failure
                        // toast.
                        ToastUtils.showShort("删除评论失败");
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }

    private void clickDeleteBtn(final int position) {
        final GetInteraction.Interactions itemBean = mAdapter.getItem(position);
        if (itemBean != null) {
            new MaterialDialog.Builder(activity)
                    .content("确定删除？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            deleteComment(position);
                        }
                    }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded from the first page only on RESULT_OK.
        if (activity.RESULT_OK == resultCode){
            page = 1;
            getData();
        }
    }

    private void getData(){
        final String interactionUrl = Api.getInteraction;
        RequestParams params = new RequestParams();
        params.add("page", page);
        // build() is called here before the request parameters are handed to doGetOnlyNet.
        params.build();
        NetUtil.doGetOnlyNet(interactionUrl, params, new RequestCallback() {

            @Override
            public void onSuccess(final String jsonResult) {
                // The result is dropped if the activity is already destroyed, so no list update
                // runs on a dead screen.
                if (!activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GetInteraction response = JSON.parseObject(jsonResult, GetInteraction.class);

                            if (page == 1) {
                                mList.clear();
                            }

                            // A page that has items ends the current load-more round. An empty
                            // page ends paging, for example when page 3 returns nothing.
                            if (!ListUtils.isEmpty(response.getInteractions())){
                                mList.addAll(response.getInteractions());
                                mAdapter.notifyDataSetChanged();
                                mAdapter.loadMoreComplete();
                            }else{
                                mAdapter.loadMoreEnd();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(final String ex) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(ex);
                        // On the first page only the toast appears. For later pages, load-more is
                        // also ended so the footer stops asking for more.
                        if (page != 1){
                            mAdapter.loadMoreEnd();
                        }
                    }
                });
            }
        });
    }

}
