/*
 * Shows the user's club list in a pull-to-refresh RecyclerView, merging pin state stored in the
 * local GreenDao database into the server list and sorting rows by the bean's natural ordering.
 * Loads start in initWidget, on each pull gesture, and on a RefreshEvent from EventBus. A load's
 * result handler invokes the pending OnRefreshCallBack and then clears it. Row clicks open the
 * club details, or the login screen when logged out, and remember the club id, so a later
 * pin-state event can find that row again after sorting. The EventBus registration made in
 * onCreate is undone in onDestroyView, together with the view unbinding.
 */
package com.galsaza.jokefriends.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.Event.RefreshEvent;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.home.DyhDetailsActivity;
import com.galsaza.jokefriends.adapter.home.DyhItemAdapter;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.home.ClubTopingBean;
import com.galsaza.jokefriends.bean.home.DyhListBean;
import com.galsaza.jokefriends.bean.home.DyhListItemBean;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DyhFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.defaultRecyclerView)
    RecyclerView defaultRecyclerView;


    private DyhItemAdapter dyhItemAdapter;

    private GsonUtil gsonUtil = new GsonUtil();
    private DefaultBean defaultBean;
    private DyhListBean dyhListBean;
    private List<DyhListItemBean> dyhListItemBeans;
    /**
     * Completion callback handed over by autoRefresh; each result handler that invokes it also
     * sets it to null, so a stored callback fires only once.
     */
    private OnRefreshCallBack callBack;

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dyh_fragment, container, false);
        // Views must be bound before initWidget or any event handler touches smartRefreshLayout or
        // defaultRecyclerView; the Unbinder is kept to release them in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        registerEventBus();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenType(DefaultEventBus event) {

        // "置顶状态" carries a Boolean pin state for the row last opened (opationClubId). Events that
        // arrive before any row was clicked are ignored, because opationClubId is still null.
        if (event.getEventType().equals("置顶状态")) {
            int index = indexOfClub(opationClubId);
            if (dyhItemAdapter != null && index != -1) {
                // Pinning stamps the current time and unpinning resets the time to 0; the list is
                // then re-sorted and fully redrawn, because the row's position may have changed.
                dyhItemAdapter.getData().get(index).setToping((Boolean) event.getEventData());
                if ((Boolean) event.getEventData()) {
                    dyhItemAdapter.getData().get(index).setTopTime(System.currentTimeMillis());
                } else {
                    dyhItemAdapter.getData().get(index).setTopTime(0);
                }
                Collections.sort(dyhItemAdapter.getData());
                dyhItemAdapter.notifyDataSetChanged();
            }
        } if(event.getEventType().equals("申请的红点")){
            dyhItemAdapter.setdyhApplyClubId((String)event.getEventData());
        }
    }

    @Override
    public void initWidget(View view) {
        smartRefreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {


            }
        }));
        // The adapter must exist before the first getClubList call, because the success handler
        // passes the list to it.
        dyhItemAdapter = new DyhItemAdapter(R.layout.dyh_fragment_item);
        defaultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        defaultRecyclerView.setAdapter(dyhItemAdapter);

        getClubList();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getClubList();

            }
        });

    }

    private void getClubList() {
        UserOperationUtils.getInstance().getClublistinfo(new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // The response can arrive after the fragment has been removed, so nothing touches
                // views or context in that case.
                if (!isAdded()) {
                    return;
                }

                // The list is applied only when respCode is "0". Any other code skips both the
                // list update and the pending callback, but still ends the refresh indicator
                // below.
                defaultBean = gsonUtil.parseDyhListBean(responseBody);

                if (defaultBean.getRespCode().equals("0")) {
                    dyhListBean = (DyhListBean) defaultBean.getValue();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.callback();
                                callBack = null;
                            }
                            dyhListItemBeans = dyhListBean.getClubInfoVOS();
                            //读取置顶信息，如果有信息，则处理置顶信息;
                            List<ClubTopingBean> clubTopingBeans = GreenDaoHelper.getInstance(getActivity()).seachClubTopList(UserInfo.getDyId());
                            for (int i = 0; i < dyhListItemBeans.size(); i++) {
                                for (int j = 0; j < clubTopingBeans.size(); j++) {
                                    //如果 本地数据库有置顶，则展示置顶状态
                                    if (dyhListItemBeans.get(i).getClubId().equals(clubTopingBeans.get(j).getClubId())) {
                                        dyhListItemBeans.get(i).setToping(true);
                                        dyhListItemBeans.get(i).setTopTime(clubTopingBeans.get(j).getTopTime());
                                    }
                                }
                            }
                            //排序调用
                            Collections.sort(dyhListItemBeans);
                            // setNewData replaces the adapter's data with this freshly sorted
                            // list.
                            dyhItemAdapter.setNewData(dyhListItemBeans);
                        }
                    });
                }
                smartRefreshLayout.finishRefresh();

            }

            @Override
            public void onFail(String msg) {
                // The toast is shown even when the fragment is no longer added; only the callback
                // and the indicator are skipped then.
                ToastUtils.showShort(msg);
                if (!isAdded()) {
                    return;
                }
                if (callBack != null) {
                    callBack.callback();
                    callBack = null;
                }
                smartRefreshLayout.finishRefresh();

            }
        });
    }

    public List<DyhListItemBean> sortData(ClubTopingBean clubTopingBean) {

        GreenDaoHelper.getInstance(getActivity()).seachClubTopList(UserInfo.getDyId());
        return null;
    }

    /**
     * Returns null after onDestroyView, because the generated unbind clears this field.
     */
    public RecyclerView getRecyclerView() {
        return defaultRecyclerView;
    }

    /**
     * 在Fragment中实现Receiver
     *
     * @param event 刷新事件，携带刷新完成的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(RefreshEvent event) {
        callBack = event.getRefreshCallBack();
        // autoRefresh returns false when a refresh cannot start. In that case the callback runs at
        // once, so the sender is not left waiting. Otherwise the refresh listener calls
        // getClubList, whose handlers invoke it.
        if (!smartRefreshLayout.autoRefresh()) {
            callBack.callback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unRegisterEventBus();
    }

    /**
     * Club id of the last clicked row, used to find that row again after a sort or reload. It stays
     * null until the first click.
     */
    private String opationClubId;

    /**
     * Linear search that returns -1 when the adapter or the id is null, or when nothing matches.
     * Ids are compared as strings, so "12" matches a row whose getClubId() is 12.
     */
    private int indexOfClub(String clubId) {
        if (dyhItemAdapter == null || clubId == null) {
            return -1;
        }
        List<DyhListItemBean> data = dyhItemAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (clubId.equals(data.get(i).getClubId() + "")) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void startInvoke(View view) {
        dyhItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The club id is recorded even when the user is sent to log in, so a later "置顶状态"
                // event targets this row.
                opationClubId = dyhItemAdapter.getData().get(position).getClubId() + "";
                Intent intent = new Intent();
                // Logged-in users open the details screen with the row's id, president id, member
                // count and pin state. Everyone else goes to login with request code 6.
                if (UserInfo.getLoginState()) {
                    intent.setClass(getActivity(), DyhDetailsActivity.class);
                    intent.putExtra("ClubId", dyhItemAdapter.getData().get(position).getClubId() + "");
                    intent.putExtra("PresidentId", dyhItemAdapter.getData().get(position).getPresidentId());
                    intent.putExtra("JoinNum", dyhItemAdapter.getData().get(position).getJoinNum());
                    intent.putExtra("isToping", dyhItemAdapter.getData().get(position).isToping());
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginRegisterActivity.class);
                    intent.putExtra("resource", "其他");
                    startActivityForResult(intent, 6);
                }
            }
        });

    }

}
